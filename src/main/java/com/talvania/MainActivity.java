/*
 * Runs the main admin screen: a toolbar, a side drawer whose menu is built from the user's stored
 * permission ids, a floating action menu, and one frameContainer whose fragment is swapped as the
 * user moves around. onCreate binds the views, parses role_list from shared preferences into
 * Utils.allowPermissionList, shows the dashboard through init, then builds the drawer entries with
 * prepareListData and binds them with prepareLeftDrawerAdapter. Drawer taps pass an entry id to
 * setFragmentOnItemSelect, while notification intents pass a type code to
 * setFragmentForNotification. Both methods reset the toolbar widgets and then either replace the
 * fragment or start another activity. Opening the drawer refreshes the unread badge through a
 * Retrofit call and reloads the name, phone and photo from preferences.
 */
package com.talvania;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvania.adapter.DrawerExpandableListAdapter;
import com.talvania.fragments.CheckListFragment;
import com.talvania.fragments.DashboardFragmentNew;
import com.talvania.fragments.ExpensetFragment;
import com.talvania.fragments.FragmentGeofenceMgmt;
import com.talvania.fragments.FragmentGroupMgmt;
import com.talvania.fragments.FragmentPlaces;
import com.talvania.fragments.FragmentVehicleManagement;
import com.talvania.fragments.FuelFragment;
import com.talvania.fragments.InspectionAssignmentFragment;
import com.talvania.fragments.InspectionFragment;
import com.talvania.fragments.LeaveFragment;
import com.talvania.fragments.ManageAlertFragment;
import com.talvania.fragments.MessagesFragment;
import com.talvania.fragments.PartsFragment;
import com.talvania.fragments.PlaceSearchFragment;
import com.talvania.fragments.ReportsFragment;
import com.talvania.fragments.RoutesListFragment;
import com.talvania.fragments.ServiceAndPucFragment;
import com.talvania.fragments.ShiftListFragment;
import com.talvania.fragments.TripsAndChecklistFragment;
import com.talvania.fragments.UserManagementFragment;
import com.talvania.fragments.WorkOrderFragment;
import com.talvania.model.DrawerItemModel;
import com.talvania.model.GetNotification;
import com.talvania.model.GetNotificationResponse;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Constant;
import com.talvania.utility.Language;
import com.talvania.utility.Utils;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that a single onClick handles the six floating menu entries,
 * the profile picture, the notification bell and the locale icon, dispatching on the view id.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private DrawerLayout drawer;
    /**
     * Shared by onCreate, onPostCreate, onConfigurationChanged and onOptionsItemSelected, so the
     * drawer indicator and the home-button handling stay in step with the drawer's real open or
     * closed state.
     */
    ActionBarDrawerToggle toggle;
    private RelativeLayout linearContentLayout;

    private LinearLayout drawerMainLayout;
    private TextView tvNotificationCount, tvName, tvSubTitle, tvBottomLabel, tvTitle;
    ImageView ivUserPicture;
    private ExpandableListView drawerExpandableList;
    /**
     * Holds the drawer entries in display order. prepareListData fills it and the click listeners
     * read it by position, so the group and child positions reported by the ExpandableListView
     * index straight into it and into each entry's child list.
     */
    private List<DrawerItemModel> mainList;
    private DrawerExpandableListAdapter drawerExpandableListAdapter;
    /**
     * These header widgets are hidden at the start of every screen switch. Because they are
     * static, they refer to the views of whichever instance was created most recently.
     */
    public static TextView tvDropDownTitle;
    public static Spinner spinner;
    RelativeLayout rlTrackingDropDown;
    private static String Tag = "MainActivity";
    /**
     * Hidden on every screen switch. Within this class it is made visible again only by the
     * dashboard case of setFragmentOnItemSelect's notification counterpart,
     * setFragmentForNotification.
     */
    public static FloatingActionMenu menuDown;
    FloatingActionButton fab1, fab2, fab3, fab4, fab5, fab6;
    /**
     * Set to this in onCreate. It is then used as the Context everywhere, including inside
     * listeners, dialogs and network callbacks.
     */
    public static Context mContext;
    public static View view;
    ImageView ivNotification, ivLocale;
    /**
     * Holds the notification type string taken from the launching or the new intent. It is a field
     * because setFragmentForNotification copies it into the arguments of the user-management
     * fragments.
     */
    private String user_id, company_id, type, access_token;
    /**
     * Elapsed-realtime stamp of the last accepted profile-picture tap, which onClick compares
     * against a 1500 ms window. It starts at 0, so the first tap passes unless the device booted
     * less than 1.5 s earlier.
     */
    private long mLastClickTime = 0;


    /**
     * Order matters in this method. role_list must be parsed before prepareListData reads
     * Utils.allowPermissionList. The toolbar, title, spinner, dropdown, FAB menu, drawer and
     * content views must also be bound before init and the notification branch, because both reach
     * setFragmentOnItemSelect or setFragmentForNotification, which touch them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;
        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The white icon is set here and again later, because the drawer toggle created below
        // installs its own navigation drawable when it syncs.
        toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
        setSupportActionBar(toolbar);
        tvTitle = findViewById(R.id.tvTitle);
        menuDown = findViewById(R.id.menu_down);

        try {
            // role_list is stored as a string and turned into the integer list that
            // prepareListData checks with contains. If the conversion throws, the exception is
            // only printed and the assignment never happens, so Utils.allowPermissionList keeps
            // its previous value.
            Utils.allowPermissionList = Utils.createIntegerArrayListFromString(AppSharePrefs.getInstance().readStringInSPrefs(mContext, "role_list"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        fab1 = (FloatingActionButton) findViewById(R.id.fab1);
        fab2 = (FloatingActionButton) findViewById(R.id.fab2);
        fab3 = (FloatingActionButton) findViewById(R.id.fab3);
        fab4 = (FloatingActionButton) findViewById(R.id.fab4);
        fab5 = (FloatingActionButton) findViewById(R.id.fab5);
        fab6 = (FloatingActionButton) findViewById(R.id.fab6);


        fab1.setLabelText(getString(R.string.add_vehicle));
        fab2.setLabelText(getString(R.string.AddWorkOrder));
        fab3.setLabelText(getString(R.string.AddPlace));
        fab4.setLabelText(getString(R.string.AddTrip));
        fab5.setLabelText(getString(R.string.AddDriver));
        fab6.setLabelText(getString(R.string.AddUser));

        // Every entry reports to this activity's onClick. There, each one starts its add screen
        // and then closes the menu.
        fab1.setOnClickListener(this);
        fab2.setOnClickListener(this);
        fab3.setOnClickListener(this);
        fab4.setOnClickListener(this);
        fab5.setOnClickListener(this);
        fab6.setOnClickListener(this);


        rlTrackingDropDown = findViewById(R.id.rlTrackingDropDown);
        tvDropDownTitle = findViewById(R.id.tvDropDownTitle);
        tvTitle = findViewById(R.id.tvTitle);
        spinner = (AppCompatSpinner) findViewById(R.id.spinner);
        ivNotification = findViewById(R.id.ivNotification);
        ivNotification.setOnClickListener(this);
        ivLocale = findViewById(R.id.ivLocale);
        ivLocale.setOnClickListener(this);
        // Only a stored value of en, in any letter case, shows the english drawable. Every other
        // stored language, gu included, shows the hindi one. onNewIntent repeats the same test
        // after a language change.
        if (Utils.getStringPreferences(mContext, Language.PREFS_LANGUAGE).equalsIgnoreCase("en")) {
            ivLocale.setImageResource(R.drawable.english);
        } else
            ivLocale.setImageResource(R.drawable.hindi);
        tvTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
        // The shadow sits on the start edge. Together with the transparent scrim set below, the
        // content is not dimmed while the drawer is open; instead the slide listener moves and
        // shrinks it.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        // View.setElevation exists only from API 21, so the call is guarded by the version check.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            drawer.setElevation(0f);
        }
        drawer.setScrimColor(Color.TRANSPARENT);
        linearContentLayout = findViewById(R.id.linearContentLayout);

        // The two string resources are the accessibility descriptions announced when the drawer
        // opens and closes.
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // When the toolbar navigation click is routed to this listener, it always opens the start
        // drawer rather than toggling it.
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(Gravity.START);
            }
        });

        drawer.addDrawerListener(toggle);
        // Runs alongside the toggle, which was added first. A scaleFactor of 7 means a fully open
        // drawer scales the content to 1 - 1/7, about 0.857 of its size.
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            private float scaleFactor = 7f;

            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The content is pushed right by the drawer's visible width. For example, a 756 px
                // drawer at slideOffset 0.5 shifts the content 378 px and scales it to 1 - 0.5/7,
                // about 0.929, on both axes. At offset 0 the content is back at its normal
                // position and full size.
                float slideX = drawerView.getWidth() * slideOffset;
                linearContentLayout.setTranslationX(slideX);
                linearContentLayout.setScaleX(1 - (slideOffset / scaleFactor));
                linearContentLayout.setScaleY(1 - (slideOffset / scaleFactor));
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Each open refreshes the unread badge over the network and reloads the profile
                // block from preferences. Changes saved while the drawer was closed therefore show
                // the next time it opens.
                getNotificationsCount();
                Utils.hideKeyboard(mContext);
                setLoggedInUserInformation();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        // Matches the indicator to the drawer's current state.
        toggle.syncState();
        Handler handler = new Handler();

        // Posting delays this reset until the main thread finishes its current work, which takes
        // in the syncState calls made during creation. The custom white icon is therefore what
        // remains shown.
        handler.post(new Runnable() {
            @Override
            public void run() {
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
            }
        });

        init();
        // init has already shown the dashboard, so when the launching intent carries Notification,
        // the matching screen replaces it. The type extra must be a decimal integer string;
        // otherwise parseInt throws and creation fails.
        if (getIntent().getBooleanExtra("Notification", false)) {
            type = getIntent().getStringExtra("type");
            setFragmentForNotification(Integer.parseInt(type));
        }
        // The menu is built only after the permission list is loaded. It is bound to the list view
        // next, because prepareLeftDrawerAdapter hands mainList to the adapter.
        prepareListData();
        prepareLeftDrawerAdapter();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        toggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home item and opens or closes the drawer. Any other item falls
        // through to the default handling.
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing again after onRestoreInstanceState has run lets the indicator reflect a drawer
        // that was restored in the open state.
        toggle.syncState();
    }

    /**
     * Sizes the drawer, binds the drawer-header views, fills them, and shows the dashboard. It
     * must run after the toolbar widgets are bound, because setFragmentOnItemSelect changes their
     * visibility and colours.
     */
    private void init() {
        int windowWidth = Utils.getWindowWidth(mContext);
        drawerMainLayout = (LinearLayout) findViewById(R.id.drawerMainLayout);

        LinearLayout.LayoutParams layoutParams70 = (LinearLayout.LayoutParams) drawerMainLayout.getLayoutParams();
        // The drawer takes 70% of the window width. A 1080 px window gives 1080 - 324 = 756 px.
        // The int cast truncates, so 1081 px gives 756.7, stored as 756.
        int calDrawerWidth = (int) (windowWidth - (0.3 * windowWidth));
        layoutParams70.width = calDrawerWidth;
        drawerMainLayout.setLayoutParams(layoutParams70);

        tvNotificationCount = (TextView) findViewById(R.id.tvNotificationCount);
        tvNotificationCount.setTypeface(FleetProAdminApplication.fontTypeFace);
        // The badge starts hidden. Only getNotificationsCount shows it, once the server reports at
        // least one unread item.
        tvNotificationCount.setVisibility(View.GONE);
        tvName = (TextView) findViewById(R.id.tvName);
        tvName.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvSubTitle = (TextView) findViewById(R.id.tvSubTitle);
        tvSubTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
        ivUserPicture = (ImageView) findViewById(R.id.ivUserPicture);
        tvBottomLabel = (TextView) findViewById(R.id.tvBottomLabel);
        tvBottomLabel.setTypeface(FleetProAdminApplication.fontTypeFace);
        drawerExpandableList = (ExpandableListView) findViewById(R.id.drawerExpandableList);
        // The footer shows company_name from preferences plus a fixed build version text. It is
        // set once here and is not refreshed when the drawer opens.
        tvBottomLabel.setText(AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_name") + " | " + getString(R.string.BuildVersion) + " 1.0.14");
        setLoggedInUserInformation();
        ivUserPicture.setOnClickListener(this);
        // The dashboard is the first screen on every creation, before any notification screen or
        // drawer choice replaces it.
        setFragmentOnItemSelect(1);
    }

    /**
     * Fills the drawer header from preferences. It is called from init, on each drawer open, and
     * from onActivityResult when the profile editor returns result 2.
     */
    private void setLoggedInUserInformation() {
        tvName.setText(AppSharePrefs.getInstance().readStringInSPrefs(mContext, "full_name"));
        tvSubTitle.setText(AppSharePrefs.getInstance().readStringInSPrefs(mContext, "mobile_no"));
        String imgUrl = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "image_base_url") + "/" + AppSharePrefs.getInstance().readStringInSPrefs(mContext, "profile_pic");
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.user_icon);
        requestOptions.error(R.drawable.user_icon);
        // The photo URL joins image_base_url and profile_pic with a slash. The default options
        // make Glide show user_icon while the image loads and again if the load fails. fitCenter
        // scales the image to fit inside the view without cropping.
        Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(imgUrl).apply(RequestOptions.fitCenterTransform()).into(ivUserPicture);

    }

    /**
     * The request codes here decide what onActivityResult does. Code 1 is used for work order,
     * place and driver, code 2 for employee and profile, and code 3 for trip. Only codes 1 and 2
     * have branches there, and each branch also needs a matching result code.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab1:
                Intent addVehicleIntent = new Intent(this, VehicleDetailActivity.class);
                addVehicleIntent.putExtra("Type", "AddVehicle");
                startActivity(addVehicleIntent);
                // toggle(true) animates the menu to its opposite state. Because the entry was
                // picked from the open menu, this closes it after the add screen is launched.
                menuDown.toggle(true);
                break;
            case R.id.fab2:
                Intent addWorkOrder = new Intent(mContext, AddEditWorkOrderActivity.class);
                addWorkOrder.putExtra("From", "Add");
                startActivityForResult(addWorkOrder, 1);
                menuDown.toggle(true);
                break;
            case R.id.fab3:
                Intent addPlaceIntent = new Intent(mContext, AddEditPlaceActivity.class);
                addPlaceIntent.putExtra("OperationType", "Add");
                startActivityForResult(addPlaceIntent, 1);
                menuDown.toggle(true);
                break;
            case R.id.fab4:
                Intent addTrip = new Intent(mContext, AddTripActivity.class);
                // Request code 3 has no branch in onActivityResult, so nothing here is refreshed
                // when the trip screen returns.
                startActivityForResult(addTrip, 3);
                menuDown.toggle(true);
                break;
            case R.id.fab5:
                Intent addDriver = new Intent(mContext, AddEditDriverActivity.class);
                startActivityForResult(addDriver, 1);
                menuDown.toggle(true);
                break;
            case R.id.fab6:
                Intent addUSer = new Intent(mContext, AddEditEmployeeActivity.class);
                startActivityForResult(addUSer, 2);
                menuDown.toggle(true);
                break;
            case R.id.ivUserPicture:
                // This drops taps that come within 1500 ms of the last accepted one, so a double
                // tap opens the editor only once. For example, with a tap accepted at 10000 ms, a
                // tap at 11200 is ignored (1200 < 1500) and one at 11600 opens the editor. An
                // ignored tap does not move the stamp.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1500) {

                    return;
                }

                mLastClickTime = SystemClock.elapsedRealtime();
                Intent editMyProfileIntent = new Intent(mContext, EditProfileActivity.class);
                // Request code 2 lets onActivityResult reload the drawer header, but only when the
                // editor returns result code 2.
                startActivityForResult(editMyProfileIntent, 2);
                break;
            case R.id.ivNotification:
                Intent notificationIntent = new Intent(mContext, NotificationsActivity.class);
                startActivity(notificationIntent);
                // The drawer is closed half a second after the notifications screen starts, when
                // that screen has begun to launch. If the drawer is already closed by then,
                // nothing happens.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (drawer.isDrawerOpen(Gravity.START)) {
                            drawer.closeDrawer(Gravity.START);
                        }
                    }
                }, 500);
                break;
            case R.id.ivLocale:

                // Builds a bottom-anchored dialog with the slide style. Its window background is
                // transparent, so only the layout's own background shows. setCancelable(true) lets
                // the back key dismiss it.
                final Dialog dialog = new Dialog(new ContextThemeWrapper(mContext, R.style.DialogSlideAnim));
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.setContentView(R.layout.locale_dialog);
                dialog.setCancelable(true);
                TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
                TextView tvHindi = (TextView) dialog.findViewById(R.id.tvHindi);
                TextView tvEnglish = (TextView) dialog.findViewById(R.id.tvEnglish);
                TextView tvGujrati = (TextView) dialog.findViewById(R.id.tvGujrati);
                tvCancel.setTypeface(FleetProAdminApplication.fontTypeFace);
                tvHindi.setTypeface(FleetProAdminApplication.fontTypeFace);
                tvEnglish.setTypeface(FleetProAdminApplication.fontTypeFace);
                tvGujrati.setTypeface(FleetProAdminApplication.fontTypeFace);
                dialog.show();

                // Cancel only dismisses the dialog; the stored language and the locale icon stay
                // as they were.
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                // Each language choice stores its code through Language.setLanguage, closes the
                // dialog and starts this activity again with languageChange. If that intent
                // reaches the existing instance, onNewIntent resets the locale icon, closes the
                // drawer and reloads the dashboard.
                tvHindi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Language.setLanguage(mContext, "hi");
                        dialog.cancel();
                        Intent mainActivityIntent = new Intent(MainActivity.this, MainActivity.class);
                        mainActivityIntent.putExtra("languageChange", true);
                        startActivity(mainActivityIntent);
                    }
                });
                tvEnglish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Language.setLanguage(mContext, "en");
                        dialog.cancel();
                        Intent mainActivityIntent = new Intent(MainActivity.this, MainActivity.class);
                        mainActivityIntent.putExtra("languageChange", true);
                        startActivity(mainActivityIntent);
                    }
                });
                tvGujrati.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Language.setLanguage(mContext, "gu");
                        dialog.cancel();
                        Intent mainActivityIntent = new Intent(MainActivity.this, MainActivity.class);
                        mainActivityIntent.putExtra("languageChange", true);
                        startActivity(mainActivityIntent);
                    }
                });
                break;
        }
    }

    /**
     * Binds mainList to the drawer list and installs three listeners. Child taps and group taps
     * both send the entry id to setFragmentOnItemSelect, and the expand listener keeps only one
     * group open at a time.
     */
    private void prepareLeftDrawerAdapter() {
        drawerExpandableListAdapter = new DrawerExpandableListAdapter(this, mainList, drawerExpandableList);
        // setting list adapter
        drawerExpandableList.setAdapter(drawerExpandableListAdapter);
        drawerExpandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                Log.i(Tag, "onChildClick ");

                // close the drawer if the clicked item asks for it
                if (mainList != null) {

                    // Only entries flagged to close do so, and only when the drawer is actually
                    // open at that moment.
                    if (mainList.get(groupPosition).getChildItem().get(childPosition).isDrawerShouldClose()) {
                        if (drawer.isDrawerOpen(Gravity.START)) {
                            drawer.closeDrawer(Gravity.START);
                        }
                    }
                }

                // The id comes from the child model, as set in prepareListData from the
                // PermissionEnum ids, and setFragmentOnItemSelect switches on it. Returning false
                // leaves the event unconsumed.
                setFragmentOnItemSelect(mainList.get(groupPosition).getChildItem().get(childPosition).getId());
                return false;

            }
        });
        // only one group stays expanded at a time
        final int[] prevExpandPosition = {-1};

        // prevExpandPosition is a one-element array so the anonymous listener can change it; it
        // starts at -1, meaning nothing has been expanded yet. For example, expanding group 2 and
        // then group 5 collapses 2 and records 5. Re-expanding the recorded group collapses
        // nothing.
        drawerExpandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (prevExpandPosition[0] >= 0 && prevExpandPosition[0] != groupPosition) {
                    drawerExpandableList.collapseGroup(prevExpandPosition[0]);
                }
                prevExpandPosition[0] = groupPosition;
            }
        });

        drawerExpandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // The position is logged before the lookup, so it shows up even when the tapped
                // entry has no screen.
                Log.i(Tag, "onGroupClick groupPosition: " + groupPosition);
                // close the drawer if the clicked item asks for it
                if (mainList != null) {

                    if (mainList.get(groupPosition).isDrawerShouldClose()) {
                        if (drawer.isDrawerOpen(Gravity.START)) {
                            drawer.closeDrawer(Gravity.START);
                        }
                    }
                }
                // Expandable groups carry id -1, and no case in setFragmentOnItemSelect matches
                // it. Tapping one therefore only resets the toolbar widgets and keeps the current
                // fragment. Returning false lets the list expand or collapse the group itself.
                setFragmentOnItemSelect(mainList.get(groupPosition).getId());
                return false;
            }
        });


    }

    /**
     * Back first closes an open drawer. Otherwise it asks for confirmation, and the activity
     * finishes only if Yes is chosen in closingDialog, never directly from this method.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(Gravity.START))
            drawer.closeDrawer(Gravity.START);
        else {
            closingDialog();
        }
    }

    /**
     * Maps a drawer entry id to a screen. Most cases set the content background, a white title and
     * the white menu icon, then replace frameContainer's fragment. Ids 25, 30 and 31 start
     * activities, and 32 asks the user to log out. Any id without a case, such as -1, gets only
     * the header reset at the top. Transactions use commit(), so this must be called before the
     * activity's state is saved.
     */
    public void setFragmentOnItemSelect(int itemType) {
        // The header is reset to title only on every call, whatever state the previous screen left
        // the spinner, dropdown and FAB menu in.
        tvTitle.setVisibility(View.VISIBLE);
        spinner.setVisibility(View.GONE);
        rlTrackingDropDown.setVisibility(View.GONE);
        tvDropDownTitle.setVisibility(View.GONE);
        menuDown.setVisibility(View.GONE);

        switch (itemType) {
            case 1:
                // The dashboard, reports, messages, routes and shifts screens use the gradient
                // drawable as background; the others use the flat mainlayoutcolor1 colour.
                linearContentLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText(getString(R.string.Dashboard));
                DashboardFragmentNew dfn = new DashboardFragmentNew();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, dfn).commit();
                break;
            // Ids 6 and 7 both open vehicle management, each with a new fragment.
            case 6:
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setText(getString(R.string.VehicleList));
                FragmentVehicleManagement fmv = new FragmentVehicleManagement();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, fmv).commit();
                break;
            case 7:
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setText(getString(R.string.VehicleList));
                FragmentVehicleManagement fragmentVehicleManagement = new FragmentVehicleManagement();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, fragmentVehicleManagement).commit();
                break;
            case 8:
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText(getString(R.string.Places));
                FragmentPlaces fragmentPlaces = new FragmentPlaces();
                // The FragmentPlaces tag is the name onActivityResult looks up when it forwards
                // results from the add-place screen.
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, fragmentPlaces, "FragmentPlaces").commit();
                break;
            case 9:
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText(getString(R.string.UserManagement));
                UserManagementFragment userManagementFragment = new UserManagementFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, userManagementFragment).commit();
                break;
            // Ids 9, 11, 12 and 17 all open user management with no arguments. The notification
            // path, by contrast, passes arguments for 9, 11 and 12.
            case 11:
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText(getString(R.string.UserManagement));
                userManagementFragment = new UserManagementFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, userManagementFragment).commit();
                break;
            case 12:
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText(getString(R.string.UserManagement));
                userManagementFragment = new UserManagementFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, userManagementFragment).commit();
                break;
            case 13:
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText(getString(R.string.WorkOrder));
                WorkOrderFragment orderFragment = new WorkOrderFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, orderFragment).commit();
                break;
            case 15:
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText(getString(R.string.Trips));
                TripsAndChecklistFragment tripFragment = new TripsAndChecklistFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, tripFragment).commit();
                break;
            case 16:
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText(getString(R.string.CheckList));
                CheckListFragment checkListFragment = new CheckListFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, checkListFragment).commit();
                break;
            case 17:
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText(getString(R.string.UserManagement));
                userManagementFragment = new UserManagementFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, userManagementFragment).commit();
                break;
            case 19:
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText(getString(R.string.InspectionManagement));
                InspectionFragment inspect = new InspectionFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, inspect).commit();
                break;
            case 20:
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText(getString(R.string.InspectionAssignment));
                InspectionAssignmentFragment assignmentFragment = new InspectionAssignmentFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, assignmentFragment).commit();
                break;
            case 22:
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setText(getString(R.string.ServicePUC));
                ServiceAndPucFragment serviceAndPucFragment = new ServiceAndPucFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, serviceAndPucFragment).commit();
                break;
            case 23:
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText(getString(R.string.Fuel));
                FuelFragment fuelFragment = new FuelFragment();
                // FuelFragment is also tagged FragmentPlaces. Because of the instanceof check in
                // onActivityResult, a fuel screen found by that tag is passed nothing.
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, fuelFragment, "FragmentPlaces").commit();
                break;
            case 24:
                linearContentLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText(getString(R.string.Reports));
                ReportsFragment reportsFragment = new ReportsFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, reportsFragment).commit();
                break;
            case 25:
                // Company settings opens as an activity with request code 3, which
                // onActivityResult does not handle. The header reset above still applies, and the
                // current fragment stays.
                Intent EditCompanyProfileIntent = new Intent(mContext, EditCompanyProfileActivity.class);
                startActivityForResult(EditCompanyProfileIntent, 3);
                break;
            case 27:
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setText(getString(R.string.Expense));
                ExpensetFragment expensetFragment = new ExpensetFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, expensetFragment).commit();
                break;
            case 26:
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setText(getString(R.string.LeaveManagement));
                LeaveFragment leaveFragment = new LeaveFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, leaveFragment).commit();
                break;
            case 31:
                // About us and change password (requests 5 and 4) open as activities. Their
                // results are not acted on in onActivityResult.
                Intent abautusIntent = new Intent(mContext, AboutUsActivity.class);
                startActivityForResult(abautusIntent, 5);
                break;
            case 30:
                Intent changePaswdIntent = new Intent(mContext, ChangePasswordActivity.class);
                startActivityForResult(changePaswdIntent, 4);
                break;
            case 29:
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setText(getString(R.string.Parts));
                PartsFragment partsFragment = new PartsFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, partsFragment).commit();
                break;
            case 33:
                linearContentLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText(getString(R.string.Messages));
                MessagesFragment messagesFragment = new MessagesFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, messagesFragment).commit();
                break;
            case 32:
                // Logout only opens the confirmation dialog; the header has already been reset and
                // the fragment is unchanged.
                logOutConfirmationDialog();
                break;
            case 34:
                linearContentLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText(getString(R.string.Routes));
                RoutesListFragment routesListFragment = new RoutesListFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, routesListFragment).commit();
                break;
            case 35:
                linearContentLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText(getString(R.string.Shifts));
                ShiftListFragment shiftFragment = new ShiftListFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, shiftFragment).commit();
                break;
            case 36:
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText(getString(R.string.NearByVehicle));
                // These two screens are added with the tags PlaceSearchFragment and ManageAlert;
                // nothing in this class looks them up by tag.
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, new PlaceSearchFragment(), "PlaceSearchFragment").commit();
                break;
            case 37:
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText(getString(R.string.ManageAlert));
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, new ManageAlertFragment(), "ManageAlert").commit();
                break;
            case 38:
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText(getString(R.string.GEOFENCEMGMT));
                FragmentGeofenceMgmt fragmentGeofenceMgmt = new FragmentGeofenceMgmt();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, fragmentGeofenceMgmt).commit();

                break;
            case 39:
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText(getString(R.string.GROUPMGMT));
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, new FragmentGroupMgmt()).commit();
                break;
        }
    }

    /**
     * Handles intents delivered to the running instance. Notification takes precedence over
     * languageChange, and an intent with neither extra changes nothing. setIntent is not called,
     * so getIntent still returns the intent that first launched the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (intent.getBooleanExtra("Notification", false)) {

            type = intent.getStringExtra("type");
            // As in onCreate, the type extra must be a decimal integer string, or parseInt throws.
            setFragmentForNotification(Integer.parseInt(type));
        } else if (intent.getBooleanExtra("languageChange", false)) {
            // Uses the same icon rule as onCreate: en shows the english drawable and any other
            // value shows the hindi one.
            if (Utils.getStringPreferences(mContext, Language.PREFS_LANGUAGE).equalsIgnoreCase("en"))
                ivLocale.setImageResource(R.drawable.english);
            else
                ivLocale.setImageResource(R.drawable.hindi);
            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START);
            }
            setFragmentOnItemSelect(1);
        }
        super.onNewIntent(intent);
    }

    /**
     * Maps a notification type code to a screen, after the same header reset as the drawer path
     * plus closing the drawer. Codes 3, 4, 14 and 28 start activities, and codes with no case only
     * reset the header. commitAllowingStateLoss is used because this also runs from onNewIntent,
     * which can arrive after state was saved, where commit would throw. The transaction may then
     * be lost if the activity is restored.
     */
    public void setFragmentForNotification(int notifType) {
        tvTitle.setVisibility(View.VISIBLE);
        spinner.setVisibility(View.GONE);
        rlTrackingDropDown.setVisibility(View.GONE);
        tvDropDownTitle.setVisibility(View.GONE);
        menuDown.setVisibility(View.GONE);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        }
        switch (notifType) {
            case 1:
                // Unlike the drawer path, this dashboard uses the dark menu icon and a black
                // title, keeps the current background and shows the FAB menu.
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu);
                tvTitle.setTextColor(getResources().getColor(R.color.black));
                tvTitle.setText(getString(R.string.Dashboard));
                DashboardFragmentNew dfn = new DashboardFragmentNew();
                menuDown.setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, dfn).commitAllowingStateLoss();
                break;
            case 3:
                Intent liveTrackingIntent = new Intent(mContext, LiveTrackingActivity.class);
                startActivity(liveTrackingIntent);
                break;
            case 4:
                Intent playbackIntent = new Intent(mContext, PlayBackActivity.class);
                startActivity(playbackIntent);
                break;
            case 6:
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setText(getString(R.string.VehicleList));
                FragmentVehicleManagement fmv = new FragmentVehicleManagement();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, fmv).commitAllowingStateLoss();
                break;
            case 8:
                //Places
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText(getString(R.string.Places));
                FragmentPlaces fragmentPlaces = new FragmentPlaces();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, fragmentPlaces, "FragmentPlaces").commitAllowingStateLoss();
                break;
            case 9:
                //User Management
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText(getString(R.string.UserManagement));
                UserManagementFragment userManagementFragment = new UserManagementFragment();
                // Cases 9, 11 and 12 pass Notification set to true and the raw type string as
                // fragment arguments. Case 17 opens the same screen without arguments.
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("Notification", true);
                bundle1.putString("type", type);
                userManagementFragment.setArguments(bundle1);
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, userManagementFragment).commitAllowingStateLoss();
                break;
            case 11:
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText(getString(R.string.UserManagement));
                userManagementFragment = new UserManagementFragment();

                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("Notification", true);
                bundle2.putString("type", type);
                userManagementFragment.setArguments(bundle2);
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, userManagementFragment).commitAllowingStateLoss();
                break;
            case 12:
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText(getString(R.string.UserManagement));
                userManagementFragment = new UserManagementFragment();
                Bundle bundle3 = new Bundle();
                bundle3.putBoolean("Notification", true);
                bundle3.putString("type", type);
                userManagementFragment.setArguments(bundle3);
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, userManagementFragment).commitAllowingStateLoss();
                break;
            case 13:
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText(getString(R.string.WorkOrder));
                WorkOrderFragment orderFragment = new WorkOrderFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, orderFragment).commitAllowingStateLoss();
                break;
            case 14:
                Intent assignVehicleIntent = new Intent(mContext, VehicleAssignListActivity.class);
                startActivity(assignVehicleIntent);
                break;
            case 15:
                //Trip List
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText(getString(R.string.Trips));
                TripsAndChecklistFragment tripFragment = new TripsAndChecklistFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, tripFragment).commitAllowingStateLoss();
                break;
            case 16:
                //Checklist
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText(getString(R.string.CheckList));
                CheckListFragment checkListFragment = new CheckListFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, checkListFragment).commitAllowingStateLoss();
                break;
            case 17:
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText(getString(R.string.UserManagement));
                userManagementFragment = new UserManagementFragment();

                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, userManagementFragment).commitAllowingStateLoss();
                break;
            case 19:
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText(getString(R.string.InspectionManagement));
                InspectionFragment inspect = new InspectionFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, inspect).commitAllowingStateLoss();
                break;
            case 20:
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText(getString(R.string.InspectionAssignment));
                InspectionAssignmentFragment assignmentFragment = new InspectionAssignmentFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, assignmentFragment).commitAllowingStateLoss();
                break;
            case 22:
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setText(getString(R.string.ServicePUC));
                ServiceAndPucFragment serviceAndPucFragment = new ServiceAndPucFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, serviceAndPucFragment).commitAllowingStateLoss();
                break;
            case 23:
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText(getString(R.string.Fuel));
                FuelFragment fuelFragment = new FuelFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, fuelFragment, "FragmentPlaces").commitAllowingStateLoss();
                break;
            case 24:
                linearContentLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText(getString(R.string.Reports));
                ReportsFragment reportsFragment = new ReportsFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, reportsFragment).commitAllowingStateLoss();
                break;
            case 25:
                Intent editCompanyProfileIntent = new Intent(mContext, EditCompanyProfileActivity.class);
                startActivityForResult(editCompanyProfileIntent, 3);
                break;
            case 26:
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setText(getString(R.string.LeaveManagement));
                LeaveFragment leaveFragment = new LeaveFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, leaveFragment).commitAllowingStateLoss();
                break;
            case 27:
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setText(getString(R.string.Expense));
                ExpensetFragment expensetFragment = new ExpensetFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, expensetFragment).commitAllowingStateLoss();
                break;
            case 28:
                // Codes 3 and 28 both open live tracking.
                Intent liveTracking = new Intent(mContext, LiveTrackingActivity.class);
                startActivity(liveTracking);
                break;
            case 29:
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setText(getString(R.string.Parts));
                PartsFragment partsFragment = new PartsFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, partsFragment).commitAllowingStateLoss();
                break;
            case 38:
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText(getString(R.string.GEOFENCEMGMT));
                FragmentGeofenceMgmt fragmentGeofenceMgmt = new FragmentGeofenceMgmt();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, fragmentGeofenceMgmt).commitAllowingStateLoss();

                break;
            case 39:
                linearContentLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
                toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText(getString(R.string.GROUPMGMT));
                getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, new FragmentGroupMgmt()).commitAllowingStateLoss();

                break;
        }
    }

    /**
     * Builds the drawer menu in a fixed order from Utils.allowPermissionList. Dashboard, the More
     * group and Logout are always present; other top entries need their permission id. Expandable
     * groups carry id -1 and do not close the drawer. Trips and Checklist, Maintenance and
     * Inspection are added only when at least one child passes its check. For example, a role list
     * matching only TRIPLIST gives Dashboard, a Trips and Checklist group with one Trips child,
     * More and Logout.
     */
    private void prepareListData() {
        mainList = new ArrayList<>();
        DrawerItemModel drawerItemModel = new DrawerItemModel();
        drawerItemModel.setModule_icon(R.drawable.ic_dashboard);
        drawerItemModel.setModule_name(getString(R.string.Dashboard));
        drawerItemModel.setId(PermissionEnum.DASHBOARD.getId());
        drawerItemModel.setDrawerShouldClose(true);
        mainList.add(drawerItemModel);

        // The vehicle-list permission also gates the Group and Geofence group. Its two children
        // are added without checks of their own, so the size test below always passes.
        if (Utils.allowPermissionList.contains(PermissionEnum.VEHICLELIST.getId())) {
            drawerItemModel = new DrawerItemModel();
            drawerItemModel.setModule_icon(R.drawable.ic_vehicle_management);
            drawerItemModel.setModule_name(getString(R.string.VehicleManagement));
            drawerItemModel.setDrawerShouldClose(true);
            drawerItemModel.setId(PermissionEnum.VEHICLELIST.getId());
            mainList.add(drawerItemModel);

            drawerItemModel = new DrawerItemModel();
            drawerItemModel.setModule_icon(R.drawable.ic_group_geofence);
            drawerItemModel.setModule_name(getString(R.string.GroupandGeofence));
            drawerItemModel.setDrawerShouldClose(false);
            drawerItemModel.setId(-1);
            ArrayList<DrawerItemModel.ChildItemModel> childItemModels2 = new ArrayList<>();
            // ChildItemModel is an inner class, so each child needs an enclosing DrawerItemModel
            // instance; a new one is made just for that purpose.
            DrawerItemModel.ChildItemModel childItemModel2 = new DrawerItemModel().new ChildItemModel();
            childItemModel2.setModule_icon(R.drawable.ic_group_management);
            childItemModel2.setModule_name(getString(R.string.GEOFENCEMGMT));
            childItemModel2.setDrawerShouldClose(true);
            childItemModel2.setId(PermissionEnum.GEOFENCEMANAGEMENT.getId());
            childItemModels2.add(childItemModel2);

            childItemModel2 = new DrawerItemModel().new ChildItemModel();
            childItemModel2.setModule_icon(R.drawable.ic_geofence_management);
            childItemModel2.setModule_name(getString(R.string.GROUPMGMT));
            childItemModel2.setDrawerShouldClose(true);
            childItemModel2.setId(PermissionEnum.GROUPMANAGEMENT.getId());
            childItemModels2.add(childItemModel2);
            if (childItemModels2.size() > 0) {
                drawerItemModel.setChildItem(childItemModels2);
                mainList.add(drawerItemModel);
            }
        }
        // Any of the driver, employee or role permissions shows User Management. The entry's id is
        // always the driver-list id, so all three permissions lead to the same screen.
        if (Utils.allowPermissionList.contains(PermissionEnum.DRIVERLIST.getId()) || Utils.allowPermissionList.contains(PermissionEnum.EMPLOYEELIST.getId()) ||
                Utils.allowPermissionList.contains(PermissionEnum.ROLELIST.getId())) {
            drawerItemModel = new DrawerItemModel();
            drawerItemModel.setModule_icon(R.drawable.ic_user_management);
            drawerItemModel.setModule_name(getString(R.string.UserManagement));
            drawerItemModel.setDrawerShouldClose(true);
            drawerItemModel.setId(PermissionEnum.DRIVERLIST.getId());
            mainList.add(drawerItemModel);

        }
        if (Utils.allowPermissionList.contains(PermissionEnum.ORDERLIST.getId())) {
            drawerItemModel = new DrawerItemModel();
            drawerItemModel.setModule_icon(R.drawable.ic_work_order);
            drawerItemModel.setModule_name(getString(R.string.WorkOrder));
            drawerItemModel.setDrawerShouldClose(true);
            drawerItemModel.setId(PermissionEnum.ORDERLIST.getId());
            mainList.add(drawerItemModel);

        }
        if (Utils.allowPermissionList.contains(PermissionEnum.SHIFTS.getId())) {
            drawerItemModel = new DrawerItemModel();
            drawerItemModel.setModule_icon(R.drawable.ic_shift);
            drawerItemModel.setModule_name(getString(R.string.Shifts));
            drawerItemModel.setDrawerShouldClose(true);
            drawerItemModel.setId(PermissionEnum.SHIFTS.getId());
            mainList.add(drawerItemModel);
        }
        // Trips and Checklist is a header only, with id -1, and it keeps the drawer open when
        // tapped; its children each close the drawer.
        drawerItemModel = new DrawerItemModel();
        drawerItemModel.setModule_icon(R.drawable.ic_trip_and_checklist);
        drawerItemModel.setModule_name(getString(R.string.TripsCheckList));
        drawerItemModel.setDrawerShouldClose(false);
        drawerItemModel.setId(-1);
        ArrayList<DrawerItemModel.ChildItemModel> childItemModels = new ArrayList<>();
        if (Utils.allowPermissionList.contains(PermissionEnum.TRIPLIST.getId())) {
            DrawerItemModel.ChildItemModel childItemModel = new DrawerItemModel().new ChildItemModel();
            childItemModel.setModule_icon(R.drawable.ic_trip);
            childItemModel.setModule_name(getString(R.string.Trips));
            childItemModel.setDrawerShouldClose(true);
            childItemModel.setId(PermissionEnum.TRIPLIST.getId());
            childItemModels.add(childItemModel);
        }
        if (Utils.allowPermissionList.contains(PermissionEnum.CHECKLIST.getId())) {
            DrawerItemModel.ChildItemModel childItemModel = new DrawerItemModel().new ChildItemModel();
            childItemModel.setModule_icon(R.drawable.ic_checklist);
            childItemModel.setModule_name(getString(R.string.CheckList));
            childItemModel.setId(PermissionEnum.CHECKLIST.getId());

            childItemModel.setDrawerShouldClose(true);
            childItemModels.add(childItemModel);
        }
        // A group with no permitted children is left out entirely instead of being shown with
        // nothing to expand.
        if (childItemModels.size() > 0) {
            drawerItemModel.setChildItem(childItemModels);
            mainList.add(drawerItemModel);
        }

        // Maintenance follows the same pattern, with children for service, parts and fuel, each
        // gated by its own permission.
        drawerItemModel = new DrawerItemModel();
        drawerItemModel.setModule_icon(R.drawable.ic_maintenance);
        drawerItemModel.setModule_name(getString(R.string.Maintenance));
        drawerItemModel.setDrawerShouldClose(false);
        drawerItemModel.setId(-1);
        childItemModels = new ArrayList<>();
        if (Utils.allowPermissionList.contains(PermissionEnum.SERVICELIST.getId())) {
            DrawerItemModel.ChildItemModel childItemModel = new DrawerItemModel().new ChildItemModel();
            childItemModel.setModule_icon(R.drawable.ic_service_puc);
            childItemModel.setModule_name(getString(R.string.ServicePUC));
            childItemModel.setId(PermissionEnum.SERVICELIST.getId());

            childItemModel.setDrawerShouldClose(true);
            childItemModels.add(childItemModel);
        }
        if (Utils.allowPermissionList.contains(PermissionEnum.PARTSLIST.getId())) {
            DrawerItemModel.ChildItemModel childItemModel = new DrawerItemModel().new ChildItemModel();
            childItemModel.setModule_icon(R.drawable.ic_parts);
            childItemModel.setModule_name(getString(R.string.Parts));
            childItemModel.setDrawerShouldClose(true);
            childItemModel.setId(PermissionEnum.PARTSLIST.getId());
            childItemModels.add(childItemModel);
        }
        if (Utils.allowPermissionList.contains(PermissionEnum.FUEL.getId())) {
            DrawerItemModel.ChildItemModel childItemModel = new DrawerItemModel().new ChildItemModel();
            childItemModel.setModule_icon(R.drawable.ic_fuel);
            childItemModel.setModule_name(getString(R.string.Fuel));
            childItemModel.setDrawerShouldClose(true);
            childItemModel.setId(PermissionEnum.FUEL.getId());
            childItemModels.add(childItemModel);
        }
        if (childItemModels.size() > 0) {
            drawerItemModel.setChildItem(childItemModels);
            mainList.add(drawerItemModel);
        }
        // Inspection follows the same pattern, with children for inspection management and
        // inspection assignment.
        drawerItemModel = new DrawerItemModel();
        drawerItemModel.setModule_icon(R.drawable.ic_inspection);
        drawerItemModel.setModule_name(getString(R.string.Inspection));
        drawerItemModel.setDrawerShouldClose(false);
        drawerItemModel.setId(-1);
        childItemModels = new ArrayList<>();
        if (Utils.allowPermissionList.contains(PermissionEnum.INSPECTIONLIST.getId())) {
            DrawerItemModel.ChildItemModel childItemModel = new DrawerItemModel().new ChildItemModel();
            childItemModel.setModule_icon(R.drawable.ic_inspection_addition);
            childItemModel.setModule_name(getString(R.string.InspectionManagement));
            childItemModel.setDrawerShouldClose(true);
            childItemModel.setId(PermissionEnum.INSPECTIONLIST.getId());
            childItemModels.add(childItemModel);
        }
        if (Utils.allowPermissionList.contains(PermissionEnum.INSPECTIONASSIGN.getId())) {
            DrawerItemModel.ChildItemModel childItemModel = new DrawerItemModel().new ChildItemModel();
            childItemModel.setModule_icon(R.drawable.ic_inspection_assignment);
            childItemModel.setModule_name(getString(R.string.InspectionAssignment));
            childItemModel.setDrawerShouldClose(true);
            childItemModel.setId(PermissionEnum.INSPECTIONASSIGN.getId());
            childItemModels.add(childItemModel);
        }
        if (childItemModels.size() > 0) {
            drawerItemModel.setChildItem(childItemModels);
            mainList.add(drawerItemModel);
        }
        // Reports and Messages are plain top entries, each shown only when its permission id is in
        // the list.
        if (Utils.allowPermissionList.contains(PermissionEnum.REPORTSDASH.getId())) {
            drawerItemModel = new DrawerItemModel();
            drawerItemModel.setModule_icon(R.drawable.ic_reports);
            drawerItemModel.setModule_name(getString(R.string.Reports));
            drawerItemModel.setDrawerShouldClose(true);
            drawerItemModel.setId(PermissionEnum.REPORTSDASH.getId());
            mainList.add(drawerItemModel);
        }
        if (Utils.allowPermissionList.contains(PermissionEnum.MESSAGE.getId())) {
            drawerItemModel = new DrawerItemModel();
            drawerItemModel.setModule_icon(R.drawable.ic_messages);
            drawerItemModel.setModule_name(getString(R.string.Messages));
            drawerItemModel.setDrawerShouldClose(true);
            drawerItemModel.setId(PermissionEnum.MESSAGE.getId());
            mainList.add(drawerItemModel);
        }

        drawerItemModel = new DrawerItemModel();
        drawerItemModel.setModule_icon(R.drawable.ic_more);
        drawerItemModel.setModule_name(getString(R.string.More));
        drawerItemModel.setDrawerShouldClose(false);
        drawerItemModel.setId(-1);
        childItemModels = new ArrayList<>();
        // Near-by vehicle, change password, about us and manage alerts are added regardless of
        // permissions. More therefore always has at least four children, and the size check below
        // always passes.
        DrawerItemModel.ChildItemModel childItemModel = new DrawerItemModel().new ChildItemModel();
        childItemModel.setModule_icon(R.drawable.ic_places);
        childItemModel.setModule_name(getString(R.string.NearByVehicle));
        childItemModel.setDrawerShouldClose(true);
        childItemModel.setId(PermissionEnum.SEARCHPLACE.getId());
        childItemModels.add(childItemModel);
        if (Utils.allowPermissionList.contains(PermissionEnum.EXPANCEMANAGE.getId())) {
            childItemModel = new DrawerItemModel().new ChildItemModel();
            childItemModel.setModule_icon(R.drawable.ic_expense);
            childItemModel.setModule_name(getString(R.string.Expense));
            childItemModel.setDrawerShouldClose(true);
            childItemModel.setId(PermissionEnum.EXPANCEMANAGE.getId());
            childItemModels.add(childItemModel);
        }
        if (Utils.allowPermissionList.contains(PermissionEnum.LEAVEMANAGE.getId())) {
            childItemModel = new DrawerItemModel().new ChildItemModel();
            childItemModel.setModule_icon(R.drawable.ic_leave_management);
            childItemModel.setModule_name(getString(R.string.LeaveManagement));
            childItemModel.setDrawerShouldClose(true);
            childItemModel.setId(PermissionEnum.LEAVEMANAGE.getId());
            childItemModels.add(childItemModel);
        }
        if (Utils.allowPermissionList.contains(PermissionEnum.PLACELIST.getId())) {
            childItemModel = new DrawerItemModel().new ChildItemModel();
            childItemModel.setModule_icon(R.drawable.ic_places);
            childItemModel.setModule_name(getString(R.string.Places));
            childItemModel.setDrawerShouldClose(true);
            childItemModel.setId(PermissionEnum.PLACELIST.getId());
            childItemModels.add(childItemModel);
        }
        if (Utils.allowPermissionList.contains(PermissionEnum.ROUTES.getId())) {
            childItemModel = new DrawerItemModel().new ChildItemModel();
            childItemModel.setModule_icon(R.drawable.ic_trip);
            childItemModel.setModule_name(getString(R.string.Routes));
            childItemModel.setDrawerShouldClose(true);
            childItemModel.setId(PermissionEnum.ROUTES.getId());
            childItemModels.add(childItemModel);
        }

        if (Utils.allowPermissionList.contains(PermissionEnum.SETTINGS.getId())) {
            childItemModel = new DrawerItemModel().new ChildItemModel();
            childItemModel.setModule_icon(R.drawable.ic_company_setting);
            childItemModel.setModule_name(getString(R.string.CompanySettings));
            childItemModel.setDrawerShouldClose(true);
            childItemModel.setId(PermissionEnum.SETTINGS.getId());
            childItemModels.add(childItemModel);
        }

        childItemModel = new DrawerItemModel().new ChildItemModel();
        childItemModel.setModule_icon(R.drawable.ic_change_pwd);
        childItemModel.setModule_name(getString(R.string.ChangePasswordBtn));
        childItemModel.setDrawerShouldClose(true);
        childItemModel.setId(PermissionEnum.CHANGEPASSWORD.getId());
        childItemModels.add(childItemModel);

        childItemModel = new DrawerItemModel().new ChildItemModel();
        childItemModel.setModule_icon(R.drawable.ic_emp_management);
        childItemModel.setModule_name(getString(R.string.AboutUs));
        childItemModel.setDrawerShouldClose(true);
        childItemModel.setId(PermissionEnum.ABOUTUS.getId());
        childItemModels.add(childItemModel);

        childItemModel = new DrawerItemModel().new ChildItemModel();
        childItemModel.setModule_icon(R.drawable.ic_manage_alert);
        childItemModel.setModule_name(getString(R.string.ManageAlert));
        childItemModel.setDrawerShouldClose(true);
        childItemModel.setId(PermissionEnum.MANAGEALERTS.getId());
        childItemModels.add(childItemModel);

        if (childItemModels.size() > 0) {
            drawerItemModel.setChildItem(childItemModels);
        }
        // More is added unconditionally, after every permission-gated entry.
        mainList.add(drawerItemModel);

        drawerItemModel = new DrawerItemModel();
        drawerItemModel.setModule_icon(R.drawable.ic_logout);
        drawerItemModel.setModule_name(getString(R.string.Logout));
        // Logout is always the last entry and closes the drawer when tapped.
        drawerItemModel.setId(PermissionEnum.LOGOUT.getId());
        drawerItemModel.setDrawerShouldClose(true);
        mainList.add(drawerItemModel);

    }

    /**
     * Shows a yes/no prompt that cannot be cancelled with back. Yes hands off to
     * Utils.doClearDataAndLogout, and No only dismisses. Any exception while building or showing
     * it is caught and printed, in which case no dialog appears.
     */
    private void logOutConfirmationDialog() {
        try {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
            // The message is passed through Constant.actionBarTitle with this activity as context
            // rather than set as a raw string.
            builder.setMessage(Constant.actionBarTitle(this, getString(R.string.logoutConfirmationDialogMsg)));
            builder.setCancelable(false)
                    .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Utils.doClearDataAndLogout(MainActivity.this);
                        }
                    })
                    .setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();

                        }
                    });
            AlertDialog alertDialog = builder.create();
            // The dialog's buttons can be fetched only once it is shown, so the font is applied in
            // the show listener. The font asset is loaded again on every show.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    Typeface face = Typeface.createFromAsset(MainActivity.this.getAssets(), "fonts/quicksandmedium.ttf");
                    Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    positiveButton.setTypeface(face);
                    negativeButton.setTypeface(face);
                }
            });
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only two request and result pairs are acted on. Pair 1/1 forwards to the fragment tagged
     * FragmentPlaces, but only if it really is a FragmentPlaces, and pair 2/2 reloads the drawer
     * header. For example, an add-place screen (request 1) returning result 1 while Places is
     * shown gets its result passed on; the same pair with Fuel shown does nothing. Other request
     * codes, such as 3, 4 and 5, are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1 && resultCode == 1) {
            Fragment fragment = (Fragment) getSupportFragmentManager().findFragmentByTag("FragmentPlaces");
            if (fragment instanceof FragmentPlaces && fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, intent);
            }
        }
        if (requestCode == 2 && resultCode == 2) {
            setLoggedInUserInformation();
        }
    }

    /**
     * Exit confirmation shown by back when the drawer is closed. Yes finishes this activity and No
     * dismisses the dialog. As with logout, any exception only prints and no dialog is shown.
     */
    private void closingDialog() {
        try {
            AlertDialog.Builder builder;
            // The themed builder is used only from API 21; older versions get the default dialog
            // theme.
            if (Build.VERSION.SDK_INT >= 21) {
                builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
            } else {
                builder = new AlertDialog.Builder(this);
            }
            builder.setMessage(Constant.actionBarTitle(this, getString(R.string.closeappdialogmes)));
            builder.setCancelable(false)
                    .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }

                    })
                    .setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alertDialog = builder.create();
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    Typeface face = Typeface.createFromAsset(MainActivity.this.getAssets(), "fonts/quicksandmedium.ttf");
                    Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    positiveButton.setTypeface(face);
                    negativeButton.setTypeface(face);
                }
            });
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the unread count for the drawer badge. With no connection it shows an alert and
     * returns, leaving the badge as it was. On Android, Retrofit's enqueue runs the call off the
     * main thread and delivers the callbacks on it, so the views can be updated directly.
     */
    private void getNotificationsCount() {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        GetNotification getNotifcationRequest = new GetNotification();
        // The request asks for unread items, page 1, one row per page, because only unread_count
        // from the response is used.
        getNotifcationRequest.setRead("false");
        getNotifcationRequest.setPage_no("1");
        getNotifcationRequest.setRow_per_page("1");
        Call<GetNotificationResponse> call = ApiInterfaceClass.callApiInterface(MainActivity.this).getNotification(getNotifcationRequest);
        call.enqueue(new Callback<GetNotificationResponse>() {
            @Override
            public void onResponse(Call<GetNotificationResponse> call, Response<GetNotificationResponse> response) {
                // The badge changes only on HTTP 200 with success equal to true and a non-empty
                // unread_count. Any other response, and onFailure, leave it unchanged.
                // unread_count must be a decimal integer string for parseInt.
                if (response.code() == 200) {
                    if (response.body().getSuccess().equalsIgnoreCase("true")) {
                        GetNotificationResponse notificationResponse = response.body();
                        if (!TextUtils.isEmpty(notificationResponse.getUnread_count())) {
                            int unreadCount = Integer.parseInt(notificationResponse.getUnread_count());
                            if (unreadCount > 0) {
                                // Counts above 99 are capped in the text: 150 shows 99+ and 7
                                // shows 7. A count of 0 or below hides the badge.
                                String strUnreadCount = unreadCount > 99 ? "99+" : "" + unreadCount;
                                tvNotificationCount.setText(strUnreadCount);
                                tvNotificationCount.setVisibility(View.VISIBLE);
                            } else
                                tvNotificationCount.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GetNotificationResponse> call, Throwable t) {
                // A network failure is only logged; no message is shown and the badge keeps its
                // last state.
                Log.i("TAG", "onFailure: " + t.getMessage());
            }
        });
    }

}
