package com.talvania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.model.AccessModules;

import java.util.ArrayList;

/**
 * Lists the app modules of a role, each with a switch showing whether the role may open it. The
 * switches only mirror is_checked: a tap on the row reaches the ListView's item click, which
 * flips the flag and rebinds.
 */
public class AccessRightsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<AccessModules> data;

    public AccessRightsAdapter(Context context, ArrayList<AccessModules> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    /**
     * Keeps the list reference itself, so the flags the screen flips are the ones shown here.
     */
    public void setData(ArrayList<AccessModules> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list, e.g. a role answered without modules, shows no rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return data.get(position).getId();
    }

    private static class ViewHolder {
        TextView tvModuleName;
        SwitchCompat switchAccess;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.access_rights_row, parent, false);
            holder = new ViewHolder();
            holder.tvModuleName = convertView.findViewById(R.id.tvModuleName);
            holder.tvModuleName.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.switchAccess = convertView.findViewById(R.id.switchAccess);
            // A clickable or focusable child would take the touch and the ListView would never
            // report the item click that toggles the module.
            holder.switchAccess.setClickable(false);
            holder.switchAccess.setFocusable(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AccessModules module = data.get(position);
        holder.tvModuleName.setText(module.getModule_name());
        // Set on every bind, since a recycled row still shows the previous module's state.
        holder.switchAccess.setChecked(module.isIs_checked());
        return convertView;
    }
}
