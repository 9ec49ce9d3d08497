/*
 * Shows a list of option strings, one TextView row each, for a dialog list. getView inflates or
 * reuses a row through a ViewHolder tag and writes the string at that position. It colours the
 * text dark red when it reads cancel in any letter case, and black otherwise.
 */
package com.talvania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvania.FleetProAdminApplication;
import com.talvania.R;

import java.util.List;

public class DialogAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * Backs every row, and getCount returns its size, so it must not be null.
     */
    private List<String> pictureOptionList;
    public DialogAdapter(Context context, List<String> pictureOptionList){
        this.layoutInflater = LayoutInflater.from(context);
        this.pictureOptionList = pictureOptionList;
        this.mContext=context;
    }

    @Override
    public int getCount() {
        return pictureOptionList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the string; the text is read from the list in getView.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;

        if (convertView == null){
            convertView = this.layoutInflater.inflate(R.layout.simple_list_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.text_view);
            viewHolder.textView.setTypeface(FleetProAdminApplication.fontTypeFace);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.textView.setText(pictureOptionList.get(i));
        // Both branches set a colour because rows are recycled: without the black branch, a row
        // that once showed Cancel would keep red text when it is reused for another option.
        if((viewHolder.textView.getText() != null && (viewHolder.textView.getText().toString().equalsIgnoreCase("cancel")))){
            viewHolder.textView.setTextColor(mContext.getResources().getColor(R.color.color_dark_red));
        }else{
            viewHolder.textView.setTextColor(mContext.getResources().getColor(R.color.blackColor));
        }

        return convertView;
    }

    static class ViewHolder{
        TextView textView;
    }
}
