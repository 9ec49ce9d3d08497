/*
 * Feeds an animated expandable list in which each TripFilterGroupItem is a group header and its
 * DriverData children are rows with radio buttons. Group and child rows are inflated once and
 * reused through holder objects stored in the view tag. A child shows as selected when its name
 * matches TripFilterActivityNew.selectedStatusChild, or when its id matches selectedDriverChild or
 * selectedVehicleChild. All three checks ignore case.
 */
package com.talvania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.TripFilterActivityNew;
import com.talvania.model.GetTripFilter;
import com.talvania.model.TripFilterGroupItem;
import com.talvania.view.AnimatedExpandableListView;

import java.util.List;

public class TripFilterAnimatedExpandableListAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<TripFilterGroupItem> groupItems;

	public TripFilterAnimatedExpandableListAdapter(Context context, List<TripFilterGroupItem> items)
	{
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		groupItems = items;
	}
	
	/**
	 * Only swaps the list reference; the list view shows the new groups after a data-changed
	 * notification.
	 */
	public void setData(List<TripFilterGroupItem> items)
	{
		groupItems = items;
	}
	
	@Override
	public GetTripFilter.DriverData getChild(int groupPosition, int childPosition) {
		// The group and child positions index straight into the lists, with no bounds checks.
		return groupItems.get(groupPosition).getChildItems().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder;
		GetTripFilter.DriverData item = getChild(groupPosition, childPosition);

		// A new row is inflated and its views looked up once; a recycled row gets its holder back
		// from the tag.
		if (convertView == null) {
			holder = new ChildHolder();

			convertView = inflater.inflate(R.layout.trip_filter_expandable_childrow, parent, false);
			holder.tvChildItem = (TextView) convertView.findViewById(R.id.tvChildItem);
			holder.btnChildRadio = (RadioButton) convertView.findViewById(R.id.btnChildRadio);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}

		holder.tvChildItem.setTypeface(FleetProAdminApplication.fontTypeFace);
		holder.tvChildItem.setText(item.getItemName());
		// Status children match by name and driver or vehicle children by id, so a match on any
		// one of the three checks the radio.
		if (TripFilterActivityNew.selectedStatusChild.equalsIgnoreCase(item.getItemName()) || TripFilterActivityNew.selectedDriverChild.equalsIgnoreCase(item.getId()) || TripFilterActivityNew.selectedVehicleChild.equalsIgnoreCase(item.getId())) {
			holder.btnChildRadio.setChecked(true);

		} else {
			// The state is set in both branches because a recycled row keeps the check from the
			// child it showed before.
			holder.btnChildRadio.setChecked(false);

		}
		return convertView;
	}

	@Override
	public int getRealChildrenCount(int groupPosition) {
		return groupItems.get(groupPosition).getChildItems().size();
	}

	@Override
	public TripFilterGroupItem getGroup(int groupPosition) {
		return groupItems.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupItems.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are the positions, as for children, which hasStableIds reports as stable.
		return groupPosition;
	}

	@Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {        
		GroupHolder holder;
		TripFilterGroupItem item = getGroup(groupPosition);        
        if (convertView == null) {
        	holder = new GroupHolder();
        	convertView = inflater.inflate(R.layout.trip_filter_expandable_group_header, parent, false);
        	holder.tvGroupHeader = (TextView) convertView.findViewById(R.id.tvGroupHeader);
        	holder.ivIndicator = (ImageView) convertView.findViewById(R.id.ivGroupIndicator);
            convertView.setTag(holder);
        } else {
        	 holder = (GroupHolder) convertView.getTag();
        }
       
        holder.tvGroupHeader.setTypeface(FleetProAdminApplication.fontTypeFace);
        holder.tvGroupHeader.setText(item.getGroupTitle());
        // The arrow shows the direction the group will move on the next tap: show-less while
        // expanded, show-more while collapsed.
        if(isExpanded)
        {
        	holder.ivIndicator.setImageResource(R.drawable.show_less_black);
        }
        else
        {
        	holder.ivIndicator.setImageResource(R.drawable.show_more_black);
        }
        
        return convertView;
    }
 
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

    /**
     * Caches the header's views in the tag so rebinding skips findViewById.
     */
    private static class GroupHolder {
        TextView tvGroupHeader;
        ImageView ivIndicator;
    }
    
    /**
     * Caches the child row's text and radio in the tag.
     */
    private static class ChildHolder {
    	TextView tvChildItem;
    	RadioButton btnChildRadio;
    }
	
}
