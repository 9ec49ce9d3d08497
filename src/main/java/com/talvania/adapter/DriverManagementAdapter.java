/*
 * Displays a list of drivers in a ListView whose first row is a header and whose later rows each
 * show one driver. The header at position 0 holds employee, driver and role tabs, each shown only
 * when Utils.allowPermissionList has the matching permission, plus a search box toggled by
 * rlSearch. Driver rows show details and a photo, and swipe out a panel with edit and delete
 * actions. Taps are handed to the owning fragment, which must be a UserManagementFragment. The
 * shared prevSwipedLayout lets the swipe listener, the edit action and the dialog buttons close
 * the open row.
 */
package com.talvania.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvania.AddEditDriverActivity;
import com.talvania.FleetProAdminApplication;
import com.talvania.PermissionEnum;
import com.talvania.PlayBackActivity;
import com.talvania.R;
import com.talvania.fragments.UserManagementFragment;
import com.talvania.model.DeleteDriver;
import com.talvania.model.GetDriver;
import com.talvania.swipelayout.SwipeLayout;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import java.util.ArrayList;

/**
 * Implements OnClickListener itself, so the header's tabs and search toggle bound in getView all
 * route to onClick below.
 */
public class DriverManagementAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater lInflater;
    ViewHolder viewHolder;
    private int selectedPosition = -1;// no selection by default
    private int selectedId = -1;// no selection by default
    int pageSize = 20;
    /**
     * Flipped by the rlSearch tap in onClick; getView reads it for the header row to show or hide
     * the search widget.
     */
    boolean showSearch = false;
    ArrayList<GetDriver.Rows> driverList;
    /**
     * The swipe layout the user last released, or null. It is set in onHandRelease and closed when
     * another row is released, before editing, and when either delete dialog button is pressed.
     */
    public SwipeLayout prevSwipedLayout;
    Fragment fragment;
    /**
     * Built once and used as Glide defaults for every photo load, so a missing or failed photo
     * falls back to the grey driver drawable.
     */
    RequestOptions requestOptions;

    public DriverManagementAdapter(Fragment fragment, Context context, ArrayList<GetDriver.Rows> driverList) {
        this.fragment = fragment;

        mContext = context;
        lInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        prevSwipedLayout = null;

        /** option to show on error and default Image*/
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_driver_gray_large);
        requestOptions.error(R.drawable.ic_driver_gray_large);

        this.driverList = driverList;
    }

    /**
     * Only swaps the list and does not call notifyDataSetChanged, so the caller must do that for
     * the ListView to redraw.
     */
    public void setData(ArrayList<GetDriver.Rows> driverList) {
        this.driverList = driverList;
    }

    /**
     * Adds one for the header row, so three drivers give a count of 4. A null or empty list still
     * gives 1, so the header with its tabs and search box stays visible.
     */
    @Override
    public int getCount() {
        if (driverList != null && driverList.size() > 0) {
            return driverList.size() + 1;
        } else {
            return 1;
        }
    }

    /**
     * Returns null, and getItemId returns 0, so drivers can't be looked up through the ListView;
     * each row carries its driver in view tags instead.
     */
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
        // A fresh holder is made on every call but is replaced by the one in the tag when
        // convertView is recycled. The viewHolder field therefore points only at the row bound
        // last.
        viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = lInflater.inflate(R.layout.driver_management_listrow, parent, false);

            viewHolder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.mainLayout);
            viewHolder.subLayout = (RelativeLayout) convertView.findViewById(R.id.subLayout);
            viewHolder.firstMainLayout = (RelativeLayout) convertView.findViewById(R.id.firstMainLayout);
            viewHolder.firstSubLayout = (LinearLayout) convertView.findViewById(R.id.firstSubLayout);
            viewHolder.rlDriverManagement = (LinearLayout) convertView.findViewById(R.id.rlDriverManagement);
            viewHolder.rlEmployeeManagement = (LinearLayout) convertView.findViewById(R.id.rlEmployeeManagement);
            viewHolder.rlRoleManagement = (LinearLayout) convertView.findViewById(R.id.rlRoleManagement);
            viewHolder.searchWidget = (LinearLayout) convertView.findViewById(R.id.searchWidget);
            viewHolder.rlSearch = (LinearLayout) convertView.findViewById(R.id.rlSearch);
            viewHolder.tvDriverManagement = (TextView) convertView.findViewById(R.id.tvDriverManagement);
            viewHolder.tvEmployeeManagement = (TextView) convertView.findViewById(R.id.tvEmployeeManagement);
            viewHolder.tvRoleManagement = (TextView) convertView.findViewById(R.id.tvRoleManagement);
            viewHolder.etSearchView = (EditText) convertView.findViewById(R.id.etSearchView);
            viewHolder.etSearchView.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvDriverManagement.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvEmployeeManagement.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvRoleManagement.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.ivDriver = (ImageView) convertView.findViewById(R.id.ivDriver);
            viewHolder.tvDriverName = (TextView) convertView.findViewById(R.id.tvDriverName);
            viewHolder.tvDriverName.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvCity = (TextView) convertView.findViewById(R.id.tvCity);
            viewHolder.tvCity.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvMobile = (TextView) convertView.findViewById(R.id.tvMobile);
            viewHolder.tvMobile.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvLicenceNo = (TextView) convertView.findViewById(R.id.tvLicenceNo);
            viewHolder.tvLicenceNo.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvValidity = (TextView) convertView.findViewById(R.id.tvValidity);
            viewHolder.tvValidity.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.ivMobile = (ImageView) convertView.findViewById(R.id.ivMobile);
            viewHolder.ivLicenceNo = (ImageView) convertView.findViewById(R.id.ivLicenceNo);
            viewHolder.imgDriverTrip = (ImageView) convertView.findViewById(R.id.imgDriverTrip);
            viewHolder.ivValidity = (ImageView) convertView.findViewById(R.id.ivValidity);




            viewHolder.tvEditDriver = (TextView) convertView.findViewById(R.id.tvEditDriver);
            viewHolder.tvEditDriver.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvDeleteDriver = (TextView) convertView.findViewById(R.id.tvDeleteDriver);
            viewHolder.tvDeleteDriver.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipeLayout);

            // Keeping the holder as the tag lets a recycled row skip all the findViewById and
            // typeface calls above.
            convertView.setTag(viewHolder);


        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        // Every inflated row contains both the header part and the driver part, and position
        // decides which is visible. Both branches set visibility because a recycled view may have
        // been either kind before.
        if (position == 0) {
            viewHolder.firstMainLayout.setVisibility(View.VISIBLE);
            viewHolder.mainLayout.setVisibility(View.GONE);
            viewHolder.firstSubLayout.setBackgroundResource(R.drawable.whitedrawablelayout);
            viewHolder.firstMainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.mainlayoutcolor1));

            // Tabs hide when their permission id is missing; onClick checks the permission again
            // before acting.
            if (Utils.allowPermissionList.contains(PermissionEnum.EMPLOYEELIST.getId())) {
                viewHolder.rlEmployeeManagement.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rlEmployeeManagement.setVisibility(View.GONE);
            }
            if (Utils.allowPermissionList.contains(PermissionEnum.DRIVERLIST.getId())) {
                viewHolder.rlDriverManagement.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rlDriverManagement.setVisibility(View.GONE);
            }
            if (Utils.allowPermissionList.contains(PermissionEnum.ROLELIST.getId())) {
                viewHolder.rlRoleManagement.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rlRoleManagement.setVisibility(View.GONE);
            }

        } else {
            viewHolder.firstMainLayout.setVisibility(View.GONE);
            viewHolder.mainLayout.setVisibility(View.VISIBLE);
        }

        // The header background is white when there are no drivers and the list colour otherwise.
        // This runs for driver rows too, where firstMainLayout is hidden.
        if (driverList != null && driverList.size() > 0) {
            viewHolder.firstMainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.mainlayoutcolor1));
        } else {
            viewHolder.firstMainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        if (position > 0) {
            // Position is shifted by one for the header, so position 1 is the driver at index 0.
            GetDriver.Rows driver = driverList.get(position - 1);
            // general layout
            viewHolder.tvDriverName.setText(driver.getFull_name());
            viewHolder.tvCity.setText(driver.getCity_id());
            viewHolder.tvMobile.setText(driver.getMobile());
            viewHolder.tvLicenceNo.setText(driver.getLicence_no());
            viewHolder.tvValidity.setText(driver.getValidity());

            // The URL joins image_base_url from shared preferences and the photo path with a
            // slash. With no photo the drawable is loaded explicitly, so a recycled ImageView
            // doesn't keep the previous driver's picture.
            if (!TextUtils.isEmpty(driver.getPhoto())) {
                String imagepath = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "image_base_url") + "/" + driver.getPhoto();

                Glide.with(mContext)
                        .setDefaultRequestOptions(requestOptions)
                        .load(imagepath)
                        .apply(RequestOptions.fitCenterTransform())
                        .into(viewHolder.ivDriver);
            } else {
                Glide.with(mContext)
                        .setDefaultRequestOptions(requestOptions)
                        .load(R.drawable.ic_driver_gray_large)
                        .apply(RequestOptions.fitCenterTransform())
                        .into(viewHolder.ivDriver);
            }

            // row colors cycle through 16 entries
            int colorIndex = (position - 1) % 16;
            // For example, position 18 gives index 17 % 16 = 1, so the colours repeat every
            // sixteen drivers and the index stays within 0 to 15.
            viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[colorIndex]);
            // The last driver row gets a white outer background instead of its cycle colour; with
            // 5 drivers, position 5 gives index 4, which equals size - 1.
            if (position - 1 == driverList.size() - 1) {
                viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            } else {
                viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(Utils.mainlayoutcolor[colorIndex]));
                viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[colorIndex]);
            }
            // Overwrites the view id of subLayout with the row's list index on each bind.
            viewHolder.subLayout.setId(position - 1);


            // Each action reads its driver back from the view tag at click time. The tag and
            // listener are both set again on every bind of a recycled view, so the tag holds the
            // driver now shown.
            viewHolder.tvEditDriver.setTag(driver);
            viewHolder.tvEditDriver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (prevSwipedLayout != null)
                        prevSwipedLayout.close();
                    GetDriver.Rows DriverData = (GetDriver.Rows) view.getTag();
                    Intent mIntent = new Intent(mContext, AddEditDriverActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Model", DriverData);
                    mIntent.putExtras(bundle);
                    // Started through the fragment with request code 1, so the result is delivered
                    // to the fragment's onActivityResult.
                    fragment.startActivityForResult(mIntent, 1);
                }
            });


            viewHolder.subLayout.setTag(driver);
            viewHolder.subLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GetDriver.Rows DriverData = (GetDriver.Rows) view.getTag();
                    Intent mIntent = new Intent(mContext, AddEditDriverActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Model", DriverData);
                    mIntent.putExtras(bundle);
                    // Opens the same screen as edit but marked with From = View; unlike edit, it
                    // does not close an open swipe row first.
                    mIntent.putExtra("From", "View");
                    fragment.startActivityForResult(mIntent, 1);
                }
            });

            viewHolder.imgDriverTrip.setTag(driver);
            viewHolder.imgDriverTrip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Permission is checked again at tap time. PlayBackActivity gets only the
                    // driver id and is started from the context, not the fragment, so no result
                    // comes back.
                    if (Utils.allowPermissionList.contains(PermissionEnum.PLAYBACK.getId())) {
                        GetDriver.Rows DriverData = (GetDriver.Rows) view.getTag();
                        Intent mIntent = new Intent(mContext, PlayBackActivity.class);
                        mIntent.putExtra("driverId", DriverData.getId());
                        mContext.startActivity(mIntent);
                    }
                }
            });

            // Both branches set enabled, clickable and alpha, so a recycled view matches the
            // current permission list; without permission the icon is dimmed to half opacity.
            if (Utils.allowPermissionList.contains(PermissionEnum.PLAYBACK.getId())) {
                viewHolder.imgDriverTrip.setEnabled(true);
                viewHolder.imgDriverTrip.setClickable(true);
                viewHolder.imgDriverTrip.setAlpha(1f);
            } else {
                viewHolder.imgDriverTrip.setEnabled(false);
                viewHolder.imgDriverTrip.setClickable(false);
                viewHolder.imgDriverTrip.setAlpha(.5f);
            }


            viewHolder.tvDeleteDriver.setTag(driver);
            viewHolder.tvDeleteDriver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GetDriver.Rows DriverData = (GetDriver.Rows) view.getTag();
                    confirmationAlertDialog(mContext.getString(R.string.DeleteDriverTitle), mContext.getString(R.string.DeleteDriverMsg), DriverData);
                }
            });

            // The R.id.options panel is pulled out from the right edge, and left swipes are turned
            // off.
            viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.options));
            viewHolder.swipeLayout.setLeftSwipeEnabled(false);
            // The layout's mViewBoundCache is emptied on every bind, before a recycled view shows
            // a new driver.
            viewHolder.swipeLayout.mViewBoundCache.clear();
            // The flag lives in the holder, so each inflated view gets one swipe listener however
            // often it is rebound; adding one per bind would stack listeners.
            if (!viewHolder.swipeListenerAdded) {
            viewHolder.swipeListenerAdded = true;
            viewHolder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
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
                    //you are swiping.
                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                    // Releasing a different row closes the one released before, so opening one row
                    // closes the last. The released layout becomes the new reference even if it
                    // ends up closed.
                    if (prevSwipedLayout != null && layout != prevSwipedLayout) {
                        prevSwipedLayout.close();
                    }
                    prevSwipedLayout = layout;
                }
            });
            }

        } else {
            // Header row only: the search widget follows showSearch, and the second setVisibility
            // call in each branch is the one that stays.
            if (showSearch) {
                viewHolder.searchWidget.setVisibility(View.INVISIBLE);
                viewHolder.searchWidget.setVisibility(View.VISIBLE);
            } else {
                viewHolder.searchWidget.setVisibility(View.INVISIBLE);
                viewHolder.searchWidget.setVisibility(View.GONE);
            }

            // All four taps go to this adapter's onClick; rlDriverManagement has no case there, so
            // tapping it does nothing.
            viewHolder.rlDriverManagement.setOnClickListener(this);
            viewHolder.rlEmployeeManagement.setOnClickListener(this);
            viewHolder.rlRoleManagement.setOnClickListener(this);
            viewHolder.rlSearch.setOnClickListener(this);
        }


        // Set again on every bind, which replaces the previous editor listener, so each view keeps
        // one.
        viewHolder.etSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is consumed; other actions return false so
                // default handling runs. A blank or all-space query is consumed too but starts no
                // search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = v.getText().toString().trim();

                    // The fragment cast throws unless it is a UserManagementFragment. This call
                    // passes false as the third argument, while the header tabs pass true.
                    if (!TextUtils.isEmpty(key))
                        ((UserManagementFragment) fragment).showUserManagementData(mContext.getString(R.string.DriverManagement), key, false);
                    // do api operation
                    return true;
                }
                return false;

            }
        });

        // Added once per view, guarded by its holder flag for the same reason as the swipe
        // listener.
        if (!viewHolder.searchWatcherAdded) {
        viewHolder.searchWatcherAdded = true;
        viewHolder.etSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString().trim();

                // When the box becomes empty or only spaces, for example after the user deletes
                // the query, the fragment is asked for driver data with an empty key. Non-empty
                // text waits for the search action.
                if (TextUtils.isEmpty(key)) {
                    ((UserManagementFragment) fragment).showUserManagementData(mContext.getString(R.string.DriverManagement), "", false);
                }


            }
        });
        }
        return convertView;
    }


    /**
     * Holds a row's views; the two flags record which one-time listeners this inflated view
     * already has.
     */
    public static class ViewHolder {

        public RelativeLayout firstMainLayout, mainLayout, subLayout;
        public LinearLayout rlRoleManagement, rlDriverManagement, rlSearch, searchWidget, rlEmployeeManagement;
        public TextView tvEmployeeManagement;
        public TextView tvDriverManagement, tvRoleManagement;

        public LinearLayout firstSubLayout;
        public SwipeLayout swipeLayout;
        public TextView tvDriverName, tvCity, tvMobile, tvLicenceNo, tvValidity, tvEditDriver, tvDeleteDriver;
        ImageView ivDriver, ivMobile, ivLicenceNo, ivValidity, imgDriverTrip;

        public EditText etSearchView;
        boolean swipeListenerAdded, searchWatcherAdded;


    }

    @Override
    public void onClick(View view) {
        // The employee and role tabs switch the fragment's data with an empty key and true as the
        // third argument, or show a no-permission alert. Search flips showSearch and redraws so
        // getView can update the header.
        switch (view.getId()) {
            case R.id.rlEmployeeManagement:
                if (Utils.allowPermissionList.contains(PermissionEnum.EMPLOYEELIST.getId())) {
                    ((UserManagementFragment) fragment).showUserManagementData(mContext.getString(R.string.EmployeeManagement), "", true);
                } else {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.NotAccessPermission)).toString());
                }
                break;
            case R.id.rlRoleManagement:
                if (Utils.allowPermissionList.contains(PermissionEnum.ROLELIST.getId())) {
                    ((UserManagementFragment) fragment).showUserManagementData(mContext.getString(R.string.RoleManagement), "", true);
                } else {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.NotAccessPermission)).toString());
                }
                break;
            case R.id.rlSearch:
                showSearch = !showSearch;
                notifyDataSetChanged();
                break;
        }
    }


    /**
     * Back and outside taps can't dismiss the dialog. Both buttons close the open swipe row, and
     * only Delete builds a DeleteDriver with the driver's id and passes it to the fragment.
     */
    public void confirmationAlertDialog(String title, String dialogMsg, GetDriver.Rows model) {
        SpannableString dialogMsgString = Constant.actionBarTitle(mContext, dialogMsg);
        SpannableString titleString = Constant.actionBarTitle(mContext, title);
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);


        dialog.setTitle(titleString);
        dialog.setMessage(dialogMsgString).setCancelable(
                false).setPositiveButton(mContext.getResources().getString(R.string.CommonDelete),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, close
                        if (prevSwipedLayout != null)
                            prevSwipedLayout.close();
                        DeleteDriver driver = new DeleteDriver();
                        driver.setDriver_id(model.getId());
                        ((UserManagementFragment)fragment).deleteDriver(driver);
                        dialog.cancel();
                    }
                });

        dialog.setCancelable(false).setNegativeButton(mContext.getResources().getString(R.string.CommonCancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, close the swiped row
                        // and the dialog box
                        if (prevSwipedLayout != null)
                            prevSwipedLayout.close();
                        dialog.cancel();
                    }
                });
        AlertDialog alert = dialog.create();
        alert.show();
        // The font asset is loaded on every call. Button colour and font are set after show()
        // because AlertDialog creates its buttons only when shown; before that, getButton returns
        // null.
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/quicksandmedium.ttf");
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(tf);
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTypeface(tf);
    }

}
