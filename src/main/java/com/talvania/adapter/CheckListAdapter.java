/*
 * Feeds a list of checklist rows into a list view. Each row shows its title, creator and item name
 * on a colour picked from the row position, and a right-edge swipe pulls out edit and delete
 * options. Edit starts AddCheckListActivity through the owning fragment for a result; delete asks
 * for confirmation and then hands a DeleteCheckList request to that fragment. Both actions cast
 * the owning fragment to CheckListFragment, so it must be one. prevSwipedLayout is shared between
 * the swipe listener and the dialog, so a new swipe or a dialog answer closes the last opened row.
 */
package com.talvania.adapter;

import android.app.AlertDialog;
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
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talvania.AddCheckListActivity;
import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.fragments.CheckListFragment;
import com.talvania.model.DeleteCheckList;
import com.talvania.model.GetCheckList;
import com.talvania.swipelayout.SwipeLayout;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import java.util.ArrayList;

/**
 * Custom Adapter to show CheckList
 */
public class CheckListAdapter extends BaseAdapter {

    /**
     * Reassigned on every getView call; it only carries the holder for the row being bound at that
     * moment.
     */
    ViewHolder viewHolder;
    Fragment fragment;
    private LayoutInflater lInflater;
    private ArrayList<GetCheckList.Rows> checkList;
    private Context ctx;
    /**
     * The last row the user released after a swipe; it stays null until the first swipe.
     */
    public SwipeLayout prevSwipedLayout;
    /**
     * The row at this position is drawn with a white main background; -1 matches no position.
     */
    private int selectedPosition = -1;
    private int lastPosition = -1;

    public CheckListAdapter(Fragment frags, Context context, ArrayList<GetCheckList.Rows> checkList) {
        ctx = context;
        lInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.prevSwipedLayout = null;
        this.checkList = checkList;
        fragment = frags;
    }

    /**
     * Replaces the list reference and redraws, so getView reads the new list from then on.
     */
    public void setData(ArrayList<GetCheckList.Rows> checkList) {
        this.checkList = checkList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return checkList.size();
    }


