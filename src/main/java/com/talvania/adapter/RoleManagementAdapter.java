/*
 * Backs a list screen of user roles, where position 0 is a header row and positions 1 onward each
 * show one role. The header holds the driver, employee and role tabs, shown or hidden by the
 * entries in Utils.allowPermissionList, plus a search field that can be toggled. Every row
 * inflates the same layout and shows either its header part or its role part. Tab taps, searches
 * and role deletion are passed to the owning fragment, which must be a UserManagementFragment
 * because it is cast to one. Role editing opens AddEditRoleActivity through that fragment. The
 * fields prevSwipedLayout, selected_position and showSearch hold state across rows, and any change
 * to them is followed by notifyDataSetChanged so the rows are drawn again.
 */
package com.talvania.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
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

import com.bumptech.glide.request.RequestOptions;
import com.talvania.AddEditRoleActivity;
import com.talvania.FleetProAdminApplication;
import com.talvania.PermissionEnum;
import com.talvania.R;
import com.talvania.fragments.UserManagementFragment;
import com.talvania.model.DeleteRole;
import com.talvania.model.GetUserRole;
import com.talvania.swipelayout.SwipeLayout;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import java.util.ArrayList;

public class RoleManagementAdapter extends BaseAdapter implements android.view.View.OnClickListener {

    private int lastPosition = -1;
    private int pendingPosition = -1;
    private Context mContext;
    /**
     * Descriptions longer than this many characters are cut to this length and followed by a
     * tappable "more" span.
     */
    private int charsLimit = 75;
    /**
     * Index into roleList, not a list position, of the one role whose full description is shown;
     * -1 means no role is expanded.
     */
    private int selected_position = -1;
    ArrayList<GetUserRole.Rows> roleList;
    /**
     * Shared across calls and overwritten on every getView, so it only means anything inside the
     * getView call that just set it.
     */
    ViewHolder viewHolder;

    /**
     * The last swipe layout the user dragged and released, so it can be closed when a different
     * row is swiped or when edit or delete is used.
     */
    public SwipeLayout prevSwipedLayout;
    private LayoutInflater lInflater;
    RequestOptions requestOptions;
    Fragment fragment;

    /**
     * Holds the views of one inflated row, both the header part and the role part, and is stored
     * as the row view's tag so recycled views skip the findViewById lookups.
     */
    public static class ViewHolder {
        public RelativeLayout mainLayout;
        public RelativeLayout subLayout;
        public RelativeLayout firstMainLayout;
        public LinearLayout firstSubLayout;
        public LinearLayout rlDriverManagement;
        public LinearLayout rlEmployeeManagement;
        public LinearLayout rlRoleManagement;
        public LinearLayout searchWidget;
        public LinearLayout rlSearch;
        public TextView tvDriverManagement;
        public TextView tvEmployeeManagement;
        public TextView tvRoleManagement;
        public EditText etSearchView;
        ImageView ivEmployee;

        public TextView tvRoleName, tvRoleDescription,tvEditRole,tvDeleteRole;
        ImageView ivMobile,ivRole;

        public SwipeLayout swipeLayout;
    }


