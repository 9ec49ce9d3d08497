package com.talvania.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.ViewInspectionResultActivity;
import com.talvania.model.GetInspectionResult;
import com.talvania.swipelayout.SwipeLayout;
import com.talvania.utility.AppSharePrefs;

import java.util.ArrayList;

/**
 * Lists inspection records with vehicle and driver, then either a completed block plus a result
 * button when the record holds inspection items, or a different button when it holds none. A
 * signature thumbnail is loaded with Glide from the base URL saved under "image_base_url" joined
 * to the record's signature path. Tapping the thumbnail opens that image in a dialog through
 * dialogShow. Tapping the result button hands the record's items to the hosting activity, so the
 * context must be that activity. The Glide options built in the constructor serve both the rows
 * and the dialog.
 */
public class ViewInspectionResultAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<GetInspectionResult.Rows> data;
	private Context mContext;

	public SwipeLayout prevSwipedLayout;
	/**
	 * These fields hold the views of the most recently opened dialog and are overwritten each time
	 * dialogShow runs.
	 */
	TextView tvTitle;
	ImageView image;
	RequestOptions requestOptions;

	public ViewInspectionResultAdapter(Context context, ArrayList<GetInspectionResult.Rows> data) {

		inflater = LayoutInflater.from(context);
		this.data = data;
		this.mContext = context;

		// The same drawable serves as the placeholder during loading and as the image on load
		// failure, for thumbnails and the dialog alike.
		requestOptions = new RequestOptions();
		requestOptions.placeholder(R.drawable.logo1);
		requestOptions.error(R.drawable.logo1);
	}

	public void setData(ArrayList<GetInspectionResult.Rows> data)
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


		// Lookups and typefaces happen only on first inflation; recycled rows reuse the holder
		// from the tag.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.inspection_result_listrow, parent, false);

			viewHolder.tvVehicleName = contentView.findViewById(R.id.tvVehicleName);
			viewHolder.tvVehicleNameValue = contentView.findViewById(R.id.tvVehicleNameValue);
			viewHolder.tvDriverName = contentView.findViewById(R.id.tvDriverName);
			viewHolder.tvDriverNameValue = contentView.findViewById(R.id.tvDriverNameValue);
			viewHolder.tvInspectionStatus = contentView.findViewById(R.id.tvInspectionStatus);
			viewHolder.tvInspectionStatusValue =	contentView.findViewById(R.id.tvInspectionStatusValue);
			viewHolder.tvCompletedDate =	contentView.findViewById(R.id.tvCompletedDate);
			viewHolder.tvCompletedDateValue =	contentView.findViewById(R.id.tvCompletedDateValue);
			viewHolder.inspectionResult =	contentView.findViewById(R.id.inspectionResult);

			viewHolder.inspectionResult.setTypeface(FleetProAdminApplication.fontTypeFace);

			viewHolder.viewInspectionResult =	contentView.findViewById(R.id.viewInspectionResult);

			viewHolder.rlInspectionSignature =	contentView.findViewById(R.id.rlInspectionSignature);
			viewHolder.ivInspection =	contentView.findViewById(R.id.ivInspection);
			viewHolder.tvInspection =	contentView.findViewById(R.id.tvInspection);

			viewHolder.viewInspectionResult.setTypeface(FleetProAdminApplication.fontTypeFace);
			viewHolder.tvVehicleNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);
			viewHolder.tvVehicleName.setTypeface(FleetProAdminApplication.fontTypeFace);
			viewHolder.tvDriverName.setTypeface(FleetProAdminApplication.fontTypeFace);
			viewHolder.tvDriverNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);
			viewHolder.tvInspectionStatus.setTypeface(FleetProAdminApplication.fontTypeFace);
			viewHolder.tvInspectionStatusValue.setTypeface(FleetProAdminApplication.fontTypeFace);
			viewHolder.tvCompletedDate.setTypeface(FleetProAdminApplication.fontTypeFace);
			viewHolder.tvCompletedDateValue.setTypeface(FleetProAdminApplication.fontTypeFace);
			viewHolder.tvInspection.setTypeface(FleetProAdminApplication.fontTypeFace);

			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}

		GetInspectionResult.Rows currentInfo = data.get(position);

		viewHolder.tvVehicleNameValue.setText(currentInfo.getVehicle());

		// The labels are rebuilt with a trailing colon on every bind, for example the vehicle_name
		// string followed by ":".
		viewHolder.tvVehicleName.setText(mContext.getString(R.string.vehicle_name) + ":");
		viewHolder.tvDriverName.setText(mContext.getString(R.string.DriverName) + ":");
		viewHolder.tvInspection.setText(mContext.getString(R.string.Signature) + ":");

		viewHolder.tvDriverNameValue.setText(currentInfo.getDriver());

		// The record is attached to the inspectionResult view so code reading that tag gets the
		// row shown at that moment.
		viewHolder.inspectionResult.setTag(currentInfo);

		// A null or empty item list hides the status and date views and shows inspectionResult. A
		// list with, say, 2 items shows "Completed", the completed date and viewInspectionResult.
		// Both branches set every visibility, because a recycled row may come from the other case.
		if (currentInfo.getInspection_result()!= null && currentInfo.getInspection_result().size() > 0) {

			viewHolder.tvInspectionStatus.setVisibility(View.VISIBLE);
			viewHolder.tvInspectionStatusValue.setVisibility(View.VISIBLE);
			viewHolder.tvCompletedDate.setVisibility(View.VISIBLE);
			viewHolder.tvCompletedDateValue.setVisibility(View.VISIBLE);

			viewHolder.tvInspectionStatusValue.setText("Completed");
			viewHolder.tvCompletedDateValue.setText(currentInfo.getCompleted_date());

			viewHolder.inspectionResult.setVisibility(View.GONE);
			viewHolder.viewInspectionResult.setVisibility(View.VISIBLE);
		}
		else
		{
			viewHolder.tvInspectionStatus.setVisibility(View.GONE);
			viewHolder.tvInspectionStatusValue.setVisibility(View.GONE);
			viewHolder.tvCompletedDate.setVisibility(View.GONE);
			viewHolder.tvCompletedDateValue.setVisibility(View.GONE);

			viewHolder.inspectionResult.setVisibility(View.VISIBLE);
			viewHolder.viewInspectionResult.setVisibility(View.GONE);
		}

		// Load Signature


		if (!TextUtils.isEmpty(currentInfo.getSignature_image())) {

			viewHolder.ivInspection.setVisibility(View.VISIBLE);
			viewHolder.tvInspection.setVisibility(View.VISIBLE);

			// The full address is the stored base, a slash, then the record's path; a base "B" and
			// a path "s.png" give "B/s.png".
			String imageURL = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "image_base_url") + "/" + currentInfo.getSignature_image();


			// Glide uses the adapter's placeholder and error image and scales the picture to fit
			// inside the view.
			Glide.with(mContext)
					.setDefaultRequestOptions(requestOptions)
					.load(imageURL)
					.apply(RequestOptions.fitCenterTransform())
					.into(viewHolder.ivInspection);
		}else{

			viewHolder.ivInspection.setVisibility(View.GONE);
			viewHolder.tvInspection.setVisibility(View.GONE);

		}

		// The position is stored under a view-id key so the listener looks up the row at click
		// time instead of holding a stale one.
		viewHolder.ivInspection.setTag(R.id.ivInspection, position);

		viewHolder.ivInspection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The signature path is checked again at click time, so the dialog opens only when
				// the row still has one.
				if (!TextUtils.isEmpty(data.get((int) v.getTag(R.id.ivInspection)).getSignature_image()))
				{
					dialogShow(data.get((int) v.getTag(R.id.ivInspection)).getSignature_image());
				}
			}
		});


		// The current record rides on the view's tag so the listener below reads the row bound at
		// click time.
		viewHolder.viewInspectionResult.setTag(currentInfo);

		viewHolder.viewInspectionResult.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The cast that follows requires the adapter to be built with a
				// ViewInspectionResultActivity as its context; any other context throws a
				// ClassCastException on tap.
				GetInspectionResult.Rows current = (GetInspectionResult.Rows) v.getTag();

				((ViewInspectionResultActivity) mContext).dialogShow(current.getInspection_result());

			}
		});

        return contentView;
	}

	private static class ViewHolder {
		TextView  tvVehicleName, tvVehicleNameValue, tvDriverName, tvDriverNameValue, tvInspectionStatus, tvInspectionStatusValue, tvCompletedDate, tvCompletedDateValue, viewInspectionResult, inspectionResult, tvInspection;
		RelativeLayout rlInspectionSignature;

		ImageView ivInspection;


	}

	/**
	 * Builds and shows a new dialog on each call. The argument is a path that gets appended to the
	 * stored base URL, not a complete address.
	 */
	public void dialogShow(String imageURL) {

		final Dialog dialog = new Dialog(mContext, R.style.DialogTheme);

		Window window = dialog.getWindow();
		// The window spans the full width, wraps its content height and sits centred on screen.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);

		dialog.setContentView(R.layout.image_dialog);
		dialog.setTitle(R.string.FuelImages);
		dialog.setCancelable(true);

		// Both back and a tap outside the dialog dismiss it.
		dialog.setCanceledOnTouchOutside(true);

		tvTitle =  dialog.findViewById(R.id.tvTitle);
		tvTitle.setTypeface(FleetProAdminApplication.fontTypeFace);

		image =  dialog.findViewById(R.id.image);

		tvTitle.setText(R.string.ViewAttachment);

		// This URL follows the same base-plus-slash-plus-path rule as the row thumbnails, so the
		// dialog shows the same image at a larger size.
		String FULL_URL =AppSharePrefs.getInstance().readStringInSPrefs(mContext, "image_base_url")+"/"+imageURL;


		Glide.with(mContext)
				.setDefaultRequestOptions(requestOptions)
				.load(FULL_URL)
				.apply(RequestOptions.fitCenterTransform())
				.into(image);

		dialog.show();

	}
}
