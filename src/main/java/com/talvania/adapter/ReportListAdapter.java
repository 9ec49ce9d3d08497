package com.talvania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.model.CommonReportModel;

import java.util.ArrayList;

/**
 * List adapter for the reports of one category: each row shows the report title and its subtitle.
 * ReportsTypeListFragment routes a tap by reading the row's tvTitle text, so that view must hold
 * the title exactly as given.
 */
public class ReportListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * getCount and getView read this list directly, so it must not be null.
     */
    public ArrayList<CommonReportModel> data;
    private Context mContext;

    public ReportListAdapter(Context context, ArrayList<CommonReportModel> data) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.data = data;
    }

    /**
     * Replaces the whole list by reference, then asks the list view to redraw.
     */
    public void setData(ArrayList<CommonReportModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Kept in the row view's tag so a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder {
        TextView tvTitle;
        TextView tvSubTitle;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.report_type_listrow, viewGroup, false);
            holder = new ViewHolder();
            holder.tvTitle = view.findViewById(R.id.tvTitle);
            holder.tvSubTitle = view.findViewById(R.id.tvSubTitle);

            holder.tvTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvSubTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        CommonReportModel model = data.get(position);
        holder.tvTitle.setText(model.getTitle());
        holder.tvSubTitle.setText(model.getSub_title());
        return view;
    }
}
