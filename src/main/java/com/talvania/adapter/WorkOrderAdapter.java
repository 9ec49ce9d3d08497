/*
 * Binds a list of work-order rows, each with a title, vehicle name, coloured status and vehicle
 * image, inside a swipe layout whose right edge reveals Edit and Delete actions. getView reuses
 * row views through a ViewHolder and stores the row's model in each clickable view's tag, so click
 * handlers read the current row even after recycling. A single shared prevSwipedLayout field
 * tracks the last swiped row, and it is closed when another row is released or when an action is
 * taken. Tapping the row opens AddEditWorkOrderActivity in view mode and Edit opens it in edit
 * mode, both through the hosting fragment; Delete asks for confirmation before handing a
 * DeleteOrder to the fragment.
 */
package com.talvania.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvania.AddEditWorkOrderActivity;
import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.fragments.WorkOrderFragment;
import com.talvania.model.DeleteOrder;
import com.talvania.model.GetOrder;
import com.talvania.swipelayout.SwipeLayout;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import java.util.ArrayList;

public class WorkOrderAdapter extends BaseAdapter {

    /**
     * Shared by every row: the swipe layout most recently released by the user, so that at most
     * one row stays pulled open at a time.
     */
    public SwipeLayout prevSwipedLayout = null;
    private LayoutInflater inflater;
    /**
     * Backing list read directly by getCount and getView, so positions passed to getView index
     * straight into it.
     */
    private ArrayList<GetOrder.Rows> data;
    private Context mContext;
    Fragment fragment;
    RequestOptions requestOptions;

