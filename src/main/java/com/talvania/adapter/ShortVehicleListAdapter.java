/*
 * Builds the rows of a vehicle picker list from a list of GetAssignVehicle.Data items, using one
 * layout for both the closed view and the drop-down. Both getView and getDropDownView go through
 * getCustomView. That method puts the item name in the row, applies the shared application
 * typeface and shows a divider under every row except the last.
 */
package com.talvania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.model.GetAssignVehicle;

import java.util.List;

public class ShortVehicleListAdapter extends ArrayAdapter<GetAssignVehicle.Data>{

   private Context context;
   private List<GetAssignVehicle.Data> vehicleData;

   public ShortVehicleListAdapter(Context context, int resource, List<GetAssignVehicle.Data> objects) {
       super(context, resource, objects);

       this.vehicleData = objects;
       this.context = context;
   }

   @Override
   public View getDropDownView(int position, View convertView, ViewGroup parent) {
       return getCustomView(position, convertView, parent);
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
       return getCustomView(position, convertView, parent);
   }

   /**
    * Inflates a new row on every call and ignores convertView, so rows are never reused. It reads
    * from the same list that was passed to the superclass.
    */
   public View getCustomView(int position, View convertView, ViewGroup parent) {
       LayoutInflater cInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       View row = cInflater.inflate(R.layout.dropdown_item, parent, false);

       TextView textView = row.findViewById(R.id.textView);
       textView.setTypeface(FleetProAdminApplication.fontTypeFace);

       View divider = row.findViewById(R.id.divider);
       // Only the final row hides its divider; with three items, position 2 gets GONE and
       // positions 0 and 1 get VISIBLE.
       if (position == vehicleData.size() - 1)
           divider.setVisibility(View.GONE);
       else
           divider.setVisibility(View.VISIBLE);


       textView.setText(vehicleData.get(position).getItemName());

       return row;
   }
}
