/*
 * Lists assigned vehicles as checkboxes for the inspection screen, with the last row turned into a
 * done button that calls AddEditAssignedInspectionActivity.setSelectedVehicle. A box is checked
 * when the vehicle id appears in the AddAssignCheckList selection. The last data entry is not
 * displayed, because that row shows only the done button. The setters replace references without
 * notifyDataSetChanged, so the caller must refresh the list.
 */
package com.talvania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talvania.AddEditAssignedInspectionActivity;
import com.talvania.R;
import com.talvania.model.AddAssignCheckList;
import com.talvania.model.GetAssignVehicle;

import java.util.ArrayList;
import java.util.List;

public class AssignedVehicleListAdapter extends BaseAdapter {
    List<GetAssignVehicle.Data> assignVehicleList;
    /**
     * Used only to compute the checked state; toggling a checkbox does not change this list here.
     */
    List<AddAssignCheckList.Vehicles> selectedVehicleList;
    private LayoutInflater inflater;
    private Context context;

    public AssignedVehicleListAdapter(Context context, List<GetAssignVehicle.Data> data, List<AddAssignCheckList.Vehicles> selectedVehicleList) {
        this.assignVehicleList = data;
        this.selectedVehicleList = selectedVehicleList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Takes effect on the next getView; the adapter does not request a rebind itself.
     */
    public void setData(ArrayList<GetAssignVehicle.Data> list) {
        this.assignVehicleList = list;
    }

    public void setSelectedData(ArrayList<AddAssignCheckList.Vehicles> selectedList) {
        this.selectedVehicleList = selectedList;
    }

    @Override
    public int getCount() {
        // The count includes the last entry, which is rendered as the done row.
        return assignVehicleList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    private static class ViewHolder {
        CheckBox msCheckBox;
        TextView tvDone;
        View divider;
    }

    @Override
    public View getView(int x, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            // Inflation and the view lookups happen only for new rows. Recycled rows reuse the
            // holder kept in their tag.
            convertView = this.inflater.inflate(com.talvania.R.layout.assigned_vehicle_list_row, parent, false);
            holder.msCheckBox = ((CheckBox) convertView.findViewById(R.id.msCheckBox));
            holder.tvDone = ((TextView) convertView.findViewById(R.id.tvDone));
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = ((ViewHolder) convertView.getTag());
        }
        // The last row holds the "done" button instead of a vehicle
        if (x != assignVehicleList.size() - 1) {
            // Fetched only for vehicle rows, so the last entry's data is never read.
            GetAssignVehicle.Data Pojo = assignVehicleList.get(x);
            holder.msCheckBox.setText(Pojo.getItemName());
            // The checked state is recomputed on each bind, so recycled rows do not keep another
            // vehicle's state.
            holder.msCheckBox.setChecked(isItemContain(selectedVehicleList, Pojo.getId()));
            holder.tvDone.setVisibility(View.GONE);
            holder.msCheckBox.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.tvDone.setVisibility(View.VISIBLE);
            holder.msCheckBox.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        }
        // Set on every bind. The cast requires the context to be an
        // AddEditAssignedInspectionActivity.
        holder.tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AddEditAssignedInspectionActivity) context).setSelectedVehicle();
            }
        });
        return convertView;
    }

    /**
     * Method used to check whether item selected or not
     */
    private static boolean isItemContain(List<AddAssignCheckList.Vehicles> data, String id) {
        // A null selection list means no vehicle is shown as checked.
        if (data == null)
            return false;
        for (int i = 0, m = data.size(); i < m; i++) {
            // Calls equals on each selected entry's id directly. For example, with selected ids
            // ["2", "9"] and id "9", it returns true on the second entry.
            if (data.get(i).getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

}
