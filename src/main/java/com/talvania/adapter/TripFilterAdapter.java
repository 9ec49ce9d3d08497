/*
 * Backs a RecyclerView with collapsible sections: each entry of userTypeList (a string resource
 * id) becomes a header row, and when that section is expanded its rows are taken from
 * correctedModel. getItemCount rebuilds viewTypes, the map from adapter position to a section or
 * child data index, and getItemViewType and the bind methods read that map. A setUserListAndType
 * method must run first, because it creates the maps and lists the others use. Tapping a row
 * stores its position in mSelectedItem and copies the row's id or lowercased name into a static
 * field, chosen by the type of the first section.
 */
package com.talvania.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvania.R;
import com.talvania.SectionHeaderViewHolder;
import com.talvania.ViewType;
import com.talvania.model.GetTripFilter;
import com.talvania.utility.Utils;

import java.util.ArrayList;
import java.util.List;

public class TripFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
		implements SectionHeaderViewHolder.HeaderViewHolderCallback {

	/**
	 * Adapter position of the tapped row, or -1 before any tap; bindUserViewHolder checks only the
	 * radio whose position equals it.
	 */
	public int mSelectedItem = -1;

	/**
	 * The row types that getItemViewType returns and onCreateViewHolder switches on.
	 */
	private static final int USER_TYPE = 1;
	private static final int HEADER_TYPE = 2;

	private ArrayList<GetTripFilter.DriverData> getTripFilter;
	private List<Integer> userTypeList;
	/**
	 * Maps each adapter position to a ViewType that holds a section index for headers or a child
	 * data index for rows; getItemCount refills it on every call.
	 */
	private SparseArray<ViewType> viewTypes;
	/**
	 * Holds 1 under a section index when that section is expanded; an absent key reads as 0, so
	 * every section starts collapsed.
	 */
	private SparseIntArray headerExpandTracker;
	/**
	 * Static, so the last choice is shared by every instance and can be read without a reference
	 * to the adapter.
	 */
	public static String statusIndex = "";
	public static String driverIndex = "";
	public static String vehicleIndex = "";
	private Context mContext;

	public TripFilterAdapter() {
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
			case HEADER_TYPE:
				View headerView = LayoutInflater
						.from(parent.getContext())
						.inflate(R.layout.layout_user_list_section_header, parent, false);
				return new SectionHeaderViewHolder(headerView, this);
			case USER_TYPE:
				View userView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_user_list_item, parent,
						false);
				return new UserViewHolder(userView);
			// Any other type also gets a user row.
			default:
				return new UserViewHolder(
						LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_user_list_item, parent, false));
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int itemViewType = getItemViewType(position);
		// RecyclerView asks for getItemCount before binding, so viewTypes already holds this
		// position.
		ViewType viewType = viewTypes.get(position);
		if (itemViewType == USER_TYPE)
			bindUserViewHolder(holder, position, viewType);
		else
			bindHeaderViewHolder(holder, position, viewType);
	}

	private void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position, ViewType viewType) {
		int dataIndex = viewType.getDataIndex();
		SectionHeaderViewHolder headerViewHolder = (SectionHeaderViewHolder) holder;
		// The list holds string resource ids, so setText(int) shows the resource text, not the
		// number.
		headerViewHolder.sectionTitle.setText(userTypeList.get(dataIndex));

		Utils.applyTypeFaceRegular(headerViewHolder.sectionTitle, mContext);

		if (isExpanded(position)) {
			headerViewHolder.sectionTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
					headerViewHolder.arrowUp, null);
		} else {
			headerViewHolder.sectionTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
					headerViewHolder.arrowDown, null);
		}
	}

	private void bindUserViewHolder(RecyclerView.ViewHolder holder, int position, ViewType viewType) {
		int dataIndex = viewType.getDataIndex();
		UserViewHolder userViewHolder = (UserViewHolder) holder;

		// The data index counts child rows across all sections, both expanded and collapsed, as
		// traced in getItemCount.
		userViewHolder.username.setText(correctedModel.get(dataIndex).getItemName());

		Utils.applyTypeFaceRegular(userViewHolder.username, mContext);

		userViewHolder.radio.setChecked(position == mSelectedItem);
	}

	@Override
	public int getItemCount() {

		int index = 0;
		// Before a setter has run, this returns 0 and leaves viewTypes, which is still null,
		// untouched.
		if (userTypeList != null && getTripFilter != null) {

			viewTypes.clear();
			/*
			 * this method should return the total number of list items.
			 * Simple, iterate over all the user type list and add the size of respective user list
			 */
			int noOfChildrenSkipped = 0;

			for (int i = 0; i < userTypeList.size(); i++) {
				viewTypes.put(index++, new ViewType(i, HEADER_TYPE));
				int currentUserTypeSize = getChildCount(userTypeList.get(i));

				if (headerExpandTracker.get(i) != 0) {
					for (int j = 0; j < currentUserTypeSize; j++) {
						// The key is read before index++ runs. With two sections of 3 rows each,
						// both expanded: header 0, rows 1 to 3 get 0 to 2, header 4, and rows 5 to
						// 7 get 5-2=3 to 5. If section 0 is collapsed, the skipped count is 3, so
						// rows 2 to 4 still get 3 to 5.
						viewTypes.put(index, new ViewType(index++ - (i + 1) + noOfChildrenSkipped, USER_TYPE));
					}
				} else {
					// Collapsed rows are counted so that later sections keep the same data
					// indices.
					noOfChildrenSkipped += currentUserTypeSize;
				}
			}
		}
		return index;
	}

	public class UserViewHolder extends RecyclerView.ViewHolder {
		TextView username;
		RadioButton radio;

		public UserViewHolder(final View itemView) {
			super(itemView);
			username = (TextView) itemView.findViewById(R.id.textview_name);
			radio = (RadioButton) itemView.findViewById(R.id.radio);
			View.OnClickListener clickListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Adapter position at the time of the tap, counting header rows.
					mSelectedItem = getAdapterPosition();
					// The first section's type decides which static field the choice goes to.
					int user = userTypeList.get(0);
					switch (user) {
						case R.string.Driver:
							// The header sits at position 0, so position 1 is list item 0; this
							// holds for rows of the first section.
							driverIndex = getTripFilter.get(mSelectedItem - 1).getId();
							break;
						case R.string.Vehicle:
							vehicleIndex = getTripFilter.get(mSelectedItem - 1).getId();
							break;
						case R.string.Status:
							statusIndex = getTripFilter.get(mSelectedItem - 1).getItemName().toLowerCase();
							break;
					}
					// Rebinds every row, so the radio that was checked before is cleared.
					notifyDataSetChanged();
				}
			};

			itemView.setOnClickListener(clickListener);
			radio.setOnClickListener(clickListener);
		}
	}

	@Override
	public int getItemViewType(int position) {
		if (viewTypes.get(position).getType() == HEADER_TYPE) {
			return HEADER_TYPE;
		}
		return USER_TYPE;
	}

	/**
	 * Each of the three known types shows the whole list; any other id gives a section with no
	 * rows.
	 */
	private int getChildCount(int type) {
		switch (type) {
			case R.string.Status:
				return getTripFilter.size();
			case R.string.Driver:
				return getTripFilter.size();
			case R.string.Vehicle:
				return getTripFilter.size();
			default:
				return 0;
		}
	}

	public void setUserListAndTypeOrder(ArrayList<GetTripFilter.DriverData> userList,
			List<Integer> orderedUserTypeList, Context context) {
		// If either list is null, the call is ignored and the previous data stays.
		if (userList != null && orderedUserTypeList != null) {
			this.getTripFilter = userList;
			this.userTypeList = orderedUserTypeList;
			this.mContext = context;
			// correctedModel is refilled, so it holds only the rows of this call.
			correctedModel.clear();
			correctedModel.addAll(getTripFilter);
			this.userTypeList = orderedUserTypeList;
			// New maps drop every section's expanded state, so all sections show collapsed after
			// the refresh.
			viewTypes = new SparseArray<>(userList.size() + orderedUserTypeList.size());
			headerExpandTracker = new SparseIntArray(orderedUserTypeList.size());
			notifyDataSetChanged();
		}
	}
	public void setUserListAndTypeDriver(ArrayList<GetTripFilter.DriverData> userList,
			List<Integer> orderedUserTypeList, Context context) {
		// Same steps as setUserListAndTypeOrder: null lists are ignored, and the maps are rebuilt
		// collapsed.
		if (userList != null && orderedUserTypeList != null) {
			this.getTripFilter = userList;
			this.userTypeList = orderedUserTypeList;
			this.mContext = context;
			correctedModel.clear();
			correctedModel.addAll(getTripFilter);
			this.userTypeList = orderedUserTypeList;
			viewTypes = new SparseArray<>(userList.size() + orderedUserTypeList.size());
			headerExpandTracker = new SparseIntArray(orderedUserTypeList.size());

			notifyDataSetChanged();
		}
	}
	public void setUserListAndTypeVehicle(ArrayList<GetTripFilter.DriverData> userList,
			List<Integer> orderedUserTypeList, Context context) {
		// Same steps as setUserListAndTypeOrder: null lists are ignored, and the maps are rebuilt
		// collapsed.
		if (userList != null && orderedUserTypeList != null) {
			this.getTripFilter = userList;
			this.userTypeList = orderedUserTypeList;
			this.mContext = context;
			correctedModel.clear();
			correctedModel.addAll(getTripFilter);
			this.userTypeList = orderedUserTypeList;
			viewTypes = new SparseArray<>(userList.size() + orderedUserTypeList.size());
			headerExpandTracker = new SparseIntArray(orderedUserTypeList.size());
			notifyDataSetChanged();
		}
	}
	@Override
	public void onHeaderClick(int position) {
		/*
		 * headerExpandTracker keeps the state of each section by its index:
		 * 1 when expanded, 0 when collapsed.
		 * Toggle the state of the clicked section and notify the insertion
		 * or removal of its children.
		 **/

		int dataIndex = viewTypes.get(position).getDataIndex();
		// For a header row, the data index is the section index, so this is the section's type id.
		int userType = userTypeList.get(dataIndex);
		int userListSize = getChildCount(userType);
		if (headerExpandTracker.get(dataIndex) == 0) {
			headerExpandTracker.put(dataIndex, 1);
			// The rows go right after the header; this count must match what getItemCount now adds
			// for the section.
			notifyItemRangeInserted(position + 1, userListSize);
		} else {
			headerExpandTracker.put(dataIndex, 0);
			notifyItemRangeRemoved(position + 1, userListSize);
		}
	}

	@Override
	public boolean isExpanded(int position) {
		// Called with header positions, where the data index is the section index.
		int dataIndex = viewTypes.get(position).getDataIndex();
		return headerExpandTracker.get(dataIndex) == 1;
	}

	/**
	 * Rows shown by bindUserViewHolder; each setter clears it and refills it from the new list.
	 */
	ArrayList<GetTripFilter.DriverData> correctedModel = new ArrayList<GetTripFilter.DriverData>();
}
