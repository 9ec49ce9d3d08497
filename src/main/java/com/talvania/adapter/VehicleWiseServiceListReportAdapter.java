/*
 * Binds a list of vehicle-wise service rows to an adapter-backed list, one row per entry showing
 * title, vehicle, cost and PUC cost values. The list comes from the constructor or from setData.
 * getCount and getView both read that same list, so it must be non-null before the widget asks for
 * rows. The first inflation of a row caches its eight text views in a ViewHolder stored as the
 * view's tag, and recycled views reuse that holder.
 */
package com.talvania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.model.GetVehicleWiseService;

import java.util.ArrayList;

public class VehicleWiseServiceListReportAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * This field is public, so callers can replace or edit the list directly, but such changes are
	 * not announced to the widget the way setData announces them.
	 */
	public ArrayList<GetVehicleWiseService.Rows> data;
	private Context mContext;

	public VehicleWiseServiceListReportAdapter(Context context, ArrayList<GetVehicleWiseService.Rows> data) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		this.data = data;

	}

	/**
	 * Keeps the caller's list reference rather than a copy, then notifies the widget so it calls
	 * getCount and getView again.
	 */
	public void setData(ArrayList<GetVehicleWiseService.Rows> data)
	{
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The row count comes straight from the list, so a null list throws a NullPointerException
		// here.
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
		GetVehicleWiseService.Rows currentInfo;
		// Inflation happens only when the widget has no recycled view to offer. Passing the parent
		// with attachToRoot false applies its layout params and leaves attaching to the widget.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.vehicle_wise_service_listrow, parent, false);

			viewHolder.tvServicetitle = contentView.findViewById(R.id.tvServicetitle);
			viewHolder.tvServicetitleValue = contentView.findViewById(R.id.tvServicetitleValue);
			viewHolder.tvVehicleName = contentView.findViewById(R.id.tvVehicleName);
			viewHolder.tvVehicleNameValue = contentView.findViewById(R.id.tvVehicleNameValue);
			viewHolder.tvServiceCost = contentView.findViewById(R.id.tvServiceCost);
			viewHolder.tvServiceCostValue =	contentView.findViewById(R.id.tvServiceCostValue);
			viewHolder.tvPUCCost =	contentView.findViewById(R.id.tvPUCCost);
			viewHolder.tvPUCCostValue =	contentView.findViewById(R.id.tvPUCCostValue);

			// Typefaces are set once, at inflation, because a recycled view keeps them.
			viewHolder.tvServicetitle.setTypeface(FleetProAdminApplication.fontTypeFace);
			viewHolder.tvServicetitleValue.setTypeface(FleetProAdminApplication.fontTypeFace);
			viewHolder.tvVehicleName.setTypeface(FleetProAdminApplication.fontTypeFace);
			viewHolder.tvVehicleNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);
			viewHolder.tvServiceCost.setTypeface(FleetProAdminApplication.fontTypeFace);
			viewHolder.tvServiceCostValue.setTypeface(FleetProAdminApplication.fontTypeFace);
			viewHolder.tvPUCCost.setTypeface(FleetProAdminApplication.fontTypeFace);
			viewHolder.tvPUCCostValue.setTypeface(FleetProAdminApplication.fontTypeFace);


			// Storing the holder as the tag lets later binds skip every findViewById lookup.
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}

		// The four value views are rewritten on every bind because a recycled view still shows the
		// previous row; for example, position 3 reusing the view of row 0 replaces all four texts,
		// while the label views keep their layout text.
		currentInfo = data.get(position);

			viewHolder.tvServicetitleValue.setText(currentInfo.getTitle());
			viewHolder.tvVehicleNameValue.setText(currentInfo.getVehicle());
			viewHolder.tvServiceCostValue.setText(currentInfo.getCost());
			viewHolder.tvPUCCostValue.setText(currentInfo.getPoc_cost());

		return contentView;
	}

	private static class ViewHolder {
        TextView  tvServicetitle, tvServicetitleValue, tvVehicleName, tvVehicleNameValue, tvServiceCost, tvServiceCostValue, tvPUCCost, tvPUCCostValue;
	}




}