    public WorkOrderAdapter(Fragment fragment, Context mContext,
                            ArrayList<GetOrder.Rows> data) {
        super();
        this.inflater = LayoutInflater.from(mContext);
        this.data = data;
        this.mContext = mContext;
        this.fragment = fragment;


        // The same drawable serves as placeholder while loading and as the fallback if the image
        // request fails.
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.work_order_new);
        requestOptions.error(R.drawable.work_order_new);
    }

    /**
     * Replaces the list reference rather than copying it, then triggers a redraw so getCount and
     * getView see the new rows.
     */
    public void setData(ArrayList<GetOrder.Rows> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /*********
     * Create a holder Class to contain inflated xml file elements
     *********/
    private static class ViewHolder {

        TextView tvTitle, tvVehicleName, tvStatus;
        ImageView ivVehicle;
        RelativeLayout mainLayout;
        public SwipeLayout swipeLayout;
        TextView tvEditWorkOrder, tvDeleteWorkOrder;
        /**
         * Lives on the holder, so it survives recycling and keeps getView from stacking a new
         * swipe listener on the same layout each time the view is rebound.
         */
        boolean swipeListenerAdded;

    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // A fresh view is inflated and its children looked up once; the holder saved as the view's
        // tag lets recycled views skip these lookups.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.work_order_listrow, viewGroup, false);

            holder.tvTitle = view.findViewById(R.id.tvTitle);
            holder.tvVehicleName = view.findViewById(R.id.tvVehicleName);
            holder.ivVehicle = view.findViewById(R.id.ivVehicle);
            holder.tvStatus = view.findViewById(R.id.tvStatus);
            holder.mainLayout = view.findViewById(R.id.mainLayout);
            holder.tvEditWorkOrder = view.findViewById(R.id.tvEditWorkOrder);
            holder.tvEditWorkOrder.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvDeleteWorkOrder = view.findViewById(R.id.tvDeleteWorkOrder);
            holder.tvDeleteWorkOrder.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.swipeLayout = view.findViewById(R.id.swipeLayout);
            view.setTag(holder);

            holder.tvTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvVehicleName.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvStatus.setTypeface(FleetProAdminApplication.fontTypeFace);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Swipe settings are reapplied on every bind: only the right edge drags, pulling out the
        // options panel, and left swipes are disabled.
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipeLayout.findViewById(R.id.options));
        holder.swipeLayout.setLeftSwipeEnabled(false);
        holder.swipeLayout.mViewBoundCache.clear();
        if (!holder.swipeListenerAdded) {
        holder.swipeListenerAdded = true;
        holder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            @Override
            public void onOpen(SwipeLayout layout) {
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onClose(SwipeLayout layout) {
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                // When a different row is released, the previously open one is closed first, then
                // this layout becomes the remembered one.
                if (prevSwipedLayout != null && layout != prevSwipedLayout) {
                    prevSwipedLayout.close();
                }
                prevSwipedLayout = layout;
            }
        });
        }

        // Text, status colour, image and click tags below are all reset per bind because a
        // recycled view still shows the previous row's values.
        GetOrder.Rows model = data.get(i);
        holder.tvTitle.setText(model.getOrder_name());
        holder.tvVehicleName.setText(model.getVehicle_name());
        String status = model.getStatus();
        holder.tvStatus.setText(status);
        Utils.setStatusColor(mContext, status, holder.tvStatus);

        // With no image path the default drawable is loaded through Glide anyway, which also
        // replaces any image left in a recycled view.
        if (!TextUtils.isEmpty(model.getVehicle_image_url())) {
            String imageBaseUrl = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "image_base_url");
            // The stored base URL and the row's relative path are joined with a slash, e.g. base
            // "B" and path "v/1.png" give "B/v/1.png".
            String imageURL = imageBaseUrl + "/" + model.getVehicle_image_url();
            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(imageURL).apply(RequestOptions.fitCenterTransform()).into(holder.ivVehicle);


        } else {
            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(R.drawable.work_order_new).apply(RequestOptions.fitCenterTransform()).into(holder.ivVehicle);
        }

        // The listener reads the model back from the clicked view's tag instead of capturing it,
        // so it always matches the row currently bound.
        holder.tvEditWorkOrder.setTag(model);
        holder.tvEditWorkOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prevSwipedLayout != null) {
                    prevSwipedLayout.close();
                }
                GetOrder.Rows rowsModel = (GetOrder.Rows) view.getTag();
                Intent intent = new Intent(mContext, AddEditWorkOrderActivity.class);
                Bundle bundleObject = new Bundle();
                bundleObject.putSerializable("Model", rowsModel);
                // Edit and view launches share request code 1; only this "From" extra ("Edit" or
                // "View") tells the activity which mode to open in.
                intent.putExtra("From", "Edit");
                intent.putExtras(bundleObject);
                // Started through the fragment rather than the context so the result is delivered
                // to that fragment's onActivityResult.
                fragment.startActivityForResult(intent, 1);

            }
        });

        holder.tvDeleteWorkOrder.setTag(model);
        holder.tvDeleteWorkOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                GetOrder.Rows rowsModel = (GetOrder.Rows) view.getTag();
                // Deletion goes through a confirmation dialog; nothing is removed from the list
                // here.
                confirmationAlertDialog(mContext.getString(R.string.DeleteWorkOrderTitle), mContext.getString(R.string.DeleteWorkOrderMsg), rowsModel);

            }
        });

        holder.mainLayout.setTag(model);
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetOrder.Rows rowsModel = (GetOrder.Rows) view.getTag();
                Intent intent = new Intent(mContext, AddEditWorkOrderActivity.class);
                Bundle bundleObject = new Bundle();
                bundleObject.putSerializable("Model", rowsModel);
                intent.putExtras(bundleObject);
                intent.putExtra("From", "View");
                fragment.startActivityForResult(intent, 1);
            }
        });

        return view;
    }

    /**
     * Builds a non-cancelable dialog with styled title and message; confirming sends a DeleteOrder
     * carrying only the row's id to the fragment.
     */
    public void confirmationAlertDialog(String title, String dialogMesg, GetOrder.Rows model) {

        SpannableString ssMsg = Constant.actionBarTitle(mContext, dialogMesg);
        SpannableString ssTitle = Constant.actionBarTitle(mContext, title);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(ssTitle);
        builder.setMessage(ssMsg).setCancelable(false)
                .setPositiveButton(mContext.getResources().getString(R.string.CommonDelete),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (prevSwipedLayout != null) {
                                    prevSwipedLayout.close();
                                }
                                DeleteOrder deleteTrip = new DeleteOrder();
                                deleteTrip.setOrder_id(model.getId());
                                ((WorkOrderFragment) fragment).deleteWorkOrder(deleteTrip);
                                dialog.cancel();
                            }
                        });
        // With cancel disabled the dialog can only be left through a button, so both paths close
        // the swiped row.
        builder.setCancelable(false).setNegativeButton(mContext.getResources().getString(R.string.CommonCancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (prevSwipedLayout != null) {
                            prevSwipedLayout.close();
                        }
                        dialog.cancel();
                    }
                });

        // The buttons are styled after show() because AlertDialog creates its button views only
        // once it is shown, and getButton returns null before that.
        AlertDialog alert = builder.create();
        alert.show();
        // The font asset is loaded again on every dialog and applied to both buttons along with
        // the primary colour.
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/quicksandmedium.ttf");
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(tf);
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(tf);
    }

}
