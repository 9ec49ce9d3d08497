/*
 * Drives a list screen whose row 0 is a header and whose rows 1..n show employees, with employee
 * index = position - 1. The header shows navigation tiles gated by Utils.allowPermissionList and a
 * search box that the search tile shows or hides. Each employee row swipes right-to-left to reveal
 * edit and delete. Tapping a row or edit starts AddEditEmployeeActivity through the hosting
 * fragment with request code 2, and delete asks for confirmation before calling the fragment's
 * deleteUser. Header actions call showUserManagementData on the fragment, so the fragment must be
 * a UserManagementFragment for those casts to succeed. The shared state is prevSwipedLayout, the
 * last row released after a swipe, and showSearch, which takes effect on the next redraw.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvania.AddEditEmployeeActivity;
import com.talvania.FleetProAdminApplication;
import com.talvania.PermissionEnum;
import com.talvania.R;
import com.talvania.fragments.UserManagementFragment;
import com.talvania.model.DeleteUser;
import com.talvania.model.GetUser;
import com.talvania.swipelayout.SwipeLayout;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import java.util.ArrayList;

public class EmployeeManagementAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Holder of the row most recently bound; getView overwrites it on every call, so it is only
     * meaningful inside a single getView run.
     */
    ViewHolder viewHolder;
    private Context mContext;
    ArrayList<GetUser.Rows> employeeList;
    private LayoutInflater lInflater;
    private int selectedIndex = -1;
    private int lastIndex = -1;
    int pageSize = 20;
    /**
     * Search box visibility for the header row; flipped by the search tile in onClick and applied
     * when getView redraws position 0.
     */
    boolean showSearch = false;
    /**
     * Last row released after a swipe; shared by the swipe listener, the edit click and both
     * dialog buttons so they can close it.
     */
    public SwipeLayout prevSwipedLayout;
    /**
     * Same drawable for placeholder and error, so a missing or failed photo looks the same as one
     * still loading.
     */
    RequestOptions requestOptions;
    /**
     * Cast to UserManagementFragment for search, navigation and delete, and used to start
     * activities so results come back to it.
     */
    Fragment fragment;
    /**
     * Keeps the given list by reference; changes the caller makes to that list show up on the next
     * redraw.
     */
    public EmployeeManagementAdapter(Fragment fragment, Context context, ArrayList<GetUser.Rows> employeeList) {
        this.fragment = fragment;
        mContext = context;
        lInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        prevSwipedLayout = null;
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.users_new);
        requestOptions.error(R.drawable.users_new);
        this.employeeList = employeeList;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setData(ArrayList<GetUser.Rows> employeeList) {
        this.employeeList =  employeeList;
    }

    /**
     * Always one more than the employee count, for the header row: 3 employees give 4 rows, and a
     * null or empty list gives 1, only the header.
     */
    @Override
    public int getCount() {
        int rowCount = 0;
        if (employeeList !=null && employeeList.size()>0){
            rowCount = employeeList.size()+1;
        }else {
            rowCount = 1;
        }
        return rowCount;
    }

    /**
     * No item lookup through the adapter; row data travels in view tags instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A single layout holds both header and employee row, so any recycled view fits any position;
     * the visibility switch below picks which half shows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder = new ViewHolder();
        View view = convertView;
        // reuse views
        if (view == null) {


            view = lInflater.inflate(
                    R.layout.employee_management_listrow, parent,
                    false);

            viewHolder.mainLayout = (RelativeLayout) view.findViewById(R.id.mainLayout);
            viewHolder.subLayout = (RelativeLayout) view.findViewById(R.id.subLayout);
            viewHolder.firstMainLayout = (RelativeLayout) view.findViewById(R.id.firstMainLayout);
            viewHolder.firstSubLayout = (LinearLayout)view.findViewById(R.id.firstSubLayout);

            viewHolder.rlDriverManagement = (LinearLayout) view.findViewById(R.id.rlDriverManagement);
            viewHolder.rlEmployeeManagement = (LinearLayout) view.findViewById(R.id.rlEmployeeManagement);
            viewHolder.rlRoleManagement = (LinearLayout) view.findViewById(R.id.rlRoleManagement);

            viewHolder.searchWidget = (LinearLayout) view.findViewById(R.id.searchWidget);
            viewHolder.rlSearch = (LinearLayout) view.findViewById(R.id.rlSearch);

            viewHolder.tvDriverManagement = (TextView) view.findViewById(R.id.tvDriverManagement);
            viewHolder.tvEmployeeManagement = (TextView) view.findViewById(R.id.tvEmployeeManagement);
            viewHolder.tvRoleManagement = (TextView) view.findViewById(R.id.tvRoleManagement);


            viewHolder.etSearchView = (EditText)view.findViewById(R.id.etSearchView);
            viewHolder.etSearchView.setTypeface(FleetProAdminApplication.fontTypeFace);

            //Set Font TypeFace
            viewHolder.tvDriverManagement.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvEmployeeManagement.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvRoleManagement.setTypeface(FleetProAdminApplication.fontTypeFace);


            viewHolder.ivEmployee = (ImageView) view.findViewById(R.id.ivEmployee);
            viewHolder.tvEmployeeName = (TextView) view.findViewById(R.id.tvEmployeeName);
            viewHolder.tvEmployeeName.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvCompanyName = (TextView) view.findViewById(R.id.tvCompanyName);
            viewHolder.tvCompanyName.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvMobile = (TextView) view.findViewById(R.id.tvMobile);
            viewHolder.tvMobile.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvRole = (TextView) view.findViewById(R.id.tvRole);
            viewHolder.tvRole.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.ivMobile = (ImageView) view.findViewById(R.id.ivMobile);
            viewHolder.ivRole = (ImageView) view.findViewById(R.id.ivRole);

            viewHolder.tvEditEmployee = (TextView) view.findViewById(R.id.tvEditEmployee);
            viewHolder.tvEditEmployee.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvDeleteEmployee = (TextView) view.findViewById(R.id.tvDeleteEmployee);
            viewHolder.tvDeleteEmployee.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.swipeLayout = (SwipeLayout) view.findViewById(R.id.swipeLayout);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Header row: hide the employee half and show the tiles. A recycled employee view needs
        // this reset too.
        if (position == 0){
            viewHolder.firstMainLayout.setVisibility(View.VISIBLE);
            viewHolder.mainLayout.setVisibility(View.GONE);

            viewHolder.firstSubLayout.setBackgroundResource(R.drawable.whitedrawablelayout);
            viewHolder.firstMainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.mainlayoutcolor1));

            // Each tile is visible only if its permission id is in the allowed list; hidden tiles
            // get no clicks.
            if(Utils.allowPermissionList.contains(PermissionEnum.EMPLOYEELIST.getId())){
                viewHolder.rlEmployeeManagement.setVisibility(View.VISIBLE);
            }else
            {
                viewHolder.rlEmployeeManagement.setVisibility(View.GONE);
            }

            if(Utils.allowPermissionList.contains(PermissionEnum.DRIVERLIST.getId())){
                viewHolder.rlDriverManagement.setVisibility(View.VISIBLE);
            }else
            {
                viewHolder.rlDriverManagement.setVisibility(View.GONE);
            }

            if(Utils.allowPermissionList.contains(PermissionEnum.ROLELIST.getId())){
                viewHolder.rlRoleManagement.setVisibility(View.VISIBLE);
            }else
            {
                viewHolder.rlRoleManagement.setVisibility(View.GONE);
            }

        }else {
            viewHolder.firstMainLayout.setVisibility(View.GONE);
            viewHolder.mainLayout.setVisibility(View.VISIBLE);
        }
        // Runs for every position and overrides the header colour set above: with an empty list
        // the header turns white, otherwise it keeps mainlayoutcolor1.
        if (employeeList !=null && employeeList.size() > 0) {
            viewHolder.firstMainLayout
                    .setBackgroundColor(mContext.getResources().getColor(R.color.mainlayoutcolor1));
        }else {
            viewHolder.firstMainLayout
                    .setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        if (position > 0) {

            // Shift past the header: position 1 maps to employee 0, and position n maps to the
            // last employee.
            final int index = position - 1;

            GetUser.Rows data = employeeList.get(index);

            viewHolder.tvEmployeeName.setText(data.getFull_name());
            viewHolder.tvCompanyName.setText(data.getCompany_name());
            viewHolder.tvMobile.setText(data.getMobile());
            viewHolder.tvRole.setText(data.getRole_name());

            // A non-empty photo name is appended to the base URL stored in shared prefs with a "/"
            // between them; otherwise the default drawable is loaded, so a recycled ImageView
            // never keeps the previous person's photo.
            if (!TextUtils.isEmpty(data.getPhoto())) {
                String url = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "image_base_url") +"/"+ data.getPhoto();
                Glide.with(mContext)
                        .setDefaultRequestOptions(requestOptions)
                        .load(url)
                        .apply(RequestOptions.fitCenterTransform())
                        .into(viewHolder.ivEmployee);
            } else {
                Glide.with(mContext)
                        .setDefaultRequestOptions(requestOptions)
                        .load(R.drawable.users_new)
                        .apply(RequestOptions.fitCenterTransform())
                        .into(viewHolder.ivEmployee);
            }

            // Colours cycle every 16 rows, so index 17 uses entry 1; both Utils colour arrays must
            // hold at least 16 entries.
            int colorCode = index % 16;
            viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[colorCode]);

            // The last employee row gets a white main background and other rows get the cycled
            // colour; subLayout gets the cycled background in both cases.
            if (index == employeeList.size() - 1) {
                viewHolder.mainLayout
                        .setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }else {
                viewHolder.mainLayout
                        .setBackgroundColor(mContext.getResources().getColor(Utils.mainlayoutcolor[colorCode]));

                viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[colorCode]);
            }

            // The view id becomes the employee index, so it changes each time a recycled view is
            // rebound.
            viewHolder.subLayout.setId(index);

            //Edit Employee
            viewHolder.tvEditEmployee.setTag(data);
            // Closes any open swiped row first, then opens the editor with the row taken from the
            // tag; the result returns to the fragment under request code 2.
            viewHolder.tvEditEmployee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (prevSwipedLayout != null) {
                        prevSwipedLayout.close();
                    }
                    GetUser.Rows data = (GetUser.Rows)v.getTag();
                    Intent intent = new Intent(mContext, AddEditEmployeeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Model", data);
                    intent.putExtras(bundle);
                    fragment.startActivityForResult(intent,2);
                }
            });

            //Delete Employee
            if (data.isIs_delete()) {
                // Edit and delete visibility come from per-row flags and are set in both branches,
                // because a recycled view would otherwise keep the previous row's state.
                viewHolder.tvDeleteEmployee.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvDeleteEmployee.setVisibility(View.GONE);
            }

            if (data.isIs_edit()) {
                viewHolder.tvEditEmployee.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvEditEmployee.setVisibility(View.GONE);
            }


            //view employee
            viewHolder.subLayout.setTag(data);
            // Same activity and request code as edit; the extra From=View is the only difference.
            viewHolder.subLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GetUser.Rows data = (GetUser.Rows)v.getTag();
                    Intent intent = new Intent(mContext, AddEditEmployeeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Model", data);
                    intent.putExtras(bundle);
                    intent.putExtra("From","View");
                    fragment.startActivityForResult(intent,2);
                }
            });

            viewHolder.tvDeleteEmployee.setTag(data);
            // Delete never runs directly; it goes through the confirmation dialog with the row
            // read from the tag.
            viewHolder.tvDeleteEmployee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GetUser.Rows data = (GetUser.Rows) v.getTag();
                    confirmationAlertDialog(mContext.getString(R.string.DeleteEmployeeTitle), mContext.getString(R.string.DeleteEmployeeMsg), data);
                }
            });

            // Swipe setup is repeated on every bind: only the right edge drags, revealing the
            // options view, and the layout's cached bounds are cleared because a recycled row may
            // hold ones from its previous binding.
            viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.options));
            viewHolder.swipeLayout.setLeftSwipeEnabled(false);
            viewHolder.swipeLayout.mViewBoundCache.clear();

            // addSwipeListener adds rather than replaces, and getView runs on every redraw, so the
            // holder flag keeps each inflated view to one listener.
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
                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                    // On release of a different row, the previously released row is closed, so
                    // normally at most one row stays pulled out. Release fires even if the row
                    // then snaps shut.
                    if (prevSwipedLayout != null && layout != prevSwipedLayout) {
                        prevSwipedLayout.close();
                    }
                    prevSwipedLayout = layout;
                }
            });
            }


        }else {

            // Only the final visibility matters: VISIBLE when search is on, GONE when it is off,
            // so the header shrinks when search is hidden.
            if (showSearch) {
                viewHolder.searchWidget.setVisibility(View.INVISIBLE);
                viewHolder.searchWidget.setVisibility(View.VISIBLE);
            } else {
                viewHolder.searchWidget.setVisibility(View.INVISIBLE);
                viewHolder.searchWidget.setVisibility(View.GONE);
            }


            // All header taps go to this adapter's onClick, which switches on the view id.
            viewHolder.rlDriverManagement.setOnClickListener(this);

            viewHolder.rlEmployeeManagement.setOnClickListener(this);

            viewHolder.rlRoleManagement.setOnClickListener(this);
            viewHolder.rlSearch.setOnClickListener(this);


            // Keyboard search submits the trimmed text. A blank query is still consumed by
            // returning true but triggers nothing, and other editor actions fall through by
            // returning false.
            viewHolder.etSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        String query = v.getText().toString().trim();
                        if (!TextUtils.isEmpty(query)) {
                            ((UserManagementFragment)fragment).showUserManagementData(mContext.getString(R.string.EmployeeManagement),query, false);

                        }
                        return true;
                    }
                    return false;
                }
            });

            // Added once per inflated view for the same reason as the swipe listener. Clearing the
            // field reloads the employee list with an empty query, which undoes an earlier search.
            if (!viewHolder.textWatcherAdded) {
            viewHolder.textWatcherAdded = true;
            viewHolder.etSearchView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    String query = editable.toString().trim();
                    if (TextUtils.isEmpty(query)) {
                        ((UserManagementFragment)fragment).showUserManagementData(mContext.getString(R.string.EmployeeManagement),"", false);

                    }
                }
            });
            }
        }
        return view;
    }

    /**
     * One holder per inflated view, stored as its tag, so views are looked up once per inflation
     * rather than on every bind.
     */
    public static class ViewHolder {

        public RelativeLayout mainLayout;
        public RelativeLayout subLayout;

        public RelativeLayout firstMainLayout;
        public LinearLayout firstSubLayout;
        public LinearLayout rlDriverManagement,rlEmployeeManagement,rlRoleManagement,rlSearch,searchWidget;

        public TextView tvDriverManagement,tvEmployeeManagement,tvRoleManagement;

        public EditText etSearchView;

        ImageView ivEmployee;
        public TextView tvEmployeeName;
        public TextView tvCompanyName;

        public TextView tvMobile;
        public TextView tvRole;

        ImageView ivMobile;
        ImageView ivRole;
        public TextView tvEditEmployee;
        public TextView tvDeleteEmployee;

        public SwipeLayout swipeLayout;

        /**
         * Track listeners already attached to this view's swipe layout and search field, because
         * those listener calls add instead of replacing.
         */
        boolean swipeListenerAdded, textWatcherAdded;
    }

    /**
     * Only the driver, role and search tiles have cases; any other id does nothing. Navigation
     * checks permission again before acting.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlDriverManagement:
                if(Utils.allowPermissionList.contains(PermissionEnum.DRIVERLIST.getId())){
                ((UserManagementFragment)fragment).showUserManagementData(mContext.getString(R.string.DriverManagement),"", true);
            }else
            {
                // Without permission, the message goes through Utils.actionBarTitle and is shown
                // with an empty title.
                Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.NotAccessPermission)).toString());
            }
            break;
            case R.id.rlRoleManagement:

                if(Utils.allowPermissionList.contains(PermissionEnum.ROLELIST.getId())){
                    ((UserManagementFragment)fragment).showUserManagementData(mContext.getString(R.string.RoleManagement),"", true);
                }else
                {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.NotAccessPermission)).toString());
                }

                break;
            case R.id.rlSearch:
                // Toggle, then redraw so getView applies the new search box state to the header.
                showSearch = !showSearch;
                notifyDataSetChanged();
                break;
        }

    }

    /**
     * The dialog can't be dismissed by back or outside touch, so one of the two buttons always
     * runs and closes any open swiped row. Delete wraps the row's id in a DeleteUser and passes it
     * to the fragment; Cancel only closes the row.
     */
    public void confirmationAlertDialog(String title, String message, final GetUser.Rows model) {
        SpannableString ss2 = Constant.actionBarTitle(mContext, message);
        SpannableString ss3 = Constant.actionBarTitle(mContext, title);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(ss3);
        builder.setMessage(ss2).setCancelable(

                false).setPositiveButton(mContext.getResources().getString(R.string.CommonDelete),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        if (prevSwipedLayout != null) {
                            prevSwipedLayout.close();
                        }
                        DeleteUser deleteUser = new DeleteUser();
                        deleteUser.setUser_id(model.getId());
                        ((UserManagementFragment)fragment).deleteUser(deleteUser);
                        dialog.cancel();
                    }
                });
        builder.setCancelable(false).setNegativeButton(mContext.getResources().getString(R.string.CommonCancel),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        if (prevSwipedLayout != null) {
                            prevSwipedLayout.close();
                        }
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Buttons are styled after show(), because the dialog's buttons are created when it is
        // shown.
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(),
                "fonts/quicksandmedium.ttf");
        Button bq = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        bq.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        Button bq1 = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        bq1.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        bq.setTypeface(tf);
        bq1.setTypeface(tf);
    }
}
