/*
 * Lists the items of a single inspection, each row showing the item's label, a pass or fail badge
 * with a matching icon and background, and its note. The list comes from the constructor or from
 * setData, which notifies the widget to redraw. Rows are recycled through a ViewHolder kept in the
 * view's tag, so each bind must set every view whose content depends on the item.
 */
package com.talvania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.model.GetInspectionResult;

import java.util.ArrayList;

public class ViewInspectionItemAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<GetInspectionResult.Rows.InspectionResult> data;
	private Context mContext;

	public ViewInspectionItemAdapter(Context context, ArrayList<GetInspectionResult.Rows.InspectionResult> data) {

		inflater = LayoutInflater.from(context);
		this.data = data;
		this.mContext = context;
	}

	/**
	 * Replaces the list reference, not a copy, and triggers a redraw of every visible row.
	 */
	public void setData(ArrayList<GetInspectionResult.Rows.InspectionResult> data)
	{
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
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
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();


		// Views are looked up and styled only on first inflation; recycled views bring their
		// holder in the tag.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.view_inspection_item_listrow, parent, false);

			viewHolder.tvTitle = contentView.findViewById(R.id.tvTitle);
			viewHolder.viewInspectionResult = contentView.findViewById(R.id.viewInspectionResult);
			viewHolder.ivVehicle = contentView.findViewById(R.id.ivVehicle);
			viewHolder.tvStatus = contentView.findViewById(R.id.tvStatus);


			// The icon is an image and needs no typeface, so only the three text views get it.
			viewHolder.tvTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
			viewHolder.viewInspectionResult.setTypeface(FleetProAdminApplication.fontTypeFace);
			viewHolder.tvStatus.setTypeface(FleetProAdminApplication.fontTypeFace);

			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}

		// Throws if the position is outside the current list, so getCount and the list must stay
		// in step.
		GetInspectionResult.Rows.InspectionResult currentInfo = data.get(position);

		viewHolder.tvTitle.setText(currentInfo.getLabel());


		// Only a value of exactly 1 counts as a pass; 0 or any other number, such as 2, takes the
		// fail branch. Both branches set the icon, background and text, so a recycled pass row
		// never keeps its old badge.
		if(currentInfo.getIs_pass()==1) {
			viewHolder.ivVehicle.setImageResource(R.drawable.right_icon);
			viewHolder.viewInspectionResult.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.inspection_complete_btn_bg));
			viewHolder.viewInspectionResult.setText(mContext.getString(R.string.Pass));
		}else {
			viewHolder.ivVehicle.setImageResource(R.drawable.cross_icon);
			viewHolder.viewInspectionResult.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.inspection_fail_btn_bg));
			viewHolder.viewInspectionResult.setText(mContext.getString(R.string.Fail));
		}

		// The note is set on every bind, overwriting any text left by a previous row.
		viewHolder.tvStatus.setText(currentInfo.getNote());


        return contentView;
	}

	private static class ViewHolder {
		TextView tvTitle;
		TextView viewInspectionResult;
		ImageView ivVehicle;
		TextView tvStatus;
	}

}
