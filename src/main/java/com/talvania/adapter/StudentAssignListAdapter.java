/*
 * Backs a list of user roles. Position 0 is a header with three management tabs and a collapsible
 * search field, and every later position shows one role from roleList with its name, its allowed
 * modules and a swipe-out pane for edit and delete. getView binds both kinds of row from the same
 * layout by switching which part is visible. It reads shared state (roleList, selected_position,
 * showSearch, prevSwipedLayout) that the click handlers change before calling
 * notifyDataSetChanged. Tab clicks, search input and confirmed deletions go to the host fragment,
 * which must be a UserManagementFragment, and edits start AddEditRoleActivity through that
 * fragment.
 */
package com.talvania.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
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

/**
 * The adapter is itself the click listener for the header's tabs and search toggle. getView
 * registers it on those views each time the header is bound, and onClick tells them apart by the
 * clicked view's id.
 */
public class StudentAssignListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater lInflater;
    private int i = -1;
    private int j = -1;

    /**
     * Host fragment. It is cast to UserManagementFragment for loading data and deleting, so any
     * other fragment type fails with ClassCastException on the first tab, search or delete action.
     * It also receives the edit screen's result, because startActivityForResult is called on it.
     */
    Fragment fragment;
    /**
     * Flipped by the search tab in onClick; while false, the header's search widget is GONE and
     * takes no space.
     */
    boolean showSearch = false;


    ViewHolder viewHolder;
    /**
     * The row whose swipe was last released. The swipe listener, the edit handler and both dialog
     * buttons share it so each can close the open row. It is null until the first swipe.
     */
    public SwipeLayout prevSwipedLayout;
    /**
     * Rows shown at positions 1 onward; it may be null or empty, and then only the header is
     * shown.
     */
    ArrayList<GetUserRole.Rows> roleList;


    /**
     * Glide options that use the role drawable as both the placeholder and the error image.
     */
    RequestOptions requestOptions;

    /**
     * The fragment is the host, the context inflates rows and resolves strings and colors, and the
     * list reference is stored as given.
     */
    public StudentAssignListAdapter(Fragment fragment, Context context, ArrayList<GetUserRole.Rows>  roleList) {
        this.fragment=fragment;
        this.mContext = context;
        lInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        prevSwipedLayout = null;

        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.userrole);
        requestOptions.error(R.drawable.userrole);

        this.roleList = roleList;
    }


    /**
     * Only swaps the reference; the screen shows the new rows once notifyDataSetChanged runs.
     */
    public void setData(ArrayList<GetUserRole.Rows>  roleList){
        this.roleList = roleList;
    }

    /**
     * The header is always counted. For example, 3 roles give 4 rows, and a null or empty list
     * gives 1, the header alone.
     */
    @Override
    public int getCount() {
        // one extra row for the header with the management tabs and search
        if (roleList != null && roleList.size() > 0) {
            return roleList.size() + 1;
        } else {
            return 1;
        }

    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
    /**
     * Index into roleList of the role whose module list is shown in full, or -1 for none. The More
     * link in setDescriptionText sets it, and since it holds a single index, at most one row is
     * expanded at a time.
     */
    private int selected_position = -1;
    /**
     * Module lists longer than this many characters are cut to it and followed by a More link.
     */
    private int charsLimit = 75;
    /**
     * A new ViewHolder is made on every call, but for a recycled view it is replaced by the one
     * stored in the view's tag. So the flags on a holder last for the life of that row view.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = lInflater.inflate(R.layout.role_management_listrow, parent, false);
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
            viewHolder.ivEmployee = (ImageView) convertView.findViewById(R.id.ivEmployee);
            viewHolder.tvRoleName = (TextView) convertView.findViewById(R.id.tvRoleName);
            viewHolder.tvRoleName.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvRoleDescription = (TextView) convertView.findViewById(R.id.tvRoleDescription);
            viewHolder.tvRoleDescription.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.ivMobile = (ImageView) convertView.findViewById(R.id.ivMobile);
            viewHolder.ivRole = (ImageView) convertView.findViewById(R.id.ivRole);
            viewHolder.tvEditRole = (TextView) convertView.findViewById(R.id.tvEditRole);
            viewHolder.tvEditRole.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvDeleteRole = (TextView) convertView.findViewById(R.id.tvDeleteRole);
            viewHolder.tvDeleteRole.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipeLayout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // One layout serves both row kinds, and visibility picks the header part at position 0 and
        // the role part elsewhere. It is set on every bind because recycled views can arrive in
        // either state.
        if (position == 0){
            viewHolder.firstMainLayout.setVisibility(View.VISIBLE);
            viewHolder.mainLayout.setVisibility(View.GONE);
            viewHolder.firstSubLayout.setBackgroundResource(R.drawable.whitedrawablelayout);
            viewHolder.firstMainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.mainlayoutcolor1));
        }else {
            viewHolder.firstMainLayout.setVisibility(View.GONE);
            viewHolder.mainLayout.setVisibility(View.VISIBLE);
        }
        // With an empty or null list, the header background turns white, overriding the color set
        // just above.
        if (roleList != null && roleList.size() > 0) {
            viewHolder.firstMainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.mainlayoutcolor1));
        } else {
            viewHolder.firstMainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        if (position >0) {

            // Position 0 is the header, so the data index is the position minus one; for example,
            // position 2 shows roleList entry 1.
            final int pos = position-1;
            GetUserRole.Rows model = roleList.get(pos);
            viewHolder.tvRoleName.setText(model.getName());
            // A role named Admin, in any letter case, cannot be swiped, so it never shows edit or
            // delete. The else branch turns swipe back on, because a recycled view may still have
            // it turned off.
            if(model.getName().equalsIgnoreCase("Admin")){
                viewHolder.swipeLayout.setSwipeEnabled(false);
            }
            else{
                viewHolder.swipeLayout.setSwipeEnabled(true);
            }
            // The expanded row gets the full text with no spans, and every other row goes through
            // the truncation in setDescriptionText.
            if(selected_position==pos){
                viewHolder.tvRoleDescription.setText(model.getAllow_modules());
            }
            else{
                setDescriptionText(model.getAllow_modules(), viewHolder.tvRoleDescription,pos);
            }

            // Cycles through 16 inner backgrounds by data index, reading entries 0 to 15 of
            // Utils.subLayoutColor; for example, pos 17 gives 17 % 16 = 1 and uses entry 1.
            if (pos % 16 == 0) {
                viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[0]);
            } else if (pos % 16 == 1) {
                viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[1]);
            } else if (pos % 16 == 2) {
                viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[2]);
            } else if (pos % 16 == 3) {
                viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[3]);
            } else if (pos % 16 == 4) {
                viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[4]);
            } else if (pos % 16 == 5) {
                viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[5]);
            } else if (pos % 16 == 6) {
                viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[6]);
            } else if (pos % 16 == 7) {
                viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[7]);
            } else if (pos % 16 == 8) {
                viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[8]);
            } else if (pos % 16 == 9) {
                viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[9]);
            } else if (pos % 16 == 10) {
                viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[10]);
            } else if (pos % 16 == 11) {
                viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[11]);
            } else if (pos % 16 == 12) {
                viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[12]);
            } else if (pos % 16 == 13) {
                viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[13]);
            } else if (pos % 16 == 14) {
                viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[14]);
            } else if (pos % 16 == 15) {
                viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[15]);
            }

            // The last role gets a white outer background, and every other row also takes the
            // outer color at the same index from Utils.mainlayoutcolor. For example, with 5 roles,
            // pos 4 is white and pos 3 uses index 3 of both arrays.
            if (pos == roleList.size() - 1) {
                viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            } else {
                if (pos % 16 == 0) {
                    viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(Utils.mainlayoutcolor[0]));
                    viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[0]);
                } else if (pos % 16 == 1) {
                    viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(Utils.mainlayoutcolor[1]));
                    viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[1]);
                } else if (pos % 16 == 2) {
                    viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(Utils.mainlayoutcolor[2]));
                    viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[2]);
                } else if (pos % 16 == 3) {
                    viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(Utils.mainlayoutcolor[3]));
                    viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[3]);
                } else if (pos % 16 == 4) {
                    viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(Utils.mainlayoutcolor[4]));
                    viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[4]);
                } else if (pos % 16 == 5) {
                    viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(Utils.mainlayoutcolor[5]));
                    viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[5]);
                } else if (pos % 16 == 6) {
                    viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(Utils.mainlayoutcolor[6]));
                    viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[6]);
                } else if (pos % 16 == 7) {
                    viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(Utils.mainlayoutcolor[7]));
                    viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[7]);
                } else if (pos % 16 == 8) {
                    viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(Utils.mainlayoutcolor[8]));
                    viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[8]);
                } else if (pos % 16 == 9) {
                    viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(Utils.mainlayoutcolor[9]));
                    viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[9]);
                } else if (pos % 16 == 10) {
                    viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(Utils.mainlayoutcolor[10]));
                    viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[10]);
                } else if (pos % 16 == 11) {
                    viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(Utils.mainlayoutcolor[11]));
                    viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[11]);
                } else if (pos % 16 == 12) {
                    viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(Utils.mainlayoutcolor[12]));
                    viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[12]);
                } else if (pos % 16 == 13) {
                    viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(Utils.mainlayoutcolor[13]));
                    viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[13]);
                } else if (pos % 16 == 14) {
                    viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(Utils.mainlayoutcolor[14]));
                    viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[14]);
                } else if (pos % 16 == 15) {
                    viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(Utils.mainlayoutcolor[15]));
                    viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[15]);
                }
            }

            // Gives the inner layout its data index as its view id.
            viewHolder.subLayout.setId(pos);

            // The model travels in the view's tag, so the listener always acts on the role the
            // view is bound to now, even after the view is recycled for another role.
            viewHolder.tvEditRole.setTag(model);
            viewHolder.tvEditRole.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes any open swipe row before the edit screen opens.
                    if (prevSwipedLayout != null) {
                        prevSwipedLayout.close();
                    }

                    GetUserRole.Rows model = (GetUserRole.Rows) v.getTag();
                    Intent intent = new Intent(mContext, AddEditRoleActivity.class);
                    Bundle bundle = new Bundle();
                    // The role is passed as a Serializable under the key "Model", and request code
                    // 3 is the code the fragment's result callback receives for this screen.
                    bundle.putSerializable("Model", model);
                    intent.putExtras(bundle);
                    fragment.startActivityForResult(intent,3);
                }
            });


            viewHolder.tvDeleteRole.setTag(model);
            viewHolder.tvDeleteRole.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is deleted here; the request is only sent after the user confirms in
                    // the dialog.
                    GetUserRole.Rows model = (GetUserRole.Rows) v.getTag();

                    confirmationAlertDialog(mContext.getString(R.string.DeleteRoleTitle), mContext.getString(R.string.DeleteRoleMsg), model);
                }
            });


            // The edit and delete pane is pulled out from the right edge, and left swipes are off;
            // these settings are applied again on every bind.
            viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.options));
            viewHolder.swipeLayout.setLeftSwipeEnabled(false);
            viewHolder.swipeLayout.mViewBoundCache.clear();

            // addSwipeListener adds to a list rather than replacing, so the holder flag ensures
            // each row view gets one listener however often it is rebound.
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

                    // keep only one row swiped open at a time
                    if (prevSwipedLayout != null) {
                        if (layout != prevSwipedLayout) {
                            prevSwipedLayout.close();
                        }
                    }

                    prevSwipedLayout = layout;
                }
            });
            }

        } else{
            //first type layout
            if (showSearch) {
                // Reflects showSearch on every bind, since onClick rebinds the header after each
                // toggle.
                viewHolder.searchWidget.setVisibility(View.INVISIBLE);
                viewHolder.searchWidget.setVisibility(View.VISIBLE);
            } else {
                viewHolder.searchWidget.setVisibility(View.INVISIBLE);
                viewHolder.searchWidget.setVisibility(View.GONE);
            }
            // setOnClickListener replaces any earlier listener, so setting these again on each
            // bind is harmless and needs no flag.
            viewHolder.rlDriverManagement.setOnClickListener(this);
            viewHolder.rlEmployeeManagement.setOnClickListener(this);
            viewHolder.rlRoleManagement.setOnClickListener(this);
            viewHolder.rlSearch.setOnClickListener(this);

            // The search key with non-blank trimmed text loads role data filtered by that text.
            // The action returns true even when the text is blank, so the search key is always
            // consumed, and other actions return false.
            viewHolder.etSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (!TextUtils.isEmpty(v.getText().toString().trim())) {
                            ((UserManagementFragment)fragment).showUserManagementData(mContext.getString(R.string.RoleManagement), v.getText().toString().trim(), false);
                        }
                        return true;
                    }
                    return false;
                }
            });

            // Text watchers pile up like swipe listeners, hence the one-time flag. Whenever the
            // trimmed text becomes empty, for example when the last character is deleted or only
            // spaces remain, the role data is reloaded with an empty query.
            if (!viewHolder.searchWatcherAdded) {
            viewHolder.searchWatcherAdded = true;
            viewHolder.etSearchView.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    String trim = s.toString().trim();
                    if (TextUtils.isEmpty(trim)) {
                        ((UserManagementFragment)fragment).showUserManagementData(mContext.getString(R.string.RoleManagement), "", false);
                    }
                }

                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }
            });
            }
        }


        return convertView;
    }

    /**
     * The driver and employee tabs each need their permission id in Utils.allowPermissionList;
     * without it, the not-permitted alert is shown instead of loading data. The role tab has no
     * action. The search tab flips showSearch and rebinds so the header shows or hides the field.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlDriverManagement:
                if (Utils.allowPermissionList.contains(PermissionEnum.DRIVERLIST.getId())) {
                    ((UserManagementFragment)fragment).showUserManagementData(mContext.getString(R.string.DriverManagement), "", true);
                } else {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.NotAccessPermission)).toString());
                }
                break;

            case R.id.rlEmployeeManagement:
                if (Utils.allowPermissionList.contains(PermissionEnum.EMPLOYEELIST.getId())) {
                    ((UserManagementFragment)fragment).showUserManagementData(mContext.getString(R.string.EmployeeManagement), "", true);
                } else {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.NotAccessPermission)).toString());
                }
                break;

            case R.id.rlRoleManagement:

                break;

            case R.id.rlSearch:
                showSearch = !showSearch;
                notifyDataSetChanged();
                break;
        }
    }

    /**
     * Short lists are shown as they are. Longer ones are cut to charsLimit characters and get a "
     * More" suffix that is colored, clickable and underlined, and tapping it stores the row index
     * i in selected_position and rebinds, so getView then shows that row's full text. The list
     * must not be null, since its length is read first.
     */
    public void setDescriptionText(String modules, final TextView tvDescription, final int i) {
        if (modules.length() > charsLimit) {
            // The tap handler reads the data index back from the view's tag, as text parsed with
            // parseInt, so it is stored before the span is built.
            tvDescription.setTag(i);
            ClickableSpan clickableSpan = new ClickableSpan() {
                public void onClick(View view) {
                    int pos = Integer.parseInt(view.getTag().toString());
                    selected_position = pos;
                    notifyDataSetChanged();
                }
                // Stops the clickable span's default underline, leaving the UnderlineSpan as the
                // only underline.
                public void updateDrawState(TextPaint ds) {// override updateDrawState
                    ds.setUnderlineText(false); // set to false to remove underline
                }
            };
            String strMore = " " + mContext.getResources().getString(R.string.CommonMore);
            // For example, a 120-character list keeps characters 0 to 74, then a space and the
            // More text, so the suffix starts at index 75.
            modules =  modules.substring(0, charsLimit) + strMore;
            SpannableStringBuilder spanString = new SpannableStringBuilder(modules);

            // Set Color for Part of Text
            ForegroundColorSpan fcsWhite = new ForegroundColorSpan(Color.rgb(255, 255, 255));
            // The white color and the click area both cover index 75 up to 75 plus the suffix
            // length, so the leading space is part of the link.
            spanString.setSpan(fcsWhite, charsLimit, strMore.length() + charsLimit , Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            // Set Click Listener for Part of Text
            spanString.setSpan(clickableSpan, charsLimit, strMore.length() + charsLimit, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);



            // Set Underline part of Text
            UnderlineSpan underlineSpan  = new UnderlineSpan();
            // The underline starts one character later, at 76, so the space before the word is not
            // underlined.
            spanString.setSpan(underlineSpan,charsLimit+1, charsLimit + strMore.length(), 0);

            // LinkMovementMethod is what makes a TextView pass taps to its ClickableSpan.
            tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
            tvDescription.setText(spanString, TextView.BufferType.SPANNABLE);

        } else {
            tvDescription.setText(modules);
        }
        // Truncated text is never empty, so only a short, empty list hides the view here.
        if(TextUtils.isEmpty(modules)){
            tvDescription.setVisibility(View.GONE);
        }else{
            tvDescription.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Row view references kept in the view's tag, plus two flags marking that the one-time
     * listeners are already attached to that view.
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
        public TextView tvRoleName;
        public TextView tvRoleDescription;
        public TextView tvEditRole;
        public TextView tvDeleteRole;
        ImageView ivMobile;
        ImageView ivRole;
        public SwipeLayout swipeLayout;
        boolean swipeListenerAdded;
        boolean searchWatcherAdded;
    }

    /**
     * Asks for confirmation before deleting a role, with the title and message styled by
     * Constant.actionBarTitle.
     */
    public void confirmationAlertDialog(String title, String confirmationStr, final GetUserRole.Rows model) {
        String s = confirmationStr;
        SpannableString ss2 = Constant.actionBarTitle(mContext, s);
        SpannableString t1 = Constant.actionBarTitle(mContext, title);

        AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
        builder1.setTitle(t1);
        // Because the dialog is not cancelable, the back key and outside taps cannot dismiss it,
        // so the user must pick Delete or Cancel. Both buttons close the open swipe row.
        builder1.setMessage(ss2)
                .setCancelable(false)
                .setPositiveButton(mContext.getResources().getString(R.string.CommonDelete),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (prevSwipedLayout != null) {
                                    prevSwipedLayout.close();
                                }

                                // The request carries only the role id, and the fragment performs
                                // the deletion.
                                DeleteRole deleteRole = new DeleteRole();
                                deleteRole.setRole_id(model.getId());
                                ((UserManagementFragment)fragment).deleteRole(deleteRole);
                                dialog.cancel();
                            }
                        });
        builder1.setCancelable(false)
                .setNegativeButton(mContext.getResources().getString(R.string.CommonCancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (prevSwipedLayout != null) {
                            prevSwipedLayout.close();
                        }
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder1.create();
        alert.show();

        // The buttons are styled after show(), because getButton returns them only once the dialog
        // is shown. The font is loaded from assets each time a dialog opens.
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/quicksandmedium.ttf");
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(tf);
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(tf);
    }
}
