/*
 * Shows part requests in a ListView. Each row lists the vehicle, description, part name, quantity,
 * estimated and actual cost, vendor and status, and has an attachment button plus a right-edge
 * swipe panel with approve and reject actions. Approve asks for confirmation in an AlertDialog,
 * and reject opens a dialog that collects a comment. Both build a PartRequestModel, with status
 * "1" for approve and "3" for reject, and hand it to setPartRequest on the owning fragment.
 * Swiping is enabled only for rows whose status is "0", and prevSwipedLayout is shared across rows
 * so that releasing a swipe on one row closes the row swiped before it.
 */
package com.talvania.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.fragments.PartsFragment;
import com.talvania.model.GetPart;
import com.talvania.model.PartRequestModel;
import com.talvania.swipelayout.SwipeLayout;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import java.util.ArrayList;

public class PartsAdapter extends BaseAdapter implements View.OnClickListener {


    private Context ctx;
    ViewHolder viewHolder;
    private LayoutInflater lInflater;
    private ArrayList<GetPart.Rows> partsList;
    /**
     * Holds the swipe row the user last released. Every row's listener reads and replaces it, so
     * opening a second row closes the first.
     */
    public SwipeLayout prevSwipedLayout;
    int length = 0;
    /**
     * getView paints the row whose position equals selectedIndex white; the value -1 matches no
     * position.
     */
    private int selectedIndex = -1;
    private int lastIndex = -1;

    /**
     * These views belong to the most recently opened dialog, and each dialog call overwrites them.
     * The reject handler reads tvEditComment, so the comment comes from the latest reject dialog.
     */
    ImageView image;
    TextView tvEditComment;
    TextView tvTitle;
    /**
     * This must be a PartsFragment, because both dialog handlers cast it before calling
     * setPartRequest.
     */
    Fragment fragment;

    public PartsAdapter(Fragment fragment, Context context, ArrayList<GetPart.Rows> partsList) {
        this.ctx = context;
        lInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        prevSwipedLayout = null;
        this.partsList = partsList;
        this.fragment = fragment;
    }

