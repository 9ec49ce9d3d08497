/*
 * Backs a RecyclerView of trip summaries, one GetTrip.InnerData per row, and opens a bottom action
 * sheet when a row is tapped. Rows are filled in onBindViewHolder from the shared
 * assignInspectionList, which setData can swap out. The sheet's actions (checklist, assign order,
 * cancel trip) go to the host: to the TripsAndChecklistFragment if one was given, otherwise to the
 * TripsActivity that is the adapter's context. Cancelling a trip first passes through
 * confirmationAlertDialog. The RecyclerView constructor also adds paging: scrolling near the end
 * calls OnLoadMoreListener once, and the loading flag blocks further calls until setLoaded is
 * called.
 */
package com.talvania.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvania.FleetProAdminApplication;
import com.talvania.PermissionEnum;
import com.talvania.PlayBackActivity;
import com.talvania.R;
import com.talvania.TripsActivity;
import com.talvania.fragments.TripsAndChecklistFragment;
import com.talvania.interfaces.OnLoadMoreListener;
import com.talvania.model.CancelTrip;
import com.talvania.model.GetTrip;
import com.talvania.model.OrderByVehicle;
import com.talvania.swipelayout.SwipeLayout;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import java.util.ArrayList;

public class TripAndCheckListAdapter1 extends RecyclerView.Adapter<TripAndCheckListAdapter1.ViewHolder> implements
        View.OnClickListener{
    /**
     * Rows in display order; a null entry marks a loading placeholder (see getItemViewType) and is
     * skipped when binding.
     */
    ArrayList<GetTrip.InnerData> assignInspectionList;
    private Context mContext;
    private LayoutInflater lInflater;
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private int lastVisibleItem, totalItemCount;
    /**
     * When non-null, this swipe row is closed whenever a row is tapped or the cancel-trip dialog
     * is answered.
     */
    public SwipeLayout prevSwipedLayout;
    private String user_id, company_id, access_token;
    private int i = -1, j = -1;
    RequestOptions requestOptions;
    int data = 20;
    boolean showSearch = false;
    /**
     * Set true when a load-more request fires and cleared only by setLoaded, so the listener is
     * not called again on every scroll event while a page is loading.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Number of rows from the end at which the next page is requested.
     */
    private int visibleThreshold = 5;
    /**
     * The TripsAndChecklistFragment whose methods the sheet's actions call; TripsActivity passes
     * null, and the actions then call the same methods of that activity (the adapter's context).
     */
    Fragment fragment;

    @Override
    public int getItemViewType(int position) {
        // A null list entry reports VIEW_PROG; any other entry reports VIEW_ITEM.
        return assignInspectionList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public void setData(ArrayList<GetTrip.InnerData> inspectionList) {
        // Keeps the caller's list itself rather than a copy; the caller must still call a notify
        // method for the change to show.
        assignInspectionList = inspectionList;
    }

    @Override
    public TripAndCheckListAdapter1.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                      int viewType) {
        View itemView;
        // Inflates the same trip row layout whatever viewType is passed.
        itemView = LayoutInflater.from(mContext).inflate(
                R.layout.tripandchecklistrow1, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return assignInspectionList.size();
    }

    public void setLoaded() {
        // Must be called by the host after a requested page has been added, or onScrolled will
        // never ask for another one.
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public void onClick(View view) {
        // Only a view with id rlSearch reacts: it flips showSearch and rebinds every row; clicks
        // from any other view are ignored.
        if (view.getId() == R.id.rlSearch) {
            showSearch = !showSearch;
            notifyDataSetChanged();
        }
    }

    /**
     * This constructor leaves fragment null, so every sheet action casts the RecyclerView's
     * context to TripsActivity. The RecyclerView must already have its layout manager, because
     * paging is set up only if that manager is a LinearLayoutManager.
     */
    public TripAndCheckListAdapter1(final ArrayList<GetTrip.InnerData> list, final RecyclerView view) {
        this.assignInspectionList = list;
        this.mContext = view.getContext();
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.default_vehicle);
        requestOptions.error(R.drawable.default_vehicle);
        if (view.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) view.getLayoutManager();
            // Request more items once the last visible row is within visibleThreshold of the end
            view.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Example: with 20 items and the last visible position at 15, 20 <= 15 + 5
                    // holds, so the next page is requested. loading becomes true even when no
                    // listener is set.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A null entry is a placeholder row and is left exactly as inflated.
        final GetTrip.InnerData model = assignInspectionList.get(position);
        if (model == null) {
            return;
        }
        holder.tvAssignInspectionName.setText(model.getTrip_title());
        holder.tvAssignVehicleName.setText(model.getVehicle_name());
        // The driver icon and name are shown only when a driver name is present; otherwise both
        // are cleared so a recycled row does not keep the previous driver.
        if (!TextUtils.isEmpty(model.getDriver_name())) {
            holder.ivAssignedBy.setVisibility(View.VISIBLE);
            holder.tvAssignedBy.setText(model.getDriver_name());
        } else {
            holder.ivAssignedBy.setVisibility(View.GONE);
            holder.tvAssignedBy.setText("");
        }
        holder.tvDate.setText(model.getStart_date());
        if (!TextUtils.isEmpty(model.getVehicle_image_url())) {
            // The image URL is the stored "image_base_url" preference, a slash, then the trip's
            // vehicle image path.
            String vehicle_image_path = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "image_base_url")
                    + "/" + model.getVehicle_image_url();
            Glide.with(mContext).setDefaultRequestOptions(requestOptions)
                    .load(vehicle_image_path)
                    .apply(RequestOptions.fitCenterTransform())
                    .into(holder.ivAssignInspection);
        } else {
            // Clearing Glide first cancels any load still pending for a recycled view, so an older
            // vehicle image cannot replace the default drawable later.
            Glide.with(mContext).clear(holder.ivAssignInspection);
            holder.ivAssignInspection.setImageResource(R.drawable.default_vehicle);
        }

        // The colours repeat every 16 rows, so both Utils colour arrays need at least 16 entries;
        // for example, position 21 uses index 5.
        int c = position % 16;
        holder.subLayout.setBackgroundResource(Utils.subLayoutColor[c]);
        // The last row in the list gets a white main background instead of the patterned colour.
        if (position == assignInspectionList.size() - 1) {
            holder.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.mainLayout.setBackgroundColor(mContext.getResources().getColor(Utils.mainlayoutcolor[c]));
            holder.subLayout.setBackgroundResource(Utils.subLayoutColor[c]);
        }

        // The sub-layout's view id is replaced by the row position.
        holder.subLayout.setId(position);
        // The first waypoint is the pick-up and the last is the drop point. With a single waypoint
        // only the pick-up text is filled; missing ones are cleared.
        int i = model.getTrip_waypoints_details().size();
        if (i > 0) {
            holder.tvPickUp.setText(model.getTrip_waypoints_details().get(0).getTrip_address());
        } else {
            holder.tvPickUp.setText("");
        }
        if (i > 1) {
            // Example: with three waypoints, pick-up is the address at index 0 and the drop point
            // is the one at index 2.
            holder.tvDropPoint.setText(model.getTrip_waypoints_details().get(i - 1).getTrip_address());
        } else {
            holder.tvDropPoint.setText("");
        }
        if (!TextUtils.isEmpty(model.getDistance())) {
            // Distance is shown in kilometres with a " KM" suffix, for example "12" becomes "12
            // KM"; an empty value shows "0 KM".
            holder.tvDistanc.setText(model.getDistance() + " KM");
        } else {
            holder.tvDistanc.setText("0 KM");
        }
        if (!TextUtils.isEmpty(model.getDuration())) {
            holder.tvDuration.setText(model.getDuration());
        } else {
            holder.tvDuration.setText("0");
        }

        // The model is stored on the view so that the click handler reads the trip bound to this
        // row when it is tapped.
        holder.subLayout.setTag(model);
        holder.subLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prevSwipedLayout != null) {
                    prevSwipedLayout.close();
                }

                // Each tap builds a new Dialog from a fresh layout, so the enabled, colour and
                // visibility changes below never carry over from an earlier tap.
                final GetTrip.InnerData model = (GetTrip.InnerData) v.getTag();
                final Dialog dialog = new Dialog(new ContextThemeWrapper(mContext, R.style.DialogSlideAnim));
                // A transparent window background and bottom gravity make the dialog appear as a
                // sheet anchored to the bottom of the screen.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.setContentView(R.layout.trip_dialog);
                dialog.setCancelable(true);
                final TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
                final TextView tvPlackBack = (TextView) dialog.findViewById(R.id.tvPlackBack);
                final TextView tvCheckList = (TextView) dialog.findViewById(R.id.tvCheckList);
                final TextView tvAssignOrder = (TextView) dialog.findViewById(R.id.tvAssignOrder);
                final TextView tvEdit = (TextView) dialog.findViewById(R.id.tvEdit);
                final TextView tvCancelTrip = (TextView) dialog.findViewById(R.id.tvCancelTrip);

                tvCancel.setTypeface(FleetProAdminApplication.fontTypeFace);
                tvPlackBack.setTypeface(FleetProAdminApplication.fontTypeFace);
                tvCheckList.setTypeface(FleetProAdminApplication.fontTypeFace);
                tvAssignOrder.setTypeface(FleetProAdminApplication.fontTypeFace);
                tvEdit.setTypeface(FleetProAdminApplication.fontTypeFace);
                tvCancelTrip.setTypeface(FleetProAdminApplication.fontTypeFace);
                final View viewCheckList = (View) dialog.findViewById(R.id.viewCheckList);
                final View viewAssignOrder = dialog.findViewById(R.id.viewAssignOrder);
                final View viewCancelTrip = dialog.findViewById(R.id.viewCancelTrip);

                // Playback is only greyed out here for pending trips or when the PLAYBACK
                // permission is missing; the tvPlackBack handler checks the same two conditions
                // before opening the screen.
                if ("pending".equalsIgnoreCase(model.getTrip_status())) {
                    tvPlackBack.setTextColor(mContext.getResources().getColor(R.color.darkGrey));
                }

                if (!Utils.allowPermissionList.contains(PermissionEnum.PLAYBACK.getId())) {
                    tvPlackBack.setTextColor(mContext.getResources().getColor(R.color.darkGrey));
                }

                dialog.show();
                // Trips of type "1" hide the assign-order, checklist and cancel-trip options along
                // with their separator views; all other types show them.
                if (model.getTrip_type().equalsIgnoreCase("1")) {
                    tvAssignOrder.setVisibility(View.GONE);
                    viewAssignOrder.setVisibility(View.GONE);
                    tvCheckList.setVisibility(View.GONE);
                    viewCheckList.setVisibility(View.GONE);
                    tvCancelTrip.setVisibility(View.GONE);
                    viewCancelTrip.setVisibility(View.GONE);
                } else {
                    tvAssignOrder.setVisibility(View.VISIBLE);
                    viewAssignOrder.setVisibility(View.VISIBLE);
                    tvCheckList.setVisibility(View.VISIBLE);
                    viewCheckList.setVisibility(View.VISIBLE);
                    tvCancelTrip.setVisibility(View.VISIBLE);
                    viewCancelTrip.setVisibility(View.VISIBLE);
                }

                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });

                tvPlackBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                        // A greyed-out playback entry still closes the sheet but starts nothing;
                        // otherwise PlayBackActivity is opened with the trip id as "tripId".
                        if (!"pending".equalsIgnoreCase(model.getTrip_status()) && Utils.allowPermissionList.contains(PermissionEnum.PLAYBACK.getId())) {
                            Intent intent = new Intent(mContext, PlayBackActivity.class);
                            intent.putExtra("tripId", model.getId());
                            mContext.startActivity(intent);
                        }
                    }
                });

                tvCheckList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                        // getCheckList receives the trip's checklist id; tvCheckList is disabled
                        // below when that id is empty.
                        if (fragment != null) {
                            ((TripsAndChecklistFragment) fragment).getCheckList(model.getCheck_list_id());
                        } else {
                            ((TripsActivity) mContext).getCheckList(model.getCheck_list_id());
                        }
                    }
                });

                tvCancelTrip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                        // The trip is not cancelled here; it is cancelled only after the user
                        // confirms in confirmationAlertDialog.
                        confirmationAlertDialog(mContext.getString(R.string.CancelTripTitle), mContext.getString(R.string.CancelTripMsg), model);
                    }
                });

                tvAssignOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                        // The order request carries both the vehicle and the trip id; the trip id
                        // is also passed separately to the host.
                        OrderByVehicle orderByVehicle = new OrderByVehicle();
                        orderByVehicle.setVehicle_id(model.getVehicle_id());
                        orderByVehicle.setTrip_id(model.getId());
                        if (fragment != null) {
                            ((TripsAndChecklistFragment) fragment).assignWorkOrder(orderByVehicle,model.getId());
                        } else {
                            ((TripsActivity) mContext).assignWorkOrder(orderByVehicle, model.getId());
                        }
                    }
                });

                // This block has to come after the listeners are set, because setOnClickListener
                // makes a view clickable again and would undo setClickable(false). Without a
                // checklist id, the checklist entry is disabled and cancel-trip is made
                // unclickable; both are shown grey.
                if (TextUtils.isEmpty(model.getCheck_list_id())) {
                    tvCheckList.setEnabled(false);
                    tvCancelTrip.setClickable(false);
                    tvCheckList.setTextColor(Color.GRAY);
                    tvCancelTrip.setTextColor(Color.GRAY);
                } else {
                    tvCheckList.setEnabled(true);
                    tvCancelTrip.setClickable(true);
                    tvCheckList.setTextColor(Color.BLACK);
                    tvCancelTrip.setTextColor(Color.BLACK);
                }

                if (!TextUtils.isEmpty(model.getTrip_status())) {
                    // Only "assigned" or "pending" trips (ignoring case) can take an order or be
                    // cancelled. Any other non-empty status greys out both options, even if the
                    // checklist check above enabled cancel-trip.
                    if (!model.getTrip_status().equalsIgnoreCase("assigned") && !model.getTrip_status().equalsIgnoreCase("pending")) {
                        tvAssignOrder.setEnabled(false);
                        tvCancelTrip.setClickable(false);
                        tvAssignOrder.setTextColor(Color.GRAY);
                        tvCancelTrip.setTextColor(Color.GRAY);
                    }
                }
                // Opening the sheet also rewrites the tapped row's distance and duration, showing
                // "-" for empty values where binding showed "0 KM" and "0".
                if (!TextUtils.isEmpty(model.getDistance())) {
                    holder.tvDistanc.setText(model.getDistance() + " KM");
                } else {
                    holder.tvDistanc.setText("-");
                }
                if (!TextUtils.isEmpty(model.getDuration())) {
                    holder.tvDuration.setText(model.getDuration());
                } else {
                    holder.tvDuration.setText("-");
                }
            }
        });
        // Status indicator colour
        String status = model.getTrip_status().toLowerCase();
        // Status is matched in lower case, so "Pending" and "PENDING" both give orange; any other
        // status sets no indicator background.
        switch (status) {
            case "pending":
                holder.imgSmall.setBackgroundResource(R.drawable.circleshapeorange);
                break;
            case "assigned":
                holder.imgSmall.setBackgroundResource(R.drawable.circleshapegreen);
                break;
            case "cancelled":
                holder.imgSmall.setBackgroundResource(R.drawable.circleshapered);
                break;
            case "in transit":
                holder.imgSmall.setBackgroundResource(R.drawable.circleshapepurple);
                break;
            case "complete":
                holder.imgSmall.setBackgroundResource(R.drawable.circleshapeblue);
                break;
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0L;
    }

    /**
     * Holds the row's views; each TextView it finds is given the application typeface once, when
     * the holder is created, not on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mainLayout,
                subLayout;

        public TextView tvAssignInspectionName, tvAssignVehicleName,
                tvAssignedBy, tvDate, tvEmployeeManagement, tvDriverManagement, tvPickUp,
                tvDropPoint, tvDistanc, tvDuration;
        ImageView ivAssignInspection, ivAssignedBy, ivDate, imgSmall;
        public EditText etSearchView;
        public ViewHolder(View itemView) {
            super(itemView);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.mainLayout);
            subLayout = (RelativeLayout) itemView.findViewById(R.id.subLayout);
            // This white drawable is only the starting background; onBindViewHolder replaces it
            // with the colour for the row's position.
            subLayout.setBackgroundResource(R.drawable.whitedrawablelayout);
            tvAssignInspectionName = (TextView) itemView.findViewById(R.id.tvAssignInspectionName);
            tvAssignInspectionName.setTypeface(FleetProAdminApplication.fontTypeFace);

            tvAssignVehicleName = (TextView) itemView.findViewById(R.id.tvAssignVehicleName);
            tvAssignVehicleName.setTypeface(FleetProAdminApplication.fontTypeFace);

            tvAssignedBy = (TextView) itemView.findViewById(R.id.tvAssignedBy);
            tvAssignedBy.setTypeface(FleetProAdminApplication.fontTypeFace);

            tvDate = (TextView) itemView.findViewById(R.id.tvCreatedDate);
            tvDate.setTypeface(FleetProAdminApplication.fontTypeFace);

            tvDropPoint = (TextView) itemView.findViewById(R.id.tvDropPoint);
            tvDropPoint.setTypeface(FleetProAdminApplication.fontTypeFace);

            tvPickUp = (TextView) itemView.findViewById(R.id.tvPickUp);
            tvPickUp.setTypeface(FleetProAdminApplication.fontTypeFace);

            ivAssignedBy = (ImageView) itemView.findViewById(R.id.ivAssignedBy);
            ivAssignInspection = (ImageView) itemView.findViewById(R.id.ivAssignInspection);
            imgSmall = (ImageView) itemView.findViewById(R.id.imgSmall);
            ivDate = (ImageView) itemView.findViewById(R.id.ivDate);

            tvDuration = (TextView) itemView.findViewById(R.id.tvDuration);
            tvDuration.setTypeface(FleetProAdminApplication.fontTypeFace);

            tvDistanc = (TextView) itemView.findViewById(R.id.tvDistanc);
            tvDistanc.setTypeface(FleetProAdminApplication.fontTypeFace);
        }
    }

    /**
     * Shows a confirmation dialog that cannot be dismissed by back or outside touch, so the user
     * must pick Yes or No. Yes builds a CancelTrip holding data's id and sends it to the fragment
     * or, when there is none, to the TripsActivity context; both buttons close prevSwipedLayout
     * before the dialog is cancelled.
     */
    public void confirmationAlertDialog(String title, String msg, final GetTrip.InnerData data) {
        // Title and message are both styled by Constant.actionBarTitle before being put into the
        // builder.
        SpannableString s = Constant.actionBarTitle(mContext, msg);
        SpannableString titleString = Constant.actionBarTitle(mContext, title);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(titleString);
        builder.setMessage(s).setCancelable(
                false).setPositiveButton(mContext.getResources().getString(R.string.Yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        if (prevSwipedLayout != null) {
                            prevSwipedLayout.close();
                        }
                        CancelTrip cancelTrip = new CancelTrip();
                        cancelTrip.setTrip_id(data.getId());
                        if (fragment != null) {
                            ((TripsAndChecklistFragment) fragment).cancelTrip(cancelTrip);
                        } else {
                            ((TripsActivity) mContext).cancelTrip(cancelTrip);
                        }
                        dialog.cancel();
                    }
                });
        builder.setCancelable(false).setNegativeButton(mContext.getResources().getString(R.string.No),new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                if (prevSwipedLayout != null) {
                    prevSwipedLayout.close();
                }
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        // The button font is loaded from assets again on each call to this method.
        Typeface tf = Typeface
                .createFromAsset(mContext.getAssets(), "fonts/quicksandmedium.ttf");
        // AlertDialog buttons can only be fetched after show(), so the colour and font changes
        // have to follow it; nbutton is the positive (Yes) button and pbutton the negative (No)
        // one.
        Button nbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        nbutton.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        Button pbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        pbutton.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        nbutton.setTypeface(tf);
        pbutton.setTypeface(tf);
    }

    /**
     * Holder for a loading row whose layout has a progress bar with id progressBar1.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * This constructor attaches no scroll listener, so load-more never fires for adapters built
     * with it; fragment may be null, and then the actions cast mContext to TripsActivity.
     */
    public TripAndCheckListAdapter1(Fragment fragment, Context mContext, ArrayList<GetTrip.InnerData> assignInspectionList) {
        this.fragment = fragment;
        this.mContext = mContext;
        this.lInflater = (LayoutInflater) this.mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        prevSwipedLayout = null;
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.default_vehicle);
        requestOptions.error(R.drawable.default_vehicle);
        this.assignInspectionList = assignInspectionList;
        // The user id, company id and access token are read from shared preferences once, here, so
        // later changes to those preferences are not seen by this adapter.
        user_id = AppSharePrefs.getInstance().readStringInSPrefs(this.mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(this.mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(this.mContext, "access_token");
    }

}
