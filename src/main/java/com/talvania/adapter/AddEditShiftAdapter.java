/*
 * Shows one editable row for each entry of the AssignShiftModel request list. Each row has a
 * shift, a driver and a conductor field, and a pick is written into the AddShiftModel AssignShifts
 * entry at the same index. getView binds a row and tags its three fields and close icon with the
 * row position. onClick reads that tag and either opens a ListPopupWindow of that row's choices
 * through one of the three setUp methods, or passes the position to AddEditAssignShiftActivity.
 * Within this adapter only the shift picker adds AssignShifts entries, so the driver and conductor
 * pickers need a shift picked on that row first.
 */
package com.talvania.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.talvania.AddEditAssignShiftActivity;
import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.model.AddShiftModel;
import com.talvania.model.AssignShiftModel;
import com.talvania.model.GetFreeDriverResponse;
import com.talvania.model.GetShiftListResponse;
import com.talvania.utility.Utils;

import java.util.ArrayList;
import java.util.List;

public class AddEditShiftAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Supplies the rows: each request entry carries that row's shift, driver and conductor option
     * lists, and the model also holds the vehicle name shown on every row.
     */
    public AssignShiftModel assignShiftModel;
    /**
     * Collects the chosen ids. AssignShifts entry i belongs to row i, and every picker writes the
     * list back through setAssignShifts after changing it.
     */
    AddShiftModel addShiftModel;
    AssignShiftListAdapter assignShiftListAdapter;
    FreeDriverListAdapter freeDriverAdapter;
    /**
     * Each setUp call builds a new window and adapter and stores them in these fields. The click
     * listener dismisses the window the field holds when the pick arrives.
     */
    ListPopupWindow popupWindowFreeDriver;
    ListPopupWindow popupWindowFreeConductor;
    /**
     * Used by the shift picker, despite its name.
     */
    ListPopupWindow popupWindowVehicleName;
    FreeDriverListAdapter freeConductorAdapter;

    public AddEditShiftAdapter(Context context, AssignShiftModel list, AddShiftModel addShiftModel) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.assignShiftModel = list;
        this.addShiftModel = addShiftModel;
    }

    /**
     * To update the data set
     */
    public void setData(AssignShiftModel model) {
        this.assignShiftModel = model;
        // Only the row source is replaced; addShiftModel is kept, so picks already made stay
        // matched to rows by index after the rebind.
        notifyDataSetChanged();
    }
    public AddShiftModel getAddShiftModel() {
        return addShiftModel;
    }


    @Override
    public int getCount() {
        // The row count follows the request list, not AssignShifts, which can be shorter until a
        // shift is picked on every row.
        return assignShiftModel.getAssignShiftRequest().size();
    }

    @Override
    public Object getItem(int i) {
        return assignShiftModel.getAssignShiftRequest().get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so the list has no stable ids to track rows across data changes.
        return 0;
    }

    /**
     * Caches a row's views so findViewById runs only when a row is inflated, not on each rebind.
     */
    private static class ViewHolder {
        TextView tvAssignDriver;
        TextView tvAssignShift;
        TextView tvVehicleName;
        TextView tvVehicleNameValue;
        TextView tvAssignConductor;
        EditText editTxtAssignDriverValue, editTxtAssignShiftValue, editTxtAssignConductorValue;
        ImageView tvClose;
    }

    /**
     * Anchors a drop-down of free drivers under the row's driver field. A pick sets the field text
     * and driver_id only if AssignShifts already has an entry at this position. Otherwise it shows
     * the SelectShiftFirst toast and leaves both the text and the model unchanged. The window is
     * dismissed either way.
     */
    public void setUpFreeDriverValues(final List<GetFreeDriverResponse.Data> listData, final EditText editTxtAssignDriverValue, final int position) {
        freeDriverAdapter = new FreeDriverListAdapter(mContext, com.talvania.R.layout.dropdown_item, listData);
        popupWindowFreeDriver = new ListPopupWindow(mContext);
        popupWindowFreeDriver.setAnchorView(editTxtAssignDriverValue);
        popupWindowFreeDriver.setDropDownGravity(Gravity.LEFT);
        popupWindowFreeDriver.setAdapter(freeDriverAdapter);
        popupWindowFreeDriver.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int idx, long id) {
                ArrayList<AddShiftModel.AssignShifts> assignShiftsList = addShiftModel.getAssignShifts();
                // For example, with one AssignShifts entry, a pick on row 1 fails this check (1 >
                // 1 is false) and shows the toast, while a pick on row 0 is stored.
                if (assignShiftsList.size() > position) {
                    editTxtAssignDriverValue.setText(listData.get(idx).getItemName());
                    assignShiftsList.get(position).setDriver_id(listData.get(idx).getId());
                    addShiftModel.setAssignShifts(assignShiftsList);
                } else {
                    Toast.makeText(mContext, Utils.actionBarTitle(mContext.getString(R.string.SelectShiftFirst)), Toast.LENGTH_LONG).show();
                }
                popupWindowFreeDriver.dismiss();
            }
        });
        popupWindowFreeDriver.show();
    }

    /**
     * Each pick stores the shift id in the entry at index i, adding empty entries up to i when
     * needed. Rows later read their entry by list index.
     */
    public void setUpAssignShiftListValues(final List<GetShiftListResponse.Data> listData, final EditText editTxtAssignShiftValue, final int i) {
        assignShiftListAdapter = new AssignShiftListAdapter(mContext, com.talvania.R.layout.dropdown_item, listData);
        popupWindowVehicleName = new ListPopupWindow(mContext);
        popupWindowVehicleName.setAnchorView(editTxtAssignShiftValue);
        popupWindowVehicleName.setDropDownGravity(Gravity.LEFT);
        popupWindowVehicleName.setAdapter(assignShiftListAdapter);
        popupWindowVehicleName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int idx, long id) {
                // The pick is stored and the window dismissed only when the option list is
                // non-empty.
                if (listData.size() > 0) {
                    editTxtAssignShiftValue.setText(listData.get(idx).getItemName());
                    ArrayList<AddShiftModel.AssignShifts> listAssignShifts = addShiftModel.getAssignShifts();
                    // Pads the list so index i exists. For example, with size 1 and i = 3, this
                    // adds entries at indexes 1, 2 and 3, and entries 1 and 2 stay as new blank
                    // objects.
                    while (listAssignShifts.size() <= i) {
                        listAssignShifts.add(new AddShiftModel().new AssignShifts());
                    }
                    listAssignShifts.get(i).setShift_id(listData.get(idx).getId());
                    addShiftModel.setAssignShifts(listAssignShifts);
                    popupWindowVehicleName.dismiss();
                }
            }
        });
        popupWindowVehicleName.show();
    }

    /**
     * Works like the driver picker and writes conductor_id. It also returns early when the option
     * list is empty, in which case the window stays open.
     */
    public void setUpFreeConductorValues(final List<GetFreeDriverResponse.Data> listData, final EditText editTxtAssignConductorValue, final int position) {
        freeConductorAdapter = new FreeDriverListAdapter(mContext, com.talvania.R.layout.dropdown_item, listData);
        popupWindowFreeConductor = new ListPopupWindow(mContext);
        popupWindowFreeConductor.setAnchorView(editTxtAssignConductorValue);
        popupWindowFreeConductor.setDropDownGravity(Gravity.LEFT);
        popupWindowFreeConductor.setAdapter(freeConductorAdapter);
        popupWindowFreeConductor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int idx, long id) {
                if (listData.size() > 0) {
                    ArrayList<AddShiftModel.AssignShifts> assignShiftsList = addShiftModel.getAssignShifts();
                    if (assignShiftsList.size() > position) {
                        editTxtAssignConductorValue.setText(listData.get(idx).getItemName());
                        assignShiftsList.get(position).setConductor_id(listData.get(idx).getId());
                        addShiftModel.setAssignShifts(assignShiftsList);
                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(mContext.getString(R.string.SelectShiftFirst)), Toast.LENGTH_LONG).show();
                    }
                    popupWindowFreeConductor.dismiss();
                }
            }
        });
        popupWindowFreeConductor.show();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The new holder is used only when a row is inflated. A recycled view brings back the
        // holder stored in its tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(com.talvania.R.layout.shift_list_row, parent, false);
            holder.tvAssignDriver = (TextView) convertView.findViewById(com.talvania.R.id.tvAssignDriver);
            holder.tvAssignShift = (TextView) convertView.findViewById(com.talvania.R.id.tvAssignShift);
            holder.tvVehicleName = (TextView) convertView.findViewById(R.id.tvVehicleName);
            holder.tvVehicleNameValue = (TextView) convertView.findViewById(R.id.tvVehicleNameValue);
            holder.tvAssignConductor = (TextView) convertView.findViewById(R.id.tvAssignConductor);
            holder.editTxtAssignDriverValue = (EditText) convertView.findViewById(R.id.editTxtAssignDriverValue);
            holder.editTxtAssignShiftValue = (EditText) convertView.findViewById(R.id.editTxtAssignShiftValue);
            holder.editTxtAssignConductorValue = (EditText) convertView.findViewById(R.id.editTxtAssignConductorValue);
            holder.tvClose = (ImageView) convertView.findViewById(com.talvania.R.id.tvClose);
            // Listeners are attached once, at inflation. The adapter handles every click itself
            // and tells the views apart by id in onClick.
            holder.tvClose.setOnClickListener(this);
            holder.editTxtAssignConductorValue.setOnClickListener(this);
            holder.editTxtAssignDriverValue.setOnClickListener(this);
            holder.editTxtAssignShiftValue.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Supplies the option lists used below to turn stored ids back into names.
        final AssignShiftModel.AssignShiftRequestModel requestModel = assignShiftModel.getAssignShiftRequest().get(position);
        holder.tvAssignDriver.setTypeface(FleetProAdminApplication.fontTypeFace);
        holder.tvAssignShift.setTypeface(FleetProAdminApplication.fontTypeFace);
        holder.tvAssignConductor.setTypeface(FleetProAdminApplication.fontTypeFace);
        holder.tvVehicleName.setTypeface(FleetProAdminApplication.fontTypeFace);
        holder.tvVehicleNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        holder.editTxtAssignDriverValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        holder.editTxtAssignShiftValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        holder.editTxtAssignConductorValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        // The asterisk is appended to each label as a required-field marker.
        holder.tvAssignDriver.setText(mContext.getString(com.talvania.R.string.Driver) + "*");
        holder.tvAssignShift.setText(mContext.getString(com.talvania.R.string.AssignShift) + "*");
        holder.tvAssignConductor.setText(mContext.getString(R.string.AssignConductor) + "*");
        holder.tvVehicleNameValue.setText(assignShiftModel.getVehicle_name());


        // Close-icon visibility is set here only for row 0. The icon is shown when more than one
        // row exists, so the first row can be removed only while another row remains.
        if (position == 0) {
            if (assignShiftModel.getAssignShiftRequest().size() > 1) {
                holder.tvClose.setVisibility(View.VISIBLE);
            } else {
                holder.tvClose.setVisibility(View.GONE);
            }
        }


        // Rows with no AssignShifts entry yet show empty field texts.
        if (addShiftModel.getAssignShifts().size() > position) {
            // The shift name is looked up in getOriginalAssignShiftList, while the shift picker
            // lists getAssignShiftList. Any id that is not found shows as empty text.
            holder.editTxtAssignShiftValue.setText(getShiftNameFromId(requestModel.getOriginalAssignShiftList(), addShiftModel.getAssignShifts().get(position).getShift_id()));
            holder.editTxtAssignDriverValue.setText(getDriverNameFromId(requestModel.getAssignDriverList(), addShiftModel.getAssignShifts().get(position).getDriver_id()));
            holder.editTxtAssignConductorValue.setText(getConductorNameFromId(requestModel.getAssignConductorList(), addShiftModel.getAssignShifts().get(position).getConductor_id()));
        } else {
            holder.editTxtAssignShiftValue.setText("");
            holder.editTxtAssignDriverValue.setText("");
            holder.editTxtAssignConductorValue.setText("");
        }

        // Tags are rewritten on every bind, so a recycled view reports the position it currently
        // shows when clicked.
        holder.editTxtAssignDriverValue.setTag(position);
        holder.editTxtAssignShiftValue.setTag(position);
        holder.editTxtAssignConductorValue.setTag(position);
        holder.tvClose.setTag(position);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editTxtAssignDriverValue:
                // The tag holds the boxed Integer set in getView. It selects both the row's option
                // list and the AssignShifts index the pick will use.
                setUpFreeDriverValues(assignShiftModel.getAssignShiftRequest().get((int) v.getTag()).getAssignDriverList(), (EditText) v, (Integer) v.getTag());
                break;
            case R.id.editTxtAssignShiftValue:
                setUpAssignShiftListValues(assignShiftModel.getAssignShiftRequest().get((int) v.getTag()).getAssignShiftList(), (EditText) v, (Integer) v.getTag());
                break;
            case R.id.editTxtAssignConductorValue:
                setUpFreeConductorValues(assignShiftModel.getAssignShiftRequest().get((int) v.getTag()).getAssignConductorList(), (EditText) v, (Integer) v.getTag());
                break;
            case R.id.tvClose:
                int positionClose = (int) v.getTag();
                ((AddEditAssignShiftActivity) mContext).updateViewsOnCrossClick(positionClose);
                break;
            default:
                break;
        }
    }

    /**
     * To get the shift name from its id
     */
    private String getShiftNameFromId(ArrayList<GetShiftListResponse.Data> data, String id) {
        // Does a linear search, and the first matching id wins. It returns an empty string when
        // the list is null or empty or has no match. For example, searching id "7" in a list with
        // ids "3" and "7" returns the second item's name.
        String shiftName = "";
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getId().equals(id)) {
                    shiftName = data.get(i).getItemName();
                    break;
                }
            }
        }

        return shiftName;
    }

    /**
     * To get the driver name from its id
     */
    private String getDriverNameFromId(ArrayList<GetFreeDriverResponse.Data> data, String id) {
        // Does the same first-match search over drivers, returning an empty string when nothing
        // matches.
        String driverName = "";
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getId().equals(id)) {
                    driverName = data.get(i).getItemName();
                    break;
                }
            }
        }

        return driverName;
    }

    /**
     * To get the conductor name from its id
     */
    private String getConductorNameFromId(ArrayList<GetFreeDriverResponse.Data> data, String id) {
        // Does the same first-match search over conductors, returning an empty string when nothing
        // matches.
        String conductorName = "";
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getId().equals(id)) {
                    conductorName = data.get(i).getItemName();
                    break;
                }
            }
        }

        return conductorName;
    }
}
