/*
 * Binds a list of trip records into swipeable rows and routes the row actions back to the owning
 * fragment. Each bind shows the title, an "Added By" creator line and the vehicle name, loads a
 * circle-cropped vehicle image with Glide from a base URL kept in shared preferences, and picks a
 * background colour from the row position. Dragging a row from its right edge reveals edit and
 * delete actions. Edit starts AddCheckListActivity through the fragment, and delete opens a
 * confirmation dialog that hands a DeleteCheckList to CheckListFragment. The prevSwipedLayout
 * field is shared by all rows, so releasing a new row closes the one opened before it, and both
 * dialog buttons close it as well.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.talvania.AddCheckListActivity;
import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.fragments.CheckListFragment;
import com.talvania.fragments.ExpandAnimation;
import com.talvania.model.DeleteCheckList;
import com.talvania.model.GetCheckList;
import com.talvania.model.GetTrip;
import com.talvania.swipelayout.SwipeLayout;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import java.util.ArrayList;

public class TripsAndCheckListAdapter extends RecyclerView.Adapter<TripsAndCheckListAdapter.ViewHolder> {
    /**
     * Holds the swipe layout most recently released by a drag. Being one field for the whole
     * adapter is what lets a new swipe close the previous row. It is null until the first drag
     * ends.
     */
    public SwipeLayout prevSwipedLayout;
    private Context ctx;
    /**
     * Backing list for getItemCount and onBindViewHolder; setData replaces the reference rather
     * than merging into it, and it must be non-null for getItemCount.
     */
    private ArrayList<GetTrip.InnerData> getTrip;
    /**
     * Cast to CheckListFragment for both deletion and the edit launch, so it must be that fragment
     * type.
     */
    Fragment fragment;
    RequestOptions requestOptions;

    public TripsAndCheckListAdapter(Fragment fragment, Context context, ArrayList<GetTrip.InnerData> getTrips) {
        ctx = context;
        prevSwipedLayout = null;
        getTrip = getTrips;
        this.fragment = fragment;
        // Placeholder and error both show users_new. Disk and memory caching are both switched
        // off, so each bind loads the vehicle image from its source again.
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.users_new);
        requestOptions.error(R.drawable.users_new);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
    }

    // this used to update the array list and refresh the adapater
    public void setData(ArrayList<GetTrip.InnerData> getTrips) {
        // Swaps the list and refreshes everything; with no diffing, every visible row is bound
        // again.
        getTrip = getTrips;
        notifyDataSetChanged();
    }

    @Override
    public TripsAndCheckListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent for layout params but not attached, because RecyclerView
        // attaches the row itself.
        View v = LayoutInflater.from(ctx).inflate(R.layout.tripsandchecklistrow, parent, false);
        TripsAndCheckListAdapter.ViewHolder vhItem = new TripsAndCheckListAdapter.ViewHolder(v);
        return vhItem;
    }

    @Override
    public int getItemCount() {
        return getTrip.size();
    }

    /**
     * Shows a delete confirmation for one checklist row that can't be dismissed by back or an
     * outside tap; only its two buttons close it. Title and message are styled through
     * Constant.actionBarTitle.
     */
    public void confirmationAlertDialog(String alertTitle, String alertMessage, final GetCheckList.Rows model) {
        SpannableString ss = Constant.actionBarTitle(ctx, alertMessage);
        SpannableString st = Constant.actionBarTitle(ctx, alertTitle);

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(ctx);
        builder.setTitle(st);

        builder.setMessage(ss)
                .setCancelable(false)
                .setPositiveButton(ctx.getResources().getString(R.string.CommonDelete), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        // Closes any open swipe row before the delete request goes to the
                        // fragment.
                        if (prevSwipedLayout != null) {
                            prevSwipedLayout.close();
                        }
                        // Only the row id is put in the request; CheckListFragment.deleteCheckList
                        // performs the deletion.
                        DeleteCheckList deleteCheckList = new DeleteCheckList();
                        deleteCheckList.setChecklist_id(model.getId());
                        ((CheckListFragment) fragment).deleteCheckList(deleteCheckList);
                        dialog.cancel();
                    }
                });
        // Cancel does nothing to the data; it only closes the open swipe row and dismisses the
        // dialog.
        builder.setCancelable(false).setNegativeButton(ctx.getResources().getString(R.string.CommonCancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // to close the swipe layout if is open
                if (prevSwipedLayout != null) {
                    prevSwipedLayout.close();
                }
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        // The buttons are recoloured and given the font after show(), since the dialog's buttons
        // exist only once it has been shown.
        alert.show();
        // The font is read from assets each time a dialog opens.
        Typeface tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/quicksandmedium.ttf");
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ctx.getResources().getColor(R.color.colorPrimary));

        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(tf);
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTypeface(tf);

    }

    @Override
    public void onBindViewHolder(TripsAndCheckListAdapter.ViewHolder viewHolder, int i) {
        final GetTrip.InnerData user = getTrip.get(i);

        ((RelativeLayout.LayoutParams) viewHolder.bottomlayoutNew.getLayoutParams()).topMargin = -50;
        ((RelativeLayout.LayoutParams) viewHolder.bottomlayoutNew.getLayoutParams()).bottomMargin = -20;

        viewHolder.bottomlayoutNew.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(user.getTrip_title())) {
            viewHolder.txtTitle.setText(user.getTrip_title());
        } else {
            viewHolder.txtTitle.setText("");
        }
        if (!TextUtils.isEmpty(user.getAdded_by())) {
            // A missing creator shows "--NA--" in place of the whole "Added By" line.
            viewHolder.txtCreatedBy.setText("Added By: " + user.getAdded_by());
        } else {
            viewHolder.txtCreatedBy.setText("--NA--");
        }
        if (!TextUtils.isEmpty(user.getVehicle_name())) {
            viewHolder.txtVehicle_name.setText(user.getVehicle_name());
        } else {
            viewHolder.txtVehicle_name.setText("");
        }
        if (!TextUtils.isEmpty(user.getVehicle_image_url())) {
            //FOR VEHICLE IMAGE
            String mainImageURL = AppSharePrefs.getInstance().readStringInSPrefs(ctx, "image_base_url") + "/" + user.getVehicle_image_url();

            Glide.with(ctx).setDefaultRequestOptions(requestOptions)
                    .load(mainImageURL)
                    .apply(RequestOptions.circleCropTransform())
                    .into(viewHolder.imgVehicalImage);

        } else {
            // Clears any earlier Glide request on this view before setting the default image, so a
            // recycled row can't later receive another row's image.
            Glide.with(ctx).clear(viewHolder.imgVehicalImage);
            viewHolder.imgVehicalImage.setImageResource(R.drawable.users_new);
        }
        // Colours cycle every seven rows: row 9 gives 9 % 7 = 2 and takes the third entry of
        // Utils.subLayoutColorNew.
        int subLayoutColorPosition = i % 7;
        viewHolder.swipeLayout.setBackgroundResource(Utils.subLayoutColorNew[subLayoutColorPosition]);

        //Use to edit the item
        viewHolder.EditThread.setTag(user);
        viewHolder.EditThread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetCheckList.Rows user = (GetCheckList.Rows) v.getTag();
                // Started through the fragment's startActivityForResult with request code 1, so
                // the result returns to CheckListFragment. The row is passed under "checkListRow"
                // with Type "EditCheckList".
                Intent intent = new Intent(ctx, AddCheckListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("checkListRow", user);
                intent.putExtras(bundle);
                intent.putExtra("Type", "EditCheckList");
                ((CheckListFragment) fragment).startActivityForResult(intent, 1);
            }
        });

        //Use to delete  thread
        viewHolder.deleteThread.setTag(user);
        viewHolder.deleteThread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetCheckList.Rows model = (GetCheckList.Rows) v.getTag();
                // Delete only opens the confirmation; the row is passed along so the positive
                // button can read its id.
                confirmationAlertDialog(ctx.getString(R.string.DeleteCheckListTitle), ctx.getString(R.string.DeleteCheckListMsg), model);
            }
        });
        // In PullOut mode the options view slides in beside the row surface rather than being
        // uncovered beneath it.
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

        //add drag edge
        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.options));
        viewHolder.swipeLayout.setLeftSwipeEnabled(false);
        viewHolder.swipeLayout.mViewBoundCache.clear();
        // Adds the listener once per holder. Without this flag each rebind of a recycled holder
        // would stack another listener, and every release would run the close logic several times.
        if (!viewHolder.swipeListenerAdded) {
        viewHolder.swipeListenerAdded = true;
        viewHolder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onClose(SwipeLayout layout) {
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            @Override
            public void onOpen(SwipeLayout layout) {
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            // Runs whenever the finger lifts after a drag, whether or not the row ends up open.
            // That is where the single-open-row rule is enforced.
            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                // if any previous layout is swiped open, close it.
                // layout != prevSwipedLayout is required else the current swiped layout would be closed too.
                if (prevSwipedLayout != null && layout != prevSwipedLayout) {
                    prevSwipedLayout.close();
                }
                prevSwipedLayout = layout;
            }
        });
        }

        // Stores the current position on the layout; nothing in this adapter reads it back.
        viewHolder.swipeLayout.setTag(i);
        viewHolder.swipeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout is made unclickable while the expand animation is started and is made
                // clickable again within the same call.
                viewHolder.swipeLayout.setClickable(false);

                ExpandAnimation expandAni = new ExpandAnimation(viewHolder.bottomlayoutNew, 400);
                viewHolder.bottomlayoutNew.startAnimation(expandAni);
                viewHolder.bottomlayoutNew.setVisibility(View.VISIBLE);
                viewHolder.swipeLayout.setClickable(true);
            }
        });
    }

    @Override
    public long getItemId(int i) {
        // All items report id 0.
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * EditThread and deleteThread are the edit and delete labels inside the swipe options
         * view.
         */
        public TextView txtTitle, EditThread, deleteThread, txtCreatedBy, txtVehicle_name;
        public ImageView imgVehicalImage;
        public RelativeLayout mainLayout, subLayout, expandLayout;
        public LinearLayout bottomlayout, bottomlayoutNew;
        public SwipeLayout swipeLayout;
        /**
         * Becomes true once this holder's swipe layout has its listener, so later binds skip
         * adding another.
         */
        boolean swipeListenerAdded;

        public ViewHolder(View view) {
            super(view);
            // Views are looked up once per holder, and the app font is applied here rather than on
            // every bind.
            mainLayout = (RelativeLayout) view.findViewById(R.id.mainLayout);
            subLayout = (RelativeLayout) view.findViewById(R.id.subLayout);
            bottomlayout = (LinearLayout) view.findViewById(R.id.bottomlayout);
            bottomlayoutNew = (LinearLayout) view.findViewById(R.id.bottomlayoutNew);
            expandLayout = (RelativeLayout) view.findViewById(R.id.expandLayout);
            txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            txtTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
            txtCreatedBy = (TextView) view.findViewById(R.id.txtCreatedBy);
            txtCreatedBy.setTypeface(FleetProAdminApplication.fontTypeFace);
            txtVehicle_name = (TextView) view.findViewById(R.id.vehicle_name);
            txtVehicle_name.setTypeface(FleetProAdminApplication.fontTypeFace);
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipeLayout);
            EditThread = (TextView) view.findViewById(R.id.EditThread);
            deleteThread = (TextView) view.findViewById(R.id.deleteThread);
            imgVehicalImage = (ImageView) view.findViewById(R.id.imgVehicalImage);

        }
    }
}
