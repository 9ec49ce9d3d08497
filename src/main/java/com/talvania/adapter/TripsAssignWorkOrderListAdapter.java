/*
 * Shows work orders as check boxes, each checked when its id appears in the selected list, while
 * the final position is shown as the Done action instead of an item. Both lists are kept by
 * reference and can be swapped through setData and setSelectedData. Neither setter calls
 * notifyDataSetChanged, so the caller must refresh the list view itself.
 */
package com.talvania.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talvania.R;
import com.talvania.TripsActivity;
import com.talvania.fragments.TripsAndChecklistFragment;
import com.talvania.model.OrderByVehicle;

import java.util.ArrayList;
import java.util.List;

/**
 * Vehicle work order list with check boxes. The last position is a "Done" row, not an item, and
 * calls setSelectedVehicle of the TripsAndChecklistFragment, or of TripsActivity (the context)
 * when no fragment is given.
 */
public class TripsAssignWorkOrderListAdapter extends BaseAdapter {

    Fragment fragment;
    List<OrderByVehicle.Data> assignVehicleList;
    /**
     * Orders already chosen, matched to rows by id through isItemContain; a null list counts as
     * nothing selected.
     */
    List<OrderByVehicle.Data> selectedVehicleList;
    private Context context;
    private LayoutInflater inflater;


    // Constructor
    public TripsAssignWorkOrderListAdapter(Fragment fragment, Context context, ArrayList<OrderByVehicle.Data> assignVehicleList, ArrayList<OrderByVehicle.Data> selectedVehicleList) {
        this.fragment = fragment;
        this.assignVehicleList = assignVehicleList;
        this.selectedVehicleList = selectedVehicleList;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Swaps the reference only; the list view stays unchanged until the caller refreshes it.
     */
    public void setData(ArrayList<OrderByVehicle.Data> assignVehicleList) {
        this.assignVehicleList = assignVehicleList;
    }


    public void setSelectedData(ArrayList<OrderByVehicle.Data> selectedVehicleList) {
        this.selectedVehicleList = selectedVehicleList;
    }

    @Override
    public int getCount() {
        return assignVehicleList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new holder is built on every call, but for a recycled view it is replaced by the one
        // stored in the view's tag.
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.assigned_vehicle_list_row, parent, false);

            holder.msCheckBox = (CheckBox) convertView.findViewById(R.id.msCheckBox);
            holder.tvDone = (TextView) convertView.findViewById(R.id.tvDone);
            holder.divider = convertView.findViewById(R.id.divider);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The last entry is fetched too, though none of its fields are shown, because that row is
        // the Done action.
        final OrderByVehicle.Data data = assignVehicleList.get(position);

        // Every position but the last is a check box: with 4 entries, positions 0 to 2 are orders
        // and 3 is Done. Both branches set all three visibilities because a recycled view may come
        // from either kind of row.
        if (position != assignVehicleList.size() - 1) {
            holder.msCheckBox.setText(data.getItemName());
            holder.msCheckBox.setChecked(isItemContain(selectedVehicleList, data.getId()));
            holder.tvDone.setVisibility(View.GONE);
            holder.msCheckBox.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.tvDone.setVisibility(View.VISIBLE);
            holder.msCheckBox.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        }
        // The listener is set on every row, but tvDone is visible only on the last row, so only
        // that row can trigger it.
        holder.tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment != null) {
                    ((TripsAndChecklistFragment) fragment).setSelectedVehicle();
                } else {
                    ((TripsActivity) context).setSelectedVehicle();
                }
            }
        });

        return convertView;
    }

    /**
     * Linear scan by id that returns false for a null list. Entries with an empty id are skipped,
     * so equals is never called on a null id, and a null itemId never matches.
     */
    private static boolean isItemContain(List<OrderByVehicle.Data> selectedWorkOrderList, String itemId) {
        if (selectedWorkOrderList != null) {
            int selectedListSize = selectedWorkOrderList.size();
            for (int i = 0; i < selectedListSize; i++) {
                if (!TextUtils.isEmpty(selectedWorkOrderList.get(i).getId())) {
                    if (selectedWorkOrderList.get(i).getId().equals(itemId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static class ViewHolder {
        CheckBox msCheckBox;
        TextView tvDone;
        View divider;
    }

}
