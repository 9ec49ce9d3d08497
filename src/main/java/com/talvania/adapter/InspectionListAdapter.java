/*
 * Binds inspection rows to a ListView, where each row is a swipeable item showing a title, the
 * comma-joined names of its inspection items, and Edit/Delete options revealed from the right
 * edge. Long item lists are cut by setDescriptionText and end in a clickable "more" link. Tapping
 * that link stores the row position in selected_position and refreshes the list, so getView then
 * shows that row's full text. Edit starts AddInspectionActivity through the host fragment for a
 * result, and Delete opens confirmationAlertDialog, which passes the row id to the fragment's
 * deleteInspection. The swipe listener and all button handlers share prevSwipedLayout so that one
 * open row is closed when another is released.
 */
package com.talvania.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.RequestOptions;
import com.talvania.AddInspectionActivity;
import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.fragments.InspectionFragment;
import com.talvania.model.DeleteInspection;
import com.talvania.model.GetInspection;
import com.talvania.swipelayout.SwipeLayout;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import java.util.ArrayList;

public class InspectionListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater lInflater;
    /**
     * Backing rows, replaced by setData; getView indexes every position straight into this list.
     */
    ArrayList<GetInspection.Rows> employeeList;
    /**
     * Holder for the row currently being bound; each getView call reassigns it, so it only
     * describes that call's row.
     */
    ViewHolder viewHolder;
    /**
     * Host fragment, used to start the edit screen for a result; the delete path casts it to
     * InspectionFragment.
     */
    Fragment fragment;
    /**
     * Swipe layout released most recently; it is closed before another row replaces it, before
     * editing, and when either dialog button is pressed.
     */
    public SwipeLayout prevSwipedLayout;
    RequestOptions requestOptions;
    // Description length after which the text is cut and a "more" link is shown
    private int charsLimit = 75;
    /**
     * Position whose description is shown untruncated; -1 means every row gets the cut form. Only
     * the "more" link changes it, and a single field means at most one row is expanded.
     */
    private int selected_position = -1;

    public InspectionListAdapter(Fragment fragment, Context context, ArrayList<GetInspection.Rows> employeeList) {
        this.fragment = fragment;
        this.mContext = context;
        lInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        prevSwipedLayout = null;

        // Glide options with the logo as both placeholder and error image.
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.logo1);
        requestOptions.error(R.drawable.logo1);
        this.employeeList = employeeList;
    }

    /**
     * Only swaps the reference; the list redraws once notifyDataSetChanged is called.
     */
    public void setData(ArrayList<GetInspection.Rows> employeeList) {
        this.employeeList = employeeList;
    }

    @Override
    public int getCount() {
        return this.employeeList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is built on each call and is replaced by the tagged holder when a
        // recycled view arrives.
        viewHolder = new ViewHolder();
        // Recorded before inflation so the swipe listener below is attached once per inflated
        // view, not on every rebinding.
        boolean isNewRow = convertView == null;
        if (convertView == null) {
            convertView = lInflater.inflate(R.layout.inspection_listrow, parent, false);
            viewHolder.mainLayout = convertView.findViewById(R.id.mainLayout);
            viewHolder.subLayout = convertView.findViewById(R.id.subLayout);
            viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.bluelayout));
            viewHolder.subLayout.setBackgroundResource(R.drawable.whitedrawablelayout);

            viewHolder.tvInspectionName =  convertView.findViewById(R.id.tvInspectionName);
            viewHolder.tvInspectionName.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.tvInspectionDescription =  convertView.findViewById(R.id.tvInspectionDescription);
            viewHolder.tvInspectionDescription.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.tvEditInspection =  convertView.findViewById(R.id.tvEditInspection);
            viewHolder.tvEditInspection.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.tvDeleteInspection =  convertView.findViewById(R.id.tvDeleteInspection);
            viewHolder.tvDeleteInspection.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.swipeLayout =  convertView.findViewById(R.id.swipeLayout);

            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        GetInspection.Rows rows = employeeList.get(position);

        viewHolder.tvInspectionName.setText(rows.getTitle());

        // Joins item names with ", " and no leading separator: items Tyres, Lights and Brakes give
        // "Tyres, Lights, Brakes".
        String inspectionItemNames = "";
        for (int i = 0; i < rows.getInspection_item().size(); i++) {

            if (TextUtils.isEmpty(inspectionItemNames))
                inspectionItemNames = rows.getInspection_item().get(i).getItem_name();
            else
                inspectionItemNames = inspectionItemNames + ", " + rows.getInspection_item().get(i).getItem_name();

        }
        // The expanded row shows the whole string with no link; other rows go through
        // setDescriptionText. An empty string hides the view either way.
        if (selected_position == position) {
            viewHolder.tvInspectionDescription.setText(inspectionItemNames);
            viewHolder.tvInspectionDescription.setVisibility(TextUtils.isEmpty(inspectionItemNames) ? View.GONE : View.VISIBLE);
        } else
            setDescriptionText(inspectionItemNames, viewHolder.tvInspectionDescription, position);

        // Colour index is position modulo 16, so rows 0 and 16 share the same background pair.
        viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[position % 16]);
        // The last row gets a white outer background; every other row takes the outer colour at
        // the same modulo-16 index.
        if (position == employeeList.size() - 1) {
            viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(Utils.mainlayoutcolor[position % 16]));
            viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[position % 16]);
        }
        viewHolder.subLayout.setId(position);

        // The row is kept on the button tag, and the handler reads it back from the clicked view.
        viewHolder.tvEditInspection.setTag(rows);
        viewHolder.tvEditInspection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closes any open row before leaving for the edit screen.
                if (prevSwipedLayout != null)
                    prevSwipedLayout.close();

                GetInspection.Rows rows = (GetInspection.Rows) view.getTag();
                Intent i = new Intent(mContext, AddInspectionActivity.class);
                Bundle b = new Bundle();
                // The "Type" extra and the serialized row under "Model" go to
                // AddInspectionActivity, and request code 1 returns to the fragment.
                i.putExtra("Type", "EditInspection");
                b.putSerializable("Model", rows);
                i.putExtras(b);
                fragment.startActivityForResult(i, 1);
            }
        });

        viewHolder.tvDeleteInspection.setTag(rows);
        viewHolder.tvDeleteInspection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetInspection.Rows rows = (GetInspection.Rows) view.getTag();
                confirmationAlertDialog(mContext.getString(R.string.DeleteInspectionTitle), mContext.getString(R.string.DeleteInspectionMsg), rows);
            }
        });

        // Options are pulled out from the right edge only, since left swipes are disabled.
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        SwipeLayout sl = viewHolder.swipeLayout;
        sl.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.options));
        sl.setLeftSwipeEnabled(false);
        // Empties the swipe layout's mViewBoundCache before the row is shown with its new content.
        sl.mViewBoundCache.clear();
        // Recycled views keep the listener added when they were inflated, so adding it here again
        // would stack duplicates.
        if (isNewRow)
        sl.addSwipeListener(new SwipeLayout.SwipeListener() {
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

            // Runs on every drag release, including closing drags, so prevSwipedLayout ends up as
            // the last row touched.
            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                // Keep only one row swiped open at a time
                if (prevSwipedLayout != null && layout != prevSwipedLayout) {
                    prevSwipedLayout.close();
                }



                prevSwipedLayout = layout;
            }

        });

        return convertView;
    }



    public static class ViewHolder {
        public RelativeLayout mainLayout;
        public RelativeLayout subLayout;
        public EditText etSearchView;
        public SwipeLayout swipeLayout;
        public TextView tvEmployeeManagement;
        public TextView tvDriverManagement;
        public TextView tvInspectionName;
        public TextView tvInspectionDescription;
        public TextView tvEditInspection;
        public TextView tvDeleteInspection;
    }

    public void setDescriptionText(String description, TextView tvDescription, final int position) {
        // Example: a 90-character description becomes its first 75 characters plus a space and the
        // localized "more" word. All spans start at index 75.
        if (description.length() > charsLimit) {
            // The position rides on the TextView tag because the span's onClick receives this
            // TextView as its widget.
            tvDescription.setTag(position);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    int selectedView = (int) widget.getTag();
                    // Storing the position and refreshing makes getView redraw this row in full
                    // and collapse any row expanded earlier.
                    selected_position = selectedView;
                    notifyDataSetChanged();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Turns off the default link underline; the UnderlineSpan below underlines
                    // just the word.
                    ds.setUnderlineText(false);
                }
            };

            String moreString = " " + mContext.getResources().getString(R.string.CommonMore);
            String finalText = description.substring(0, charsLimit) + moreString;

            SpannableStringBuilder ssb = new SpannableStringBuilder(finalText);
            // White colour covering the appended " more", including its leading space.
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.rgb(255, 255, 255));
            ssb.setSpan(foregroundColorSpan, charsLimit, charsLimit + moreString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            ssb.setSpan(clickableSpan, charsLimit, charsLimit + moreString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            UnderlineSpan underlineSpan = new UnderlineSpan();
            // Starting one past charsLimit skips the leading space, so only the word is
            // underlined.
            ssb.setSpan(underlineSpan, charsLimit + 1, charsLimit + moreString.length(), 0);

            // Without LinkMovementMethod, touches on the TextView never reach the ClickableSpan.
            tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
            tvDescription.setText(ssb, TextView.BufferType.SPANNABLE);
        } else {
            tvDescription.setText(description);
        }
        // Applies to both branches: an empty item list removes the description line.
        if (TextUtils.isEmpty(description))
            tvDescription.setVisibility(View.GONE);
        else
            tvDescription.setVisibility(View.VISIBLE);

    }

    public void confirmationAlertDialog(String title, String description, final GetInspection.Rows rows) {

        // Title and message are both styled through Constant.actionBarTitle before being placed in
        // the dialog.
        SpannableString ssBuilder = Constant.actionBarTitle(mContext, description);
        SpannableString ssBuilderTitle = Constant.actionBarTitle(mContext, title);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setTitle(ssBuilderTitle);

        alertDialogBuilder
                .setMessage(ssBuilder)
                .setCancelable(false)
                .setPositiveButton(mContext.getResources().getString(R.string.CommonDelete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Either answer closes the open row, so its Delete option does not stay
                        // exposed.
                        if (prevSwipedLayout != null) {
                            prevSwipedLayout.close();
                        }
                        DeleteInspection deleteInspection = new DeleteInspection();
                        // Only the inspection id is sent; the fragment's deleteInspection performs
                        // the removal.
                        deleteInspection.setInspection_id(rows.getId());
                        ((InspectionFragment) fragment).deleteInspection(deleteInspection);
                        dialog.cancel();
                    }
                });

        // With cancelling off, back presses and outside taps do not dismiss the dialog, so one of
        // the two buttons must close it.
        alertDialogBuilder.setCancelable(false).setNegativeButton(mContext.getResources().getString(R.string.CommonCancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (prevSwipedLayout != null) {
                            prevSwipedLayout.close();
                        }
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        // Buttons are styled after show(), because AlertDialog builds its button views only when
        // shown.
        alertDialog.show();

        // The font is loaded from assets each time a dialog opens and is applied to both buttons.
        Typeface buttonPositiveTypeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/quicksandmedium.ttf");
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(mContext.getResources().getColor(R.color.colorPrimary));

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(buttonPositiveTypeFace);
		alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTypeface(buttonPositiveTypeFace);

    }




}
