/*
 * Lists trip places as rows, each with a title, a remove icon and a drag handle, and supports
 * reordering through the Swappable interface from ListViewAnimations. The list is edited in place:
 * removal deletes matching entries and a swap exchanges two entries. Each change is reported by
 * sending a Message on callbackHandler, with arg1 set to 1 for a removal or 2 for a swap and obj
 * set to the list itself. Item ids come from each entry's hashCode, and hasStableIds returns true.
 */
package com.talvania.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.model.GetPlace;
import com.nhaarman.listviewanimations.util.Swappable;

import java.util.List;

public class PlaceDraggableListAdapter extends BaseAdapter implements Swappable {
    private ViewHolder viewHolder = null;
    public List<GetPlace.Rows> placeItems;
    private LayoutInflater lInflater;

    private Handler callbackHandler;

    private Context ctx;

    public PlaceDraggableListAdapter(Context context, List<GetPlace.Rows> placeItems, Handler callbackHandler) {

        this.ctx = context;

        this.placeItems = placeItems;

        this.callbackHandler = callbackHandler;

        lInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the list reference only; no redraw is requested here.
     */
    public void setData(List<GetPlace.Rows> placeItems) {

        this.placeItems = placeItems;
    }

    @Override
    public int getCount() {

        return placeItems.size();
    }

    @Override
    public GetPlace.Rows getItem(int position) {

        return placeItems.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Ids are taken from the entry's hashCode, so when swapItems moves an entry, its id moves
        // with it to the new position.
        return getItem(position).hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = lInflater.inflate(R.layout.trip_place_listrow, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            viewHolder.tvTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.ivCross = (ImageView) convertView.findViewById(R.id.ivCross);
            viewHolder.ivDrag = (ImageView) convertView.findViewById(R.id.ivDragIcon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GetPlace.Rows rows = placeItems.get(position);
        viewHolder.tvTitle.setText(rows.getItemName());
        // The row's entry is stored on the cross icon, so the click handler matches entries by id
        // rather than by the position captured at bind time.
        viewHolder.ivCross.setTag(rows);
        viewHolder.ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() != null) {
                    // Every entry whose id equals the tapped entry's id, ignoring case, is
                    // removed. The i-- step rechecks the index that the next entry shifted into.
                    // One message is sent for each removed entry, so two matching entries send two
                    // messages.
                    for (int i = 0; i < placeItems.size(); i++) {
                        if (placeItems.get(i).getId().equalsIgnoreCase(((GetPlace.Rows) view.getTag()).getId())) {
                            placeItems.remove(i);
                            i--;
                            Message message = new Message();
                            message.arg1 = 1;
                            message.obj = placeItems;
                            callbackHandler.sendMessage(message);
                        }
                    }
                }
            }
        });
        return convertView;
    }

    @Override
    public void swapItems(int positionOne, int positionTwo) {
        // Swap the items and notify the adapter.
        final GetPlace.Rows rows = placeItems.set(positionOne, getItem(positionTwo));
        placeItems.set(positionTwo, rows);
        notifyDataSetChanged();
        Message message = new Message();
        message.arg1 = 2;
        message.obj = placeItems;
        callbackHandler.sendMessage(message);
    }

    @Override
    public boolean hasStableIds() {

        return true;
    }

    public static class ViewHolder {
        public TextView tvTitle;
        public ImageView ivDrag;
        public ImageView ivCross;
    }

}
