/*
 * Lists assigned vehicles as checkboxes for the service screen and turns the last row into a done
 * button that calls AddEditServiceAndPucActivity.setSelectedVehicle. A box is checked when the
 * vehicle id appears in the selected list. The last data entry's name and id are not displayed,
 * because that row shows only the done button. setData and setSelectedData only swap references
 * without calling notifyDataSetChanged, so the caller must refresh the list itself.
 */
package com.talvania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talvania.AddEditServiceAndPucActivity;
import com.talvania.R;
import com.talvania.model.AddService;
import com.talvania.model.GetAssignVehicle;

import java.util.ArrayList;
import java.util.List;

/**
 * Class used to show the list of assigned vehicles
 */
public class AssignedServiceVehicleListAdapter extends BaseAdapter {
    List<GetAssignVehicle.Data> assignVehicleList;
    /**
     * Read only to decide the checked state; checkbox changes are not written back by this
     * adapter.
     */
    List<AddService.Vehicles> selectedVehicleList;
    private LayoutInflater inflater;
    private Context context;

    public AssignedServiceVehicleListAdapter(Context context, List<GetAssignVehicle.Data> data, List<AddService.Vehicles> selectedVehicleList) {
        this.assignVehicleList = data;
        this.selectedVehicleList = selectedVehicleList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<GetAssignVehicle.Data> list) {
        this.assignVehicleList = list;
    }

    public void setSelectedData(ArrayList<AddService.Vehicles> selectedList) {
        this.selectedVehicleList = selectedList;
    }

    @Override
    public int getCount() {
        // The count includes the last entry, which becomes the done row.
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
            convertView = inflater.inflate(com.talvania.R.layout.assigned_vehicle_list_row, parent, false);
            holder.msCheckBox = ((CheckBox) convertView.findViewById(R.id.msCheckBox));
            holder.tvDone = ((TextView) convertView.findViewById(R.id.tvDone));
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = ((ViewHolder) convertView.getTag());
        }
        // Fetched for every row, including the done row, where it is not used.
        GetAssignVehicle.Data Pojo = assignVehicleList.get(x);

        // The last row holds the "done" button instead of a vehicle
        if (x != assignVehicleList.size() - 1) {
            holder.msCheckBox.setText(Pojo.getItemName());
            // The checked state is recomputed on each bind, so a recycled checkbox shows the
            // selection for its new vehicle.
            holder.msCheckBox.setChecked(isItemContain(selectedVehicleList, Pojo.getId()));
            holder.tvDone.setVisibility(View.GONE);
            holder.msCheckBox.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.tvDone.setVisibility(View.VISIBLE);
            holder.msCheckBox.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        }
        // Reattached on every bind, including rows where tvDone is hidden. The cast requires the
        // context to be an AddEditServiceAndPucActivity.
        holder.tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AddEditServiceAndPucActivity) context).setSelectedVehicle();
            }
        });
        return convertView;
    }

    /**
     * Method used to check whether item selected or not
     */
    private static boolean isItemContain(List<AddService.Vehicles> data, String id) {
        // A null selection list means no box is checked.
        if (data == null)
            return false;
        for (int i = 0, m = data.size(); i < m; i++) {
            // Selected entries with a null id are skipped. For example, with selected ids [null,
            // "5"], id "5" matches the second entry and the method returns true.
            if (data.get(i).getId() != null && data.get(i).getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

}