    /**
     * Keeps the fragment, which later receives startActivityForResult and the cast calls to
     * UserManagementFragment, and gets the inflater once so getView doesn't look it up each time.
     */
    public RoleManagementAdapter(Fragment fragment,Context mContext,
                                 ArrayList<GetUserRole.Rows> roleList) {
        this.fragment = fragment;
        this.mContext = mContext;
        lInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        prevSwipedLayout = null;
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.userrole);
        requestOptions.error(R.drawable.userrole);
        this.roleList = roleList;
    }

    /**
     * Swaps only the list reference and does not notify, so callers must call notifyDataSetChanged
     * themselves for the rows to be drawn again.
     */
    public void setData(ArrayList<GetUserRole.Rows> roleList){
        this.roleList = roleList;
    }

    public int getCount() {
        // One extra position for the header row holding the tabs and the search view
        if (roleList != null && roleList.size() > 0) {
            return roleList.size() + 1;
        } else {
            return 1;
        }
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Toggled by taps on rlSearch in onClick and read when the header row is bound, to decide
     * whether the search widget takes up space.
     */
    boolean showSearch = false;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is made here, but when a view is recycled it is replaced by the holder
        // stored in the view's tag.
        viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = lInflater.inflate(R.layout.role_management_listrow, parent, false);

            viewHolder.mainLayout = convertView.findViewById(R.id.mainLayout);
            viewHolder.subLayout = convertView.findViewById(R.id.subLayout);

            viewHolder.firstMainLayout = convertView.findViewById(R.id.firstMainLayout);
            viewHolder.firstSubLayout =  convertView.findViewById(R.id.firstSubLayout);

            viewHolder.rlDriverManagement =  convertView.findViewById(R.id.rlDriverManagement);
            viewHolder.rlEmployeeManagement =  convertView.findViewById(R.id.rlEmployeeManagement);
            viewHolder.rlRoleManagement =  convertView.findViewById(R.id.rlRoleManagement);
            viewHolder.searchWidget =  convertView.findViewById(R.id.searchWidget);
            viewHolder.rlSearch =  convertView.findViewById(R.id.rlSearch);

            viewHolder.tvDriverManagement = convertView.findViewById(R.id.tvDriverManagement);

            viewHolder.tvEmployeeManagement = convertView.findViewById(R.id.tvEmployeeManagement);
            viewHolder.tvRoleManagement =  convertView.findViewById(R.id.tvRoleManagement);
            viewHolder.etSearchView = convertView.findViewById(R.id.etSearchView);
            viewHolder.etSearchView.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvDriverManagement.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvEmployeeManagement.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvRoleManagement.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.ivEmployee = convertView.findViewById(R.id.ivEmployee);
            viewHolder.tvRoleName = (TextView)convertView.findViewById(R.id.tvRoleName);
            viewHolder.tvRoleName.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvRoleDescription = (TextView)convertView.findViewById(R.id.tvRoleDescription);
            viewHolder.tvRoleDescription.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.ivMobile = convertView.findViewById(R.id.ivMobile);
            viewHolder.ivRole = convertView.findViewById(R.id.ivRole);

            viewHolder.tvEditRole =  convertView.findViewById(R.id.tvEditRole);
            viewHolder.tvEditRole.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvDeleteRole = convertView.findViewById(R.id.tvDeleteRole);
            viewHolder.tvDeleteRole.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.swipeLayout = convertView.findViewById(R.id.swipeLayout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each row layout carries both parts, so every bind has to set both visibilities, or a
        // recycled view could show the header and role content together.
        if (position == 0) {
            viewHolder.firstMainLayout.setVisibility(View.VISIBLE);
            viewHolder.mainLayout.setVisibility(View.GONE);

            viewHolder.firstSubLayout.setBackgroundResource(R.drawable.whitedrawablelayout);

            viewHolder.firstMainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.mainlayoutcolor1));

            // The tab visibility checks run again on every header bind, so a change to
            // allowPermissionList shows up after the next notifyDataSetChanged.
            if(Utils.allowPermissionList.contains(PermissionEnum.EMPLOYEELIST.getId()))
                viewHolder.rlEmployeeManagement.setVisibility(View.VISIBLE);
            else
                viewHolder.rlEmployeeManagement.setVisibility(View.GONE);

            if(Utils.allowPermissionList.contains(PermissionEnum.DRIVERLIST.getId()))
                viewHolder.rlDriverManagement.setVisibility(View.VISIBLE);
            else
                viewHolder.rlDriverManagement.setVisibility(View.GONE);

            if(Utils.allowPermissionList.contains(PermissionEnum.ROLELIST.getId()))
                viewHolder.rlRoleManagement.setVisibility(View.VISIBLE);
            else
                viewHolder.rlRoleManagement.setVisibility(View.GONE);
        } else {
            viewHolder.firstMainLayout.setVisibility(View.GONE);
            viewHolder.mainLayout.setVisibility(View.VISIBLE);
        }

        // For the header this overrides the color set above, so with an empty or null list the
        // single header row gets a white background.
        if (roleList != null && roleList.size() > 0) {
            viewHolder.firstMainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.mainlayoutcolor1));
        } else {
            viewHolder.firstMainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        if (position > 0) {
            // List positions are shifted by one for the header. For example, position 3 shows
            // roleList.get(2).
            final int newPos = position - 1;
            final GetUserRole.Rows list = roleList.get(newPos);

            viewHolder.tvRoleName.setText(list.getName());

            // Swipe is turned off for any role whose name is "Admin" in any case, so its edit and
            // delete options can't be revealed. It is set in both branches because views are
            // recycled.
            if(list.getName().equalsIgnoreCase("Admin")){
                viewHolder.swipeLayout.setSwipeEnabled(false);
            }else {
                viewHolder.swipeLayout.setSwipeEnabled(true);
            }

            // Only the expanded role gets its description as plain, uncut text. Every other role
            // goes through setDescriptionText, which may cut it.
            if (selected_position == newPos) {
                viewHolder.tvRoleDescription.setText(list.getAllow_modules());
            } else {
                setDescriptionText(list.getAllow_modules(), viewHolder.tvRoleDescription, newPos);
            }

            // The palette index wraps every 16 roles. For example, newPos 17 uses index 1, so both
            // Utils color arrays need at least 16 entries.
            int colorValue =  newPos % 16;
            viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[colorValue]);

            // The last role gets a white outer background. All other roles get the outer color
            // that matches their palette entry.
            if (newPos == roleList.size() - 1) {
                viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            } else {
                viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(Utils.mainlayoutcolor[colorValue]));
                viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[colorValue]);
            }
            // The sub layout's id is replaced by the role index, so it can't be found later with
            // R.id.subLayout. The holder keeps a direct reference to it.
            viewHolder.subLayout.setId(newPos);

            // The role is stored on the button's tag so the click handler reads the role bound
            // most recently, not one from an earlier bind of a recycled view.
            viewHolder.tvEditRole.setTag(list);
            viewHolder.tvEditRole.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (prevSwipedLayout != null) {
                        prevSwipedLayout.close();
                    }
                    GetUserRole.Rows get = (GetUserRole.Rows)v.getTag();
                    Intent intent = new Intent(mContext, AddEditRoleActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Model",get);
                    intent.putExtras(bundle);
                    // Request code 3 and the serialized role under the key "Model" are what the
                    // fragment and AddEditRoleActivity get back. The fragment starts the activity
                    // so that it is the one that receives the result.
                    fragment.startActivityForResult(intent,3);
                }
            });

            viewHolder.tvDeleteRole.setTag(list);
            viewHolder.tvDeleteRole.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GetUserRole.Rows get = (GetUserRole.Rows)v.getTag();
                    confirmationAlertDialog(mContext.getString(R.string.DeleteRoleTitle),mContext.getString(R.string.DeleteRoleMsg),get);
                }
            });


            viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            // The options view is added to the right drag edge on every bind, and left swipes are
            // turned off, so only a right-edge drag reveals edit and delete.
            viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.options));
            viewHolder.swipeLayout.setLeftSwipeEnabled(false);
            viewHolder.swipeLayout.mViewBoundCache.clear();
            // Swipe listeners add up rather than replace each other, so a tag keyed on
            // R.id.swipeLayout makes sure each recycled layout gets only one listener.
            if (viewHolder.swipeLayout.getTag(R.id.swipeLayout) == null) {
            viewHolder.swipeLayout.setTag(R.id.swipeLayout, Boolean.TRUE);
            viewHolder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                    if (prevSwipedLayout != null && layout != prevSwipedLayout) {
                        prevSwipedLayout.close();
                    }
                    prevSwipedLayout = layout;
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                }

                @Override
                public void onStartOpen(SwipeLayout layout) {
                }


                @Override
                public void onStartClose(SwipeLayout layout) {

                }

                @Override
                public void onOpen(SwipeLayout layout) {
                }

                @Override
                public void onClose(SwipeLayout layout) {

                }


            });
            }
        }else{

            // Showing the widget sets it to VISIBLE. Hiding it sets it to GONE, so it takes no
            // room in the header.
            if (showSearch) {
                viewHolder.searchWidget.setVisibility(View.INVISIBLE);
                viewHolder.searchWidget.setVisibility(View.VISIBLE);
            } else {
                viewHolder.searchWidget.setVisibility(View.INVISIBLE);
                viewHolder.searchWidget.setVisibility(View.GONE);
            }



            // The adapter is the click handler for all four header controls, and onClick tells
            // them apart by view id.
            viewHolder.rlDriverManagement.setOnClickListener(this);
            viewHolder.rlEmployeeManagement.setOnClickListener(this);
            viewHolder.rlRoleManagement.setOnClickListener(this);
            viewHolder.rlSearch.setOnClickListener(this);

            viewHolder.etSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the IME search action is consumed. A blank query is swallowed without
                    // reloading, while a non-blank trimmed query reloads role data filtered by
                    // that text.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if(!TextUtils.isEmpty(v.getText().toString().trim())){
                            ((UserManagementFragment) fragment).showUserManagementData(mContext.getString(R.string.RoleManagement), v.getText().toString().trim(), false);
                        }
                        return true;
                    }
                    return false;
                }
            });

            // Guarded by a tag for the same reason as the swipe listener: addTextChangedListener
            // would otherwise add another watcher each time the header is bound.
            if (viewHolder.etSearchView.getTag(R.id.etSearchView) == null) {
            viewHolder.etSearchView.setTag(R.id.etSearchView, Boolean.TRUE);
            viewHolder.etSearchView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Clearing the field, or leaving only whitespace, reloads the role data with
                    // an empty query, so the list returns to its unfiltered state without a search
                    // action.
                    if(TextUtils.isEmpty(s.toString().trim())){
                        ((UserManagementFragment) fragment).showUserManagementData(mContext.getString(R.string.RoleManagement), "", false);
                    }

                }
            });
            }
        }


        return convertView;
    }

    @Override
    public void onClick(View view) {

        // rlRoleManagement also sends taps here but has no case, so a tap on the role tab changes
        // nothing.
        switch (view.getId()) {
            case R.id.rlSearch:
                // Flips the flag and redraws every row, so the header is bound again with the
                // widget shown or hidden.
                showSearch = !showSearch;
                notifyDataSetChanged();
                break;

            case R.id.rlDriverManagement:
                // Permission is checked again at tap time. Without it, a dialog shows the
                // permission message and the fragment is not called.
                if(Utils.allowPermissionList.contains(PermissionEnum.DRIVERLIST.getId()))
                    ((UserManagementFragment) fragment).showUserManagementData(mContext.getString(R.string.DriverManagement), "", true);
                else
                    Utils.alertDialog(mContext,"",Utils.actionBarTitle(mContext.getResources().getString(R.string.NotAccessPermission)).toString());
                break;

            case R.id.rlEmployeeManagement:
                if(Utils.allowPermissionList.contains(PermissionEnum.EMPLOYEELIST.getId()))
                    ((UserManagementFragment) fragment).showUserManagementData(mContext.getString(R.string.EmployeeManagement), "", true);
                else
                    Utils.alertDialog(mContext,"",Utils.actionBarTitle(mContext.getResources().getString(R.string.NotAccessPermission)).toString());
                break;

        }
    }

    /**
     * desc must not be null because its length is read first. The tag set on tv is the role index
     * that the span's click handler reads back.
     */
    public void setDescriptionText(final String desc, TextView tv, final int pos) {
        if (desc.length() > charsLimit) {
            tv.setTag(pos);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Reads the role index from the tapped TextView's tag. Marking that role as
                    // selected and redrawing makes getView show its full text.
                    int position = (int) widget.getTag();
                    selected_position = position;
                    notifyDataSetChanged();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            String moreString = " " + mContext.getResources().getString(R.string.CommonMore);
            // The text becomes the first charsLimit characters followed by a space and the "more"
            // label. For example, a 100-character description keeps characters 0 to 74, and the
            // label part starts at offset 75.
            String desc1 = desc.substring(0, charsLimit) + moreString;

            SpannableStringBuilder spanTxt1 = new SpannableStringBuilder(desc1);
            // The color and click spans cover the whole label part including its leading space,
            // while the underline starts one character later so the space stays plain.
            spanTxt1.setSpan(new ForegroundColorSpan(Color.rgb(255, 255, 255)), charsLimit, charsLimit + moreString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spanTxt1.setSpan(clickableSpan, charsLimit, charsLimit + moreString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            UnderlineSpan underlineSpan = new UnderlineSpan();
            spanTxt1.setSpan(underlineSpan, charsLimit +1, charsLimit + moreString.length(), 0);
            // LinkMovementMethod is what passes taps to the ClickableSpan; without it the "more"
            // label would not respond.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setText(spanTxt1, TextView.BufferType.SPANNABLE);
        } else {
            tv.setText(desc);
        }
        
        // An empty description hides the TextView so it takes no room in the row.
        if (TextUtils.isEmpty(desc)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Both the title and the message are styled through Constant.actionBarTitle.
     * setCancelable(false) means the dialog closes only through one of its two buttons.
     */
    public void confirmationAlertDialog(String title, String message,final GetUserRole.Rows model) {
        SpannableString titlespan = Constant.actionBarTitle(mContext,message);
        SpannableString buttontitlespan = Constant.actionBarTitle(mContext,title);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(buttontitlespan);
        builder.setMessage(titlespan).setCancelable(
                false)
                .setPositiveButton(mContext.getResources().getString(R.string.CommonDelete),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes the open swipe row before asking the fragment to delete, so no row stays
                // open while the list is refreshed.
                if (prevSwipedLayout != null) {
                    prevSwipedLayout.close();
                }
                // The delete request carries only the role id taken from the role chosen when the
                // dialog was opened.
                DeleteRole role = new DeleteRole();
                role.setRole_id(model.getId());
                ((UserManagementFragment) fragment).deleteRole(role);
                dialog.cancel();
            }
        });
        builder.setCancelable(false).setNegativeButton(mContext.getResources().getString(R.string.CommonCancel),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel also closes the open swipe row, so the edit and delete options are hidden
                // whichever button is pressed.
                if (prevSwipedLayout != null) {
                    prevSwipedLayout.close();
                }
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        // The button styling has to come after show(), since AlertDialog.getButton returns null
        // until the dialog has been created and shown. The font is loaded from assets each time
        // the dialog opens.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(),"fonts/quicksandmedium.ttf");
        Button positivebutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        positivebutton.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        Button negativebutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativebutton.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        positivebutton.setTypeface(typeface);
        negativebutton.setTypeface(typeface);
    }

}