    @Override
    public Object getItem(int position) {
        // getView reads rows straight from checkList, and this method supplies no item.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh holder is built on every call. It is replaced by the tagged holder when the row
        // is recycled, so only newly inflated rows keep it.
        viewHolder = new ViewHolder();

        View view = convertView;
        // Views are looked up and given the typeface only when a row is inflated. Recycled rows
        // reuse the holder stored in the view's tag.
        if (view == null) {

            view = lInflater.inflate(R.layout.checklistrow, parent, false);
            viewHolder.mainLayout = (RelativeLayout) view.findViewById(R.id.mainLayout);
            viewHolder.subLayout = (RelativeLayout) view.findViewById(R.id.subLayout);
            viewHolder.expandLayout = (RelativeLayout) view.findViewById(R.id.expandLayout);
            viewHolder.txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            viewHolder.txtTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.txtCreatedBy = (TextView) view.findViewById(R.id.txtCreatedBy);
            viewHolder.txtCreatedBy.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.txtItemName = (TextView) view.findViewById(R.id.txtItemName);
            viewHolder.txtItemName.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.swipeLayout = (SwipeLayout) view.findViewById(R.id.swipeLayout);
            viewHolder.EditThread = (TextView) view.findViewById(R.id.EditThread);
            viewHolder.deleteThread = (TextView) view.findViewById(R.id.deleteThread);

            view.setTag(viewHolder);

        } else
            viewHolder = (ViewHolder) view.getTag();


        // Each text is reset to empty when its value is missing, so a recycled row never shows the
        // previous row's text.
        if (!TextUtils.isEmpty(checkList.get(position).getTitle()))
            viewHolder.txtTitle.setText(checkList.get(position).getTitle());
        else
            viewHolder.txtTitle.setText("");


        // The creator line gets a "Created By: " prefix. With no creator the whole line is blank,
        // prefix included.
        if (!TextUtils.isEmpty(checkList.get(position).getCreated_by()))
            viewHolder.txtCreatedBy.setText("Created By: " + checkList.get(position).getCreated_by());
        else
            viewHolder.txtCreatedBy.setText("");

        if (!TextUtils.isEmpty(checkList.get(position).getChecklist_item()))
            viewHolder.txtItemName.setText(checkList.get(position).getChecklist_item());
        else
            viewHolder.txtItemName.setText("");

        // Colours cycle every 16 rows: position 18 gives 18 % 16 = 2, so it gets the same sub and
        // main colours as position 2.
        int randomClr = position % 16;
        viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[randomClr]);
        AnimationUtils.loadAnimation(ctx,
                R.anim.slide_out);
        // The selected row and the last row get a white main background; every other row uses the
        // cycled colour.
        if (selectedPosition == (position)) {
            viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(R.color.white));
        } else {
            if (position == (checkList.size() - 1))
                viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(R.color.white));
            else
                viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(Utils.mainlayoutcolor[randomClr]));

        }

        // The row model travels in the tag, so the click handler reads the row this view is bound
        // to now, not one captured when the view was inflated.
        viewHolder.EditThread.setTag(checkList.get(position));
        viewHolder.EditThread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetCheckList.Rows editVal = (GetCheckList.Rows) v.getTag();
                Intent i = new Intent(ctx, AddCheckListActivity.class);
                Bundle args = new Bundle();
                args.putSerializable("checkListRow", editVal);
                i.putExtras(args);
                // Type tells the activity that it is opening an existing row. The result returns
                // to the fragment with request code 1.
                i.putExtra("Type", "EditCheckList");
                ((CheckListFragment) fragment).startActivityForResult(i, 1);
            }
        });

        viewHolder.deleteThread.setTag(checkList.get(position));
        viewHolder.deleteThread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GetCheckList.Rows deleteVal = (GetCheckList.Rows) v.getTag();
                // The delete runs only after the user confirms in the dialog.
                confirmationAlertDialog(ctx.getString(R.string.DeleteCheckListTitle), ctx.getString(R.string.DeleteCheckListMsg), deleteVal);
            }
        });

        // Options are pulled out from the right edge only; left swipes are turned off.
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.options));
        viewHolder.swipeLayout.setLeftSwipeEnabled(false);


        viewHolder.swipeLayout.mViewBoundCache.clear();
        // The listener uses no per-position state, so it is added only when the row is inflated.
        if (convertView == null) viewHolder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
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

            // On release, any other row left open is closed, and this row becomes the one to close
            // next time.
            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                if (prevSwipedLayout != null && layout != prevSwipedLayout) {
                    prevSwipedLayout.close();
                }

                prevSwipedLayout = layout;
            }
        });


        return view;
    }

    /**
     * Shows a confirmation dialog for deleting the given row. Both buttons close the last swiped
     * row first, so that row's options are hidden whatever the answer.
     */
    public void confirmationAlertDialog(String title, String strMessage, final GetCheckList.Rows model) {
        final SpannableString s = Constant.actionBarTitle(ctx, strMessage);
        final SpannableString titleBar = Constant.actionBarTitle(ctx, title);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

        builder.setTitle(titleBar);
// Add the buttons
        builder.setMessage(s)
                .setCancelable(false)
                .setPositiveButton(ctx.getResources().getString(R.string.CommonDelete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (prevSwipedLayout != null) {
                            prevSwipedLayout.close();
                        }

                        // The request carries only the row's id; the fragment carries out the
                        // delete.
                        DeleteCheckList deleteCheckListRequest = new DeleteCheckList();
                        deleteCheckListRequest.setChecklist_id(model.getId());

                        ((CheckListFragment) fragment).deleteCheckList(deleteCheckListRequest);
                        dialog.cancel();
                    }
                });
        // The dialog is not cancelable, so a back press or an outside tap cannot dismiss it; the
        // user must pick one of the two buttons.
        builder.setCancelable(false)
                .setNegativeButton(ctx.getResources().getString(R.string.CommonCancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        if (prevSwipedLayout != null) {
                            prevSwipedLayout.close();
                        }

                        dialog.cancel();
                    }
                });
// Create the AlertDialog
        AlertDialog dialog = builder.create();
        dialog.show();
        // The button font is loaded from the app assets each time the dialog is shown.
        Typeface face = Typeface.createFromAsset(ctx.getAssets(),
                "fonts/quicksandmedium.ttf");
        // The buttons are styled after show(), because an AlertDialog's buttons are only available
        // once the dialog has been created.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(face);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(face);
    }

    /**
     * Holds a row's child views so that recycled rows skip findViewById; it is stored as the row
     * view's tag.
     */
    public static class ViewHolder {
        public SwipeLayout swipeLayout;
        public TextView txtTitle;
        public TextView txtCreatedBy;
        public TextView txtItemName;
        public TextView EditThread;
        public TextView deleteThread;
        public RelativeLayout expandLayout;
        public RelativeLayout mainLayout;
        public RelativeLayout subLayout;
        public ImageView imgAssignList;
        public LinearLayout bottomlayout;
    }

}
