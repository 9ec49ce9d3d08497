/*
 * Binds a list of service-result rows to list item views. Each row shows a vehicle and driver name
 * plus two optional sections, one for the service and one for the PUC, driven by the row's service
 * and poc fields. A section is hidden when its date is empty or "NA". When its status is not
 * pending, the section also shows the actual cost, the completed date and an attachment thumbnail
 * loaded with Glide. Tapping a thumbnail opens dialogShow, which loads the same image full width
 * in a dialog. Row views are recycled through a ViewHolder, so every bind sets visibility and
 * images explicitly.
 */
package com.talvania.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.model.GetServiceResult;
import com.talvania.swipelayout.SwipeLayout;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.ServiceStatusEnum;

import java.util.ArrayList;

public class ViewServiceResultAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Rows shown by the list. getCount reads its size, so it must be non-null. Click listeners
     * look rows up here at click time, so a later setData changes which image a tap opens.
     */
    private ArrayList<GetServiceResult.Rows> data;
    private Context mContext;

    /**
     * Views of the most recently opened dialog. Each dialogShow call overwrites them.
     */
    TextView tvTitle;
    ImageView image;

    public SwipeLayout prevSwipedLayout;

    /**
     * Built once in the constructor with logo1 as both placeholder and error drawable. It is
     * passed as the default options to every Glide load here, so a loading or failed attachment
     * shows the logo.
     */
    RequestOptions requestOptions;


    /**
     * Scratch fields shared across binds. getView resets both to "Pending" and replaces each with
     * the row's value only when that value is non-empty, so they are meaningful only within a
     * single getView call.
     */
    String status;
    String pucStatus;

    public ViewServiceResultAdapter(Context mContext, ArrayList<GetServiceResult.Rows> data) {
        inflater = LayoutInflater.from(mContext);
        this.data = data;
        this.mContext = mContext;

        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.logo1);
        requestOptions.error(R.drawable.logo1);
    }

    /**
     * Stores the given list reference as is and notifies the list so that visible rows rebind
     * against it.
     */
    public void setData(ArrayList<GetServiceResult.Rows> result) {
        data = result;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count is the list size. A null list makes this throw.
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
    public View getView(final int position, View view, ViewGroup parent) {

        // Views are reused by the list. A freshly inflated view gets a new holder with all child
        // lookups done once, while a recycled view returns its holder from the tag.
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();


            // Passing the parent with attach set to false lets the inflater use the parent's
            // layout params, while the list view itself adds the row.
            view = inflater.inflate(R.layout.service_result_listrow, parent, false);


            holder.tvVehicleName = (TextView) view.findViewById(R.id.tvVehicleName);
            holder.tvVehicleNameValue = (TextView) view.findViewById(R.id.tvVehicleNameValue);
            holder.tvDriverName = (TextView) view.findViewById(R.id.tvDriverName);
            holder.tvDriverNameValue = (TextView) view.findViewById(R.id.tvDriverNameValue);
            holder.tvServiceStatus = (TextView) view.findViewById(R.id.tvServiceStatus);
            holder.tvServiceStatusValue = (TextView) view.findViewById(R.id.tvServiceStatusValue);
            holder.tvEstimatedServiceCost = (TextView) view.findViewById(R.id.tvEstimatedServiceCost);
            holder.tvEstimatedServiceCostValue = (TextView) view.findViewById(R.id.tvEstimatedServiceCostValue);
            holder.tvActualServiceCost = (TextView) view.findViewById(R.id.tvActualServiceCost);
            holder.tvActualServiceCostValue = (TextView) view.findViewById(R.id.tvActualServiceCostValue);
            holder.tvServiceCompletedDate = (TextView) view.findViewById(R.id.tvServiceCompletedDate);
            holder.tvServiceCompletedDateValue = (TextView) view.findViewById(R.id.tvServiceCompletedDateValue);
            holder.tvServiceAttachment = (TextView) view.findViewById(R.id.tvServiceAttachment);

            holder.tvPucStatus = (TextView) view.findViewById(R.id.tvPucStatus);
            holder.tvPucStatusValue = (TextView) view.findViewById(R.id.tvPucStatusValue);
            holder.tvEstimatedPucCost = (TextView) view.findViewById(R.id.tvEstimatedPucCost);
            holder.tvEstimatedPucCostValue = (TextView) view.findViewById(R.id.tvEstimatedPucCostValue);
            holder.tvActualPucCost = (TextView) view.findViewById(R.id.tvActualPucCost);
            holder.tvActualPucCostValue = (TextView) view.findViewById(R.id.tvActualPucCostValue);
            holder.tvPucCompletedDate = (TextView) view.findViewById(R.id.tvPucCompletedDate);
            holder.tvPucCompletedDateValue = (TextView) view.findViewById(R.id.tvPucCompletedDateValue);
            holder.tvPucAttachment = (TextView) view.findViewById(R.id.tvPucAttachment);

            holder.pucLayout = (RelativeLayout) view.findViewById(R.id.pucLayout);
            holder.serviceLayout = (RelativeLayout) view.findViewById(R.id.serviceLayout);
            holder.ivServiceAttachment = (ImageView) view.findViewById(R.id.ivServiceAttachment);
            holder.ivPucAttachment = (ImageView) view.findViewById(R.id.ivPucAttachment);


            // Typefaces are set only on inflation because a recycled view keeps them.
            holder.tvVehicleNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvVehicleName.setTypeface(FleetProAdminApplication.fontTypeFace);

            holder.tvDriverName.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvDriverNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);

            holder.tvServiceStatus.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvServiceStatusValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvEstimatedServiceCost.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvEstimatedServiceCostValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvActualServiceCost.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvActualServiceCostValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvServiceCompletedDate.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvServiceCompletedDateValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvServiceAttachment.setTypeface(FleetProAdminApplication.fontTypeFace);

            holder.tvPucStatus.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvPucStatusValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvEstimatedPucCost.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvEstimatedPucCostValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvActualPucCost.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvActualPucCostValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvPucCompletedDate.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvPucCompletedDateValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvPucAttachment.setTypeface(FleetProAdminApplication.fontTypeFace);




            // Stores the holder so the else branch can skip the findViewById calls on recycled
            // views.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Resetting here keeps a status from the previously bound row from leaking into this one
        // when the current row's status is empty.
        status="Pending";
        pucStatus="Pending";

        final GetServiceResult.Rows row = data.get(position);

        holder.tvVehicleNameValue.setText(row.getVehicle());
        holder.tvVehicleName.setText(mContext.getString(R.string.vehicle_name)+":");

        holder.tvDriverName.setText(mContext.getString(R.string.DriverName)+":");
        holder.tvDriverNameValue.setText(row.getDriver());

        // The service section shows only when service_date is non-null, non-empty and not "NA" in
        // any case. For example, "na" hides it. Every branch sets the layout's visibility because
        // a recycled view may still carry the previous row's state.
        if(!TextUtils.isEmpty(row.getService_date())){

            if(row.getService_date().equalsIgnoreCase("NA")){
                holder.serviceLayout.setVisibility(View.GONE);

            }else{
                holder.serviceLayout.setVisibility(View.VISIBLE);

                if(!TextUtils.isEmpty(row.getStatus())){
                    status=row.getStatus();
                }

                holder.tvServiceStatus.setText(mContext.getString(R.string.ServiceStatus)+":");

                holder.tvEstimatedServiceCost.setText(mContext.getString(R.string.EstimatedServiceCost)+":");


                holder.tvActualServiceCost.setText(mContext.getString(R.string.ActualServiceCost)+":");


                holder.tvServiceCompletedDate.setText(mContext.getString(R.string.ServiceCompletedDate)+":");

                // The raw status string, possibly the "Pending" default, is mapped through
                // ServiceStatusEnum.getType and displayed by the result's toString.
                holder.tvServiceStatusValue.setText(ServiceStatusEnum.getType(status).toString());

                holder.tvEstimatedServiceCostValue.setText(row.getEstimated_cost());

                 // The comparison ignores case against PENDING's string. When it matches, actual
                 // cost, completed date and attachment labels and views are all hidden. Otherwise
                 // all of them are made visible again, so a recycled row does not keep an earlier
                 // row's hidden or visible state.
                 if(status.equalsIgnoreCase(ServiceStatusEnum.PENDING.toString())){
                        holder.tvActualServiceCost.setVisibility(View.GONE);
                        holder.tvServiceCompletedDate.setVisibility(View.GONE);
                        holder.ivServiceAttachment.setVisibility(View.GONE);

                        holder.tvActualServiceCostValue.setVisibility(View.GONE);
                        holder.tvServiceCompletedDateValue.setVisibility(View.GONE);
                        holder.tvServiceAttachment.setVisibility(View.GONE);
                 }else{
                     holder.tvActualServiceCost.setVisibility(View.VISIBLE);
                     holder.tvServiceCompletedDate.setVisibility(View.VISIBLE);
                     holder.ivServiceAttachment.setVisibility(View.VISIBLE);

                     holder.tvActualServiceCostValue.setVisibility(View.VISIBLE);
                     holder.tvServiceCompletedDateValue.setVisibility(View.VISIBLE);
                     holder.tvServiceAttachment.setVisibility(View.VISIBLE);

                     holder.tvActualServiceCost.setVisibility(View.VISIBLE);
                     holder.tvServiceCompletedDate.setVisibility(View.VISIBLE);

                     holder.tvActualServiceCostValue.setText(row.getCost());
                     holder.tvServiceCompletedDateValue.setText(row.getService_complete_date());

                     // The URL joins the stored "image_base_url" preference, a slash and the image
                     // name. For example, a base B and an image "a.jpg" give "B/a.jpg".
                     if(!TextUtils.isEmpty(row.getImage())){
                         String imageUrl=(AppSharePrefs.getInstance().readStringInSPrefs(mContext,"image_base_url")+"/"+row.getImage());
                         Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(imageUrl).apply(RequestOptions.fitCenterTransform()).into(holder.ivServiceAttachment);
                     }else{
                         // Clearing cancels any Glide request still pending on this recycled
                         // ImageView, so an earlier row's attachment cannot arrive late. Setting
                         // the drawable to null blanks the view.
                         Glide.with(mContext).clear(holder.ivServiceAttachment);
                         holder.ivServiceAttachment.setImageDrawable(null);
                     }
                 }
            }
        }else{
            holder.serviceLayout.setVisibility(View.GONE);
        }



        // The position is stored under a view-specific key, and the listener reads it back from
        // the clicked view. The click then resolves against the current tag and the current list
        // rather than a captured row.
        holder.ivServiceAttachment.setTag(R.id.ivServiceAttachment,position);
        holder.ivServiceAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Taps open the dialog only when the row has an image name. The listener is
               // attached even when the service section is hidden, but a GONE view receives no
               // taps.
               if(!TextUtils.isEmpty(data.get((Integer) view.getTag(R.id.ivServiceAttachment)).getImage())){
                   dialogShow(data.get((Integer) view.getTag(R.id.ivServiceAttachment)).getImage());
               }
            }
        });


        // The PUC section follows the same rules as the service section, using poc_date,
        // poc_status, the poc costs, poc_complete_date and poc_image. It falls back to the
        // pucStatus default when poc_status is empty.
        if(!TextUtils.isEmpty(row.getPoc_date())){

            if(row.getPoc_date().equalsIgnoreCase("NA")){
                holder.pucLayout.setVisibility(View.GONE);

            }else{
                holder.pucLayout.setVisibility(View.VISIBLE);

                if(!TextUtils.isEmpty(row.getPoc_status())){
                    pucStatus=row.getPoc_status();
                }

                holder.tvPucStatus.setText(mContext.getString(R.string.PucStatus)+":");

                holder.tvEstimatedPucCost.setText(mContext.getString(R.string.EstimatedPUCCost)+":");

                holder.tvActualPucCost.setText(mContext.getString(R.string.ActualPucCost)+":");

                holder.tvPucCompletedDate.setText(mContext.getString(R.string.PucCompletedDate)+":");

                holder.tvPucStatusValue.setText(ServiceStatusEnum.getType(pucStatus).toString());

                holder.tvEstimatedPucCostValue.setText(row.getPoc_estimated_cost());


                // A pending PUC status hides the actual cost, completed date and attachment views.
                // Any other status shows them and loads the poc image.
                if(pucStatus.equalsIgnoreCase(ServiceStatusEnum.PENDING.toString())){
                    holder.tvActualPucCost.setVisibility(View.GONE);
                    holder.tvPucCompletedDate.setVisibility(View.GONE);
                    holder.ivPucAttachment.setVisibility(View.GONE);

                    holder.tvActualPucCostValue.setVisibility(View.GONE);
                    holder.tvPucCompletedDateValue.setVisibility(View.GONE);
                    holder.tvPucAttachment.setVisibility(View.GONE);
                }else{
                    holder.tvActualPucCost.setVisibility(View.VISIBLE);
                    holder.tvPucCompletedDate.setVisibility(View.VISIBLE);
                    holder.ivPucAttachment.setVisibility(View.VISIBLE);

                    holder.tvActualPucCostValue.setVisibility(View.VISIBLE);
                    holder.tvPucCompletedDateValue.setVisibility(View.VISIBLE);
                    holder.tvPucAttachment.setVisibility(View.VISIBLE);

                    holder.tvActualPucCostValue.setText(row.getPoc_cost());
                    holder.tvPucCompletedDateValue.setText(row.getPoc_complete_date());

                    if(!TextUtils.isEmpty(row.getPoc_image())){
                        String imageUrl=(AppSharePrefs.getInstance().readStringInSPrefs(mContext,"image_base_url")+"/"+row.getPoc_image());
                        Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(imageUrl).apply(RequestOptions.fitCenterTransform()).into(holder.ivPucAttachment);
                    }else{
                        Glide.with(mContext).clear(holder.ivPucAttachment);
                        holder.ivPucAttachment.setImageDrawable(null);
                    }
                    // Unlike the service thumbnail, the PUC tag and listener are set only in the
                    // non-pending branch, where the thumbnail is visible.
                    holder.ivPucAttachment.setTag(R.id.ivPucAttachment,position);
                    holder.ivPucAttachment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(!TextUtils.isEmpty(data.get((Integer) view.getTag(R.id.ivPucAttachment)).getPoc_image())){
                                dialogShow(data.get((Integer) view.getTag(R.id.ivPucAttachment)).getPoc_image());
                            }
                        }
                    });
                }
            }
        }else{
            holder.pucLayout.setVisibility(View.GONE);
        }


        return view;
    }

    /**
     * Builds and shows a new cancelable dialog for each call, dismissed by back or an outside
     * touch. It loads the image at the base URL plus "/" plus imagePath into the dialog's image
     * view with the shared placeholder and error options.
     */
    public void dialogShow(String imagePath){

        Dialog dialog = new Dialog(mContext,R.style.DialogTheme);
        Window window=dialog.getWindow();
        // The window is sized to full width and content height and centered before the content
        // view is set.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.image_dialog);
        // The dialog title is set, but the layout's own tvTitle is also filled below with the
        // ViewAttachment text and the app typeface.
        dialog.setTitle(R.string.FuelImages);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        tvTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
        image = (ImageView) dialog.findViewById(R.id.image);
        tvTitle.setText(R.string.ViewAttachment);
        // The URL is built the same way as for the row thumbnails, so the same image name resolves
        // to the same address in both places.
        String imageUrl=(AppSharePrefs.getInstance().readStringInSPrefs(mContext,"image_base_url")+"/"+imagePath);
            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(imageUrl).apply(RequestOptions.fitCenterTransform()).into(image);
        dialog.show();
    }

    /**
     * Caches each row's child views so binding avoids repeated findViewById calls. It holds labels
     * and values for both sections, the two section containers and the two attachment image views.
     */
    private static class ViewHolder {
        TextView tvVehicleName,tvVehicleNameValue,tvDriverName,tvDriverNameValue,tvServiceStatus,tvServiceStatusValue,tvEstimatedServiceCost,
                tvEstimatedServiceCostValue,tvActualServiceCost,tvActualServiceCostValue,tvServiceCompletedDate,tvServiceCompletedDateValue,tvServiceAttachment;

        TextView tvPucStatus,tvPucStatusValue,tvEstimatedPucCost,
                tvEstimatedPucCostValue,tvActualPucCost,tvActualPucCostValue,tvPucCompletedDate,tvPucCompletedDateValue,tvPucAttachment;

        RelativeLayout pucLayout,serviceLayout;
        ImageView ivServiceAttachment,ivPucAttachment;


    }
}
