/*
 * Feeds a navigation drawer's expandable list from DrawerItemModel groups, each with an optional
 * list of ChildItemModel entries. Counts come straight from the group list, and a null child list
 * counts as zero children. getGroupView fills a header row with a name, an icon and an arrow that
 * shows whether the group is expanded, and hides the arrow for groups with no children.
 * getChildView fills a child row the same way. Ids are plain positions, and hasStableIds reports
 * false.
 */
package com.talvania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.model.DrawerItemModel;

import java.util.List;

public class DrawerExpandableListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<DrawerItemModel> groupList;
    ExpandableListView drawerExpandableList;

    public DrawerExpandableListAdapter(Context mContext, List<DrawerItemModel> groupList, ExpandableListView drawerExpandableList) {
        this.mContext = mContext;
        this.groupList = groupList;
        this.drawerExpandableList = drawerExpandableList;
        this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group without a child list reports zero instead of failing, and getGroupView and
        // getChildView both rely on this count.
        if (groupList.get(groupPosition).getChildItem() == null){
            return 0;
        }
        return groupList.get(groupPosition).getChildItem().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Assumes the group has a non-null child list; getChildView only calls it after
        // getChildrenCount returned more than zero.
        return groupList.get(groupPosition).getChildItem().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups: the first child of group 0 and the first child of group
        // 3 both get id 0, and hasStableIds reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View contentView, ViewGroup parent) {
        final DrawerItemModel header = (DrawerItemModel) getGroup(groupPosition);
        final View view;
        // A recycled header row is reused as is, so every field below is rewritten on each call.
        if (contentView == null) {
            view = inflater.inflate(R.layout.drawer_menu_header, null);
        } else {
            view = contentView;
        }
        TextView txtHeader = (TextView) view.findViewById(R.id.tvHeader);
        ImageView imgHeader = (ImageView) view.findViewById(R.id.ivHeader);
        ImageView imgToggleArrow = (ImageView) view.findViewById(R.id.ivToggleArrow);
        RelativeLayout rowLayout = (RelativeLayout) view.findViewById(R.id.rowLayout);
        txtHeader.setTypeface(FleetProAdminApplication.fontTypeFace);
        txtHeader.setText(header.getModule_name());
        imgHeader.setImageResource(header.getModule_icon());
        if (isExpanded) {
            imgToggleArrow.setImageResource(R.drawable.show_less);
        } else {
            imgToggleArrow.setImageResource(R.drawable.show_more);
        }
        rowLayout.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the arrow's space in the row whether or not the group
        // has children.
        if(getChildrenCount(groupPosition) > 0){
            imgToggleArrow.setVisibility(View.VISIBLE);
        }else{
            imgToggleArrow.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View contentView, ViewGroup parent) {
    	final View view;
    	// When the count is zero, a fresh, unfilled child row is inflated so that the method still
    	// returns a view.
    	if(getChildrenCount(groupPosition) > 0) {
            final DrawerItemModel.ChildItemModel modal = (DrawerItemModel.ChildItemModel) getChild(groupPosition, childPosition);
            if (contentView == null) {
                view = inflater.inflate(R.layout.drawer_menu_childrow, null);
            } else {
                view = contentView;
            }
            TextView txtChildHeader = (TextView) view.findViewById(R.id.tvHeader);
            ImageView imgChildHeader = (ImageView) view.findViewById(R.id.ivHeader);
            txtChildHeader.setTypeface(FleetProAdminApplication.fontTypeFace);
            txtChildHeader.setText(modal.getModule_name());
            imgChildHeader.setImageResource(modal.getModule_icon());
        }else{
            view = inflater.inflate(R.layout.drawer_menu_childrow, null);
        }
        return view;
    }

    
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected, including the blank row returned for a group without
        // children.
        return true;
    }
}
