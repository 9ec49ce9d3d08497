/*
 * Binds a list of assigned inspections to swipeable rows, each showing the inspection title,
 * vehicle, assigner, date and a vehicle image loaded through Glide. getView fills or reuses a
 * ViewHolder, colors the row from a 16-step palette, and wires three actions. Tapping the row
 * opens the result screen, the swipe panel's edit button opens the edit screen, and its delete
 * button asks for confirmation before deleting. All rows share prevSwipedLayout, which holds the
 * last released swipe row so that row can be closed when another row is released or an action
 * runs. A confirmed delete is handed to the hosting InspectionAssignmentFragment, and both screens
 * are started through that fragment with request code 1.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvania.AddEditAssignedInspectionActivity;
import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.ViewInspectionResultActivity;
import com.talvania.fragments.InspectionAssignmentFragment;
import com.talvania.model.DeleteAssignment;
import com.talvania.model.GetAssignCheckList;
import com.talvania.swipelayout.SwipeLayout;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import java.util.ArrayList;

public class InspectionAssignmentListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Shared by every row. It is set in onHandRelease and closed before each action so an open
     * panel does not stay revealed behind a new screen or dialog.
     */
    public SwipeLayout prevSwipedLayout;
    RequestOptions requestOptions;
    Fragment fragment;
    ArrayList<GetAssignCheckList.Rows> assignInspectionList;
    ViewHolder viewHolder;
    private LayoutInflater lInflater;
    private Context mContext;

    private int i = -1;
    private int j = -1;

    int data = 20;
    boolean showSearch = false;

    /**
     * The same drawable is set as both placeholder and error image, so a row shows the inspection
     * icon while its vehicle image loads and when the load fails.
     */
    public InspectionAssignmentListAdapter(Fragment fragment, Context context, ArrayList<GetAssignCheckList.Rows> inspectionDrawList) {
        this.fragment = fragment;
        this.mContext = context;
        lInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        prevSwipedLayout = null;
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_inspection_assignment);
        requestOptions.error(R.drawable.ic_inspection_assignment);
        assignInspectionList = inspectionDrawList;
    }

    /**
     * Only swaps the list reference and does not notify the ListView, so a caller must call
     * notifyDataSetChanged for the new rows to appear.
     */
    public void setData(ArrayList<GetAssignCheckList.Rows> inspectionDrawList) {
        assignInspectionList = inspectionDrawList;
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty list gives zero rows and getView is never called.
        return assignInspectionList.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are read straight from assignInspectionList in getView, so this returns null for
        // every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh holder is built on every call, but for a recycled view it is replaced by the one
        // stored in the tag. The field therefore always refers to the row bound most recently.
        viewHolder = new ViewHolder();
        // Captured before convertView is reassigned, because the swipe listener below must be
        // added only to views inflated in this call.
        boolean newRow = convertView == null;
        if (convertView == null) {

            convertView = lInflater.inflate(R.layout.inspection_assignment_listrow, parent, false);
            viewHolder.mainLayout = convertView.findViewById(R.id.mainLayout);
            viewHolder.subLayout = convertView.findViewById(R.id.subLayout);
            viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.mainlayoutcolor1));
            viewHolder.subLayout.setBackgroundResource(R.drawable.whitedrawablelayout);
            viewHolder.tvAssignInspectionName = convertView.findViewById(R.id.tvAssignInspectionName);
            viewHolder.tvAssignInspectionName.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.tvAssignVehicleName = convertView.findViewById(R.id.tvAssignVehicleName);
            viewHolder.tvAssignVehicleName.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.tvAssignedBy = convertView.findViewById(R.id.tvAssignedBy);
            viewHolder.tvAssignedBy.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.tvDate =  convertView.findViewById(R.id.tvDate);
            viewHolder.tvDate.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.ivAssignedBy =  convertView.findViewById(R.id.ivAssignedBy);
            viewHolder.ivAssignInspection=  convertView.findViewById(R.id.ivAssignInspection);
            viewHolder.ivDate=  convertView.findViewById(R.id.ivDate);

            viewHolder.tvEditAssignInspection = convertView.findViewById(R.id.tvEditAssignInspection);
            viewHolder.tvEditAssignInspection.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.tvDeleteAssignInspection = convertView.findViewById(R.id.tvDeleteAssignInspection);
            viewHolder.tvDeleteAssignInspection.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.swipeLayout  = convertView.findViewById(R.id.swipeLayout);

            // Storing the holder in the tag lets recycled rows skip the findViewById lookups and
            // typeface setup above.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GetAssignCheckList.Rows rows = assignInspectionList.get(position);

        viewHolder.tvAssignInspectionName.setText(rows.getInspection_title());
        viewHolder.tvAssignVehicleName.setText(rows.getVehicle());
        viewHolder.tvAssignedBy.setText(rows.getAssing_by_name());
        viewHolder.tvDate.setText(rows.getAssign_date());
						
		if (!TextUtils.isEmpty(rows.getVehicle_image_url())) {
            // The stored relative path is appended to the base URL from shared preferences with a
            // slash between them, so base "B" and path "v/1.png" load "B/v/1.png".
            String p = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "image_base_url") + "/" + rows.getVehicle_image_url();
            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(p).apply(RequestOptions.fitCenterTransform()).into(viewHolder.ivAssignInspection);
        } else {
            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(R.drawable.ic_inspection_assignment).apply(RequestOptions.fitCenterTransform()).into(viewHolder.ivAssignInspection);
        }

        // Row colors cycle through a palette of 16 entries
        int pos = (position % 16);
        // The palette arrays in Utils must hold at least 16 entries. Position 33 gives index 33 %
        // 16 = 1, the same colors as position 1.
        viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[pos]);
        // The last row gets a white outer background instead of its palette color; with 5 rows,
        // position 4 is white while positions 0 to 3 use indexes 0 to 3.
        if (position == assignInspectionList.size() - 1) {
            viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(Utils.mainlayoutcolor[pos]));
            viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[pos]);
        }
        viewHolder.subLayout.setId(position);

        // Visibility is set on every bind, in both directions, because a recycled view may still
        // carry the state of the row it showed before.
        if(rows.isIs_edit()){
            viewHolder.tvEditAssignInspection.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tvEditAssignInspection.setVisibility(View.GONE);
        }

        // Each action view carries its current row as a tag, and the click handlers read the model
        // from the clicked view rather than from the position.
        viewHolder.tvEditAssignInspection.setTag(rows);
        viewHolder.tvEditAssignInspection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                if (prevSwipedLayout != null) {
                    prevSwipedLayout.close();
                }

                GetAssignCheckList.Rows model = (GetAssignCheckList.Rows) view.getTag();

                Intent intent = new Intent(mContext, AddEditAssignedInspectionActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("Model", model);
                intent.putExtras(mBundle);
                // Started through the fragment, not the context, so the result comes back to the
                // fragment with request code 1; the result screen below uses the same code.
                fragment.startActivityForResult(intent, 1);
            }
        });

        viewHolder.subLayout.setTag(rows);
        viewHolder.subLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                if (prevSwipedLayout != null) {
                    prevSwipedLayout.close();
                }

                GetAssignCheckList.Rows model = (GetAssignCheckList.Rows) view.getTag();

                Intent intent = new Intent(mContext, ViewInspectionResultActivity.class);
                // The parent id is passed as inspection_id here and is also the id sent when
                // deleting.
                intent.putExtra("inspection_id", model.getParent_id());
                intent.putExtra("inspection_name", model.getInspection_title());
                fragment.startActivityForResult(intent, 1);
            }
        });

        viewHolder.tvDeleteAssignInspection.setTag(rows);
        viewHolder.tvDeleteAssignInspection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                final GetAssignCheckList.Rows model = (GetAssignCheckList.Rows) view.getTag();
                confirmationAlertDialog(mContext.getString(R.string.DeleteAssignmentTitle),
                        mContext.getString(R.string.DeleteAssignmentMsg), model);
            }
        });

        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        // The options view is registered as the panel pulled out from the right edge; left swipes
        // are disabled, so only that edge can open a row.
        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.options));
        viewHolder.swipeLayout.setLeftSwipeEnabled(false);
        viewHolder.swipeLayout.mViewBoundCache.clear();
        // The swipe listener holds no row data, so it is added once, when the row view is created.
        if (newRow) {
        // onHandRelease is the only callback with a body. It closes the previously recorded row if
        // the user released a different one, then records the released row.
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

                if (prevSwipedLayout != null && layout != prevSwipedLayout) {
                    prevSwipedLayout.close();
                }

                // Recorded even when the same row is released again, so the field always names the
                // last row the user let go of.
                prevSwipedLayout = layout;
            }
        });
        }

        return convertView;
    }

    @Override
    public void onClick(final View v) {

        switch (v.getId()) {

            case R.id.rlSearch:
                showSearch = !showSearch;
                notifyDataSetChanged();
                break;
        }
    }

    /**
     * getView looks up only the row views it binds; the remaining fields of this holder are never
     * assigned in this adapter and stay null.
     */
    public static class ViewHolder {

        public RelativeLayout firstMainLayout;
        public LinearLayout firstSubLayout;
        public RelativeLayout mainLayout;
        public RelativeLayout subLayout;
        public LinearLayout searchWidget;
        public EditText etSearchView;
        public LinearLayout rlSearch;
        public LinearLayout rlDriverManagement;
        public LinearLayout rlDateManagement;
        public LinearLayout rlEmployeeManagement;
        public TextView tvDriverManagement;
        public TextView tvDateManagement;
        public TextView tvEmployeeManagement;
        public TextView tvDate;
        public TextView tvDeleteAssignInspection;
        public TextView tvEditAssignInspection;
        public TextView tvAssignInspectionName;
        public TextView tvAssignVehicleName;
        public TextView tvAssignedBy;
        public SwipeLayout swipeLayout;
        ImageView ivAssignedBy;
        ImageView ivAssignInspection;
        ImageView ivDate;
    }

    /**
     * Shows a non-cancelable confirmation, so back presses and outside taps do nothing and the
     * user must choose a button. Both buttons close the last swiped row before dismissing.
     */
    public void confirmationAlertDialog(String title, String message, final GetAssignCheckList.Rows model) {

        // The message and title go through the same Constant styling helper before being placed in
        // the dialog.
        SpannableString styledMessage = Constant.actionBarTitle(mContext, message);
        SpannableString styledTitle = Constant.actionBarTitle(mContext, title);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(styledTitle);
        builder.setMessage(styledMessage).setCancelable(false).setPositiveButton(mContext.getResources().getString(R.string.CommonDelete),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {

                        if (prevSwipedLayout != null) {
                            prevSwipedLayout.close();
                        }

                        DeleteAssignment deleteAssignment = new DeleteAssignment();
                        // Only the parent id of the row is copied into the request; the rest of
                        // the row model is not sent.
                        deleteAssignment.setInspection_id(model.getParent_id());

                        // The adapter must be built with an InspectionAssignmentFragment as its
                        // fragment, or this cast throws ClassCastException when the user confirms.
                        InspectionAssignmentFragment inspectionAssignmentFragment = (InspectionAssignmentFragment) fragment;
                        inspectionAssignmentFragment.deleteAssignment(deleteAssignment);
                        dialog.cancel();
                    }
                });
        builder.setCancelable(false).setNegativeButton(mContext.getResources().getString(R.string.CommonCancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {

                        if (prevSwipedLayout != null) {
                            prevSwipedLayout.close();
                        }
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = builder.create();
        alert11.show();
        // The font is loaded from assets each time a dialog opens.
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/quicksandmedium.ttf");
        // The button styling must come after show(), because the dialog buttons are created only
        // when the dialog is first shown.
        alert11.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        alert11.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        alert11.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(tf);
        alert11.getButton(AlertDialog.BUTTON_NEGATIVE).setTypeface(tf);
    }
}