    /**
     * Stores the new list reference without copying it and redraws the list.
     */
    public void setData(ArrayList<GetPart.Rows> partsList) {
        this.partsList = partsList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // partsList must be non-null; an empty list shows no rows.
        return partsList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh holder is filled only when a row is inflated. For a recycled row it is replaced
        // by the holder stored in the tag, which keeps that view's swipeListenerAdded flag.
        viewHolder = new ViewHolder();
        if (convertView == null) {
            // The row is inflated against the parent with attachToRoot set to false, so its layout
            // parameters resolve while the ListView stays in charge of attaching it.
            convertView = lInflater.inflate(R.layout.partsrow, parent, false);

            viewHolder.mainLayout = convertView.findViewById(R.id.mainLayout);
            viewHolder.subLayout = convertView.findViewById(R.id.subLayout);
            viewHolder.expandLayout = convertView.findViewById(R.id.expandLayout);
            viewHolder.tvVehicleName = convertView.findViewById(R.id.tvVehicleName);
            viewHolder.tvVehicleName.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvDescription = convertView.findViewById(R.id.tvDescription);
            viewHolder.tvDescription.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvPartName = convertView.findViewById(R.id.tvPartName);
            viewHolder.tvPartName.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvQuantity = convertView.findViewById(R.id.tvQuantity);
            viewHolder.tvQuantity.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvEstimateCost = convertView.findViewById(R.id.tvEstimateCost);
            viewHolder.tvEstimateCost.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvActualCost = convertView.findViewById(R.id.tvActualCost);
            viewHolder.tvActualCost.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvVendorName = convertView.findViewById(R.id.tvVendorName);
            viewHolder.tvVendorName.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvStatus = convertView.findViewById(R.id.tvStatus);
            viewHolder.tvStatus.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.imgAttachment = convertView.findViewById(R.id.imgAttachment);
            viewHolder.swipeLayout = convertView.findViewById(R.id.swipeLayout);
            viewHolder.tvApproved = convertView.findViewById(R.id.tvApproved);
            viewHolder.tvApproved.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvReject = convertView.findViewById(R.id.tvReject);
            viewHolder.tvReject.setTypeface(FleetProAdminApplication.fontTypeFace);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();

        }

        // Each field gets either the value or a fallback, so a recycled row never shows its
        // previous record. Plain fields fall back to empty text, and labelled fields fall back to
        // the label followed by ": NA"; for example, a part with no vendor shows the VendorName
        // string followed by ": NA".
        if (!TextUtils.isEmpty(partsList.get(position).getVehicle())) {
            viewHolder.tvVehicleName.setText(partsList.get(position).getVehicle());
        } else {
            viewHolder.tvVehicleName.setText("");
        }
        if (!TextUtils.isEmpty(partsList.get(position).getDescription())) {
            viewHolder.tvDescription.setText(partsList.get(position).getDescription());
        } else {
            viewHolder.tvDescription.setText("");
        }
        if (!TextUtils.isEmpty(partsList.get(position).getName())) {
            viewHolder.tvPartName.setText(ctx.getResources().getString(R.string.PartsName) + ": " + partsList.get(position).getName());
        } else {
            viewHolder.tvPartName.setText(ctx.getResources().getString(R.string.PartsName) + ": NA");
        }
        if (!TextUtils.isEmpty(partsList.get(position).getQuantity())) {
            viewHolder.tvQuantity.setText(ctx.getResources().getString(R.string.Quantity) + ": " + partsList.get(position).getQuantity());
        } else {
            viewHolder.tvQuantity.setText(ctx.getResources().getString(R.string.Quantity) + ": NA");
        }
        if (!TextUtils.isEmpty(partsList.get(position).getEstimate_cost())) {
            viewHolder.tvEstimateCost.setText(ctx.getResources().getString(R.string.CommonEstimatedCost) + ": " + partsList.get(position).getEstimate_cost());
        } else {
            viewHolder.tvEstimateCost.setText(ctx.getResources().getString(R.string.CommonEstimatedCost) + ": NA");
        }
        if (!TextUtils.isEmpty(partsList.get(position).getCost())) {
            viewHolder.tvActualCost.setText(ctx.getResources().getString(R.string.ActualCost) + ": " + partsList.get(position).getCost());
        } else {
            viewHolder.tvActualCost.setText(ctx.getResources().getString(R.string.ActualCost) + ": NA");

        }
        if (!TextUtils.isEmpty(partsList.get(position).getVendor_name())) {
            viewHolder.tvVendorName.setText(ctx.getResources().getString(R.string.VendorName) + ": " + partsList.get(position).getVendor_name());
        } else {
            viewHolder.tvVendorName.setText(ctx.getResources().getString(R.string.VendorName) + ": NA");

        }

        if (!TextUtils.isEmpty(partsList.get(position).getFlag())) {
            viewHolder.tvStatus.setText(ctx.getResources().getString(R.string.Status) + ": " + partsList.get(position).getFlag());
        } else {
            viewHolder.tvStatus.setText(ctx.getResources().getString(R.string.Status) + ": NA");
        }
        // The attachment button is enabled at full opacity only when the row has an image path;
        // otherwise it is disabled and drawn at half opacity.
        if (!TextUtils.isEmpty(partsList.get(position).getImage())) {
            viewHolder.imgAttachment.setEnabled(true);
            viewHolder.imgAttachment.setClickable(true);
            viewHolder.imgAttachment.setAlpha(1f);
        } else{
            viewHolder.imgAttachment.setEnabled(false);
            viewHolder.imgAttachment.setClickable(false);
            viewHolder.imgAttachment.setAlpha(.5f);
        }

        // The listeners are replaced on every bind, so each one captures this bind's position and
        // reads the list entry at that position when it is clicked.
        viewHolder.imgAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(partsList.get(position).getImage())) {
                    dialogShow(partsList.get(position).getImage());
                }else{
                    Toast.makeText(ctx, "image is not availabe.", Toast.LENGTH_LONG).show();
                }
            }
        });

        viewHolder.tvApproved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Approve asks for confirmation before anything is sent, while reject goes
                // straight to a dialog that collects a comment.
                confirmationAlertDialog(ctx.getString(R.string.CommonApproved),
                        ctx.getString(R.string.ApprovedMsg), partsList.get(position).getId());
            }
        });

        viewHolder.tvReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rejectDialogShow(partsList.get(position).getId());
            }
        });

        // position % 16 keeps the index in 0..15, so colours repeat every sixteen rows; for
        // example, position 17 uses entry 1 of both colour tables.
        int speacialposition = position % 16;
        viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[speacialposition]);
        AnimationUtils.loadAnimation(ctx, R.anim.slide_out);
        // The selected row and the last row get white instead of the cycled colour; with 5 rows,
        // position 4 is white.
        if (selectedIndex == position) {
            viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(R.color.white));
        }

        else if (position == partsList.size() - 1) {
            viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(R.color.white));
        }   else {
            viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(Utils.mainlayoutcolor[speacialposition]));
        }

        // In PullOut mode the options panel slides in from the right edge. Left swipes are turned
        // off, so only that right panel can be revealed.
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.options));
        viewHolder.swipeLayout.setLeftSwipeEnabled(false);
        viewHolder.swipeLayout.mViewBoundCache.clear();
        // The flag lives in the holder, which stays with the recycled view, so each SwipeLayout
        // gets one listener however often it is rebound. Without the flag, a new listener would be
        // added on every scroll.
        if (!viewHolder.swipeListenerAdded) {
        viewHolder.swipeListenerAdded = true;
        viewHolder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout view) {
            }

            @Override
            public void onOpen(SwipeLayout swipeLayout) {
            }

            @Override
            public void onStartClose(SwipeLayout swipeLayout) {
            }

            @Override
            public void onClose(SwipeLayout swipeLayout) {
            }

            @Override
            public void onUpdate(SwipeLayout swipeLayout, int leftOffset, int topOffset) {
                //you are swiping.
            }

            @Override
            public void onHandRelease(SwipeLayout swipeLayout, float xvel, float yvel) {
                //when user's hand released.
                if (prevSwipedLayout != null) {
                    if (swipeLayout != prevSwipedLayout) prevSwipedLayout.close();
                }
                prevSwipedLayout = swipeLayout;
            }
        });
        }

        // Only rows with status "0" can be swiped to reach approve and reject; any other status,
        // such as "1", locks the row. getStatus must be non-null at this point.
        if (partsList.get(position).getStatus().equalsIgnoreCase("0")) {
            viewHolder.swipeLayout.setSwipeEnabled(true);
        } else {
            viewHolder.swipeLayout.setSwipeEnabled(false);
        }
        return convertView;
    }

    /**
     * Holds the row's child views. swipeListenerAdded stays with the recycled view, which keeps
     * each SwipeLayout to a single listener.
     */
    public static class ViewHolder {
        public RelativeLayout mainLayout;
        public TextView tvVehicleName;
        public TextView tvDescription;
        public TextView tvPartName;
        public TextView tvQuantity;
        public TextView tvEstimateCost;
        public TextView tvActualCost;
        public TextView tvVendorName;
        public TextView tvStatus;
        public RelativeLayout subLayout;
        public RelativeLayout expandLayout;
        public LinearLayout bottomlayout;

        public ImageView imgAttachment;

        public TextView tvApproved;
        public TextView tvReject;

        public SwipeLayout swipeLayout;
        boolean swipeListenerAdded;

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Shows the attachment in a cancelable dialog. The image path is joined to the stored
     * image_base_url with a slash, so base "B" and path "x.jpg" load "B/x.jpg".
     */
    public void dialogShow(String image1) {
        final Dialog dialog = new Dialog(ctx, R.style.DialogTheme);
        dialog.getWindow().setGravity(

                Gravity.CENTER);
        dialog.setContentView(R.layout.image_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        tvTitle = dialog.findViewById(R.id.tvTitle);
        tvTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
        image = dialog.findViewById(R.id.image);
        tvTitle.setText("View Attachment");
        String imageUrl = AppSharePrefs.getInstance().readStringInSPrefs(ctx, "image_base_url") + "/" + image1;
        Glide.with(ctx).load(imageUrl).into(image);

        dialog.show();
    }

    /**
     * Builds an approve/cancel dialog that cannot be dismissed by back or an outside tap.
     * Approving sends the part id with status "1" and an empty comment to the fragment.
     */
    public void confirmationAlertDialog(String strTitle, String message, final String modelId) {
        SpannableString ss2 = Constant.actionBarTitle(ctx, message);
        SpannableString ss1 = Constant.actionBarTitle(ctx, strTitle);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(ss1);
        builder.setMessage(ss2).setCancelable(false).setPositiveButton(ctx.getResources().getString(R.string.CommonApproved), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                PartRequestModel model = new PartRequestModel();
                model.setPart_id(modelId);
                model.setStatus("1");
                model.setComment("");
                ((PartsFragment) fragment).setPartRequest(model);
            dialog.cancel();
            }
        });
        builder.setCancelable(false)
                .setNegativeButton(ctx.getResources().getString(R.string.CommonCancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = builder.create();
        // The dialog buttons exist only after show(), so their colour and font are set after it;
        // getButton called before show() returns null.
        alert11.show();
        Typeface font = Typeface.createFromAsset(ctx.getAssets(), "fonts/quicksandmedium.ttf");
        alert11.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
        alert11.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
        alert11.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(font);
        alert11.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(font);
    }

    /**
     * Opens a full-size dialog with a transparent background and a comment field. Reject sends the
     * part id with status "3" and the typed comment, and Cancel only closes the dialog.
     */
    public void rejectDialogShow(final String modelId) {
        final Dialog dialog = new Dialog(ctx);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.reject_leave_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        tvTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvTitle.setText(ctx.getResources().getString(R.string.RejectPart));
        TextView tvComment = dialog.findViewById(R.id.tvComment);
        tvComment.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvEditComment = dialog.findViewById(R.id.tvEditComment);
        tvEditComment.setTypeface(FleetProAdminApplication.fontTypeFace);
        TextView tvReject = dialog.findViewById(R.id.tvReject);
        tvReject.setTypeface(FleetProAdminApplication.fontTypeFace);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        tvCancel.setTypeface(FleetProAdminApplication.fontTypeFace);

        tvReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PartRequestModel model = new PartRequestModel();
                model.setPart_id(modelId);
                model.setStatus("3");
                // The comment is read from the field when Reject is clicked, and it may be empty.
                model.setComment(tvEditComment.getText().toString());
                ((PartsFragment) fragment).setPartRequest(model);
                dialog.cancel();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                dialog.dismiss();
            }
        });
        dialog.show();

    }
}
