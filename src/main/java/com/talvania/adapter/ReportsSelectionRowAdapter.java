/*
 * Supplies a RecyclerView with one row per report type, giving four rows from the reports array
 * regardless of the list passed in. Each bound row shows "Item " plus its position. When a row is
 * tapped, it sends the handler supplied by the caller a Message whose arg1 is that position and
 * whose obj is an empty string, and the handler processes it on its own looper.
 */
package com.talvania.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvania.FleetProAdminApplication;
import com.talvania.R;

import java.util.List;

public class ReportsSelectionRowAdapter extends RecyclerView.Adapter<ReportsSelectionRowAdapter.ViewHolder> {

    private Context mContext;

    /**
     * String resource ids for the report types; only the array's length is used, and it sets the
     * row count.
     */
    private int[] reports = {R.string.VehicleReports, R.string.TripsReports, R.string.DriverReports, R.string.UserReports};

    private List<String> data;
    private Handler itemClickHandler;

    public ReportsSelectionRowAdapter(Context context, List<String> items, Handler handler) {
        mContext = context;
        data = items;
        itemClickHandler = handler;

    }

    public void setData(List<String> data) {
        this.data = data;
    }

    // Holds the views of a single row
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public RelativeLayout rlTabOne;

        public ViewHolder(View v) {
            super(v);
            textView = (TextView) v.findViewById(R.id.tvTabOne);
            textView.setTypeface(FleetProAdminApplication.fontTypeFace);
            rlTabOne = (RelativeLayout) v.findViewById(R.id.rlTabOne);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ReportsSelectionRowAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        View v = inflater.inflate(R.layout.reports_selectionrow_item, parent, false);
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(ReportsSelectionRowAdapter.ViewHolder holder, final int position) {
        holder.textView.setText("Item " + position);
        holder.rlTabOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Message carries the bound position in arg1; sendMessage queues it on the
                // handler's thread rather than handling the click inline.
                Message msg = new Message();
                msg.arg1 = position;
                msg.obj = "";
                itemClickHandler.sendMessage(msg);
            }
        });

    }


    // One row per report type
    @Override
    public int getItemCount() {
        // The array has four entries, so there are always four rows, at positions 0 to 3.
        return reports.length;
    }


}
