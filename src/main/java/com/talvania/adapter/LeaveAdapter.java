/*
 * Binds a list of leave requests to swipeable rows showing the driver photo, name, approver, type,
 * status, dates and a description that can be shortened or expanded. Each row is a SwipeLayout
 * whose right-edge options panel holds approve and reject actions. Swiping is turned off once the
 * status is Approved or Reject, and releasing a swipe on one row closes the row swiped before it.
 * Approve opens a confirmation dialog and reject opens a comment dialog. Both build a LeaveModel
 * with status "1" or "2" and pass it to approveLeave on the fragment, which is cast to
 * LeaveFragment. Tapping a description's "more" link stores that row in selected_position and
 * redraws the list, so the row then shows its full text.
 */
package com.talvania.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.fragments.LeaveFragment;
import com.talvania.model.GetLeave;
import com.talvania.model.LeaveModel;
import com.talvania.swipelayout.SwipeLayout;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class LeaveAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater lInflater;
    private ArrayList<GetLeave.Rows> leaveList;
    /**
     * Row index that gets a white main background; the start value of -1 matches no row.
     */
    private int highlightedPosition = -1;
    private int previousPosition = -1;
    /**
     * Last SwipeLayout the user released a swipe on, kept so it can be closed when a different row
     * is swiped.
     */
    public SwipeLayout prevSwipedLayout;
    int length = 0;
    /**
     * Descriptions longer than this many characters are cut to this length and followed by the
     * "more" link.
     */
    private int charsLimit = 75;
    Fragment fragment;
    TextView tvEditComment;
    /**
     * Row whose description is shown in full after its "more" link was tapped. -1 means every long
     * description is shortened. A new tap overwrites it, so only one row is expanded at a time.
     */
    private int selected_position = -1;
    ViewPager mPager;
    TextView tvNext, tvPrevious;
    private Context ctx;
    /**
     * Holder for the row bound by the latest getView call; it is shared across calls and not kept
     * per row.
     */
    LeaveAdapter.ViewHolder viewHolder;
    /**
     * Glide options set in the constructor, so a missing or failed photo falls back to the grey
     * driver drawable.
     */
    RequestOptions requestOptions;

    @Override
    public void onClick(View view) {

    }

    /**
     * Caches a row's child views so a recycled row can be rebound without repeating the
     * findViewById lookups. It is stored as the row view's tag.
     */
    public static class ViewHolder {
        public RelativeLayout mainLayout;
        public RelativeLayout expandLayout;
        public LinearLayout bottomlayout;
        public RelativeLayout subLayout;
        public SwipeLayout swipeLayout;
        public TextView tvApproved, tvType, tvReject, tvDriverName, tvApprovedBy, tvDescription, tvStatus, tvStartDate, tvEndDate;
        public CircleImageView imgDriverImage;
    }

    /**
     * The list is kept by reference, so changes made to it by the caller appear after
     * notifyDataSetChanged.
     */
    public LeaveAdapter(Fragment fragment, Context ctx, ArrayList<GetLeave.Rows> list) {
        this.ctx = ctx;
        lInflater = (LayoutInflater) this.ctx.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
        prevSwipedLayout = null;
        this.leaveList = list;
        this.fragment = fragment;
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_driver_gray_large);
        requestOptions.error(R.drawable.ic_driver_gray_large);
    }

    /**
     * Replaces the list and redraws. selected_position is kept, so an expanded index now refers to
     * whatever item sits at that position in the new list.
     */
    public void setData(ArrayList<GetLeave.Rows> list) {
        this.leaveList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return leaveList.size();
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
        viewHolder = new LeaveAdapter.ViewHolder();
        if (convertView == null) {
            convertView = lInflater.inflate(R.layout.leaverow, parent, false);
            viewHolder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.mainLayout);
            viewHolder.subLayout = (RelativeLayout) convertView.findViewById(R.id.subLayout);
            viewHolder.expandLayout = (RelativeLayout) convertView.findViewById(R.id.expandLayout);
            viewHolder.tvApproved = (TextView) convertView.findViewById(R.id.tvApproved);
            viewHolder.tvApproved.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvReject = (TextView) convertView.findViewById(R.id.tvReject);
            viewHolder.tvReject.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.imgDriverImage = (CircleImageView) convertView.findViewById(R.id.imgDriverImage);
            viewHolder.tvDriverName = (TextView) convertView.findViewById(R.id.tvDriverName);
            viewHolder.tvDriverName.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvApprovedBy = (TextView) convertView.findViewById(R.id.tvApprovedBy);
            viewHolder.tvApprovedBy.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvApprovedBy = (TextView) convertView.findViewById(R.id.tvApprovedBy);
            viewHolder.tvApprovedBy.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
            viewHolder.tvStatus.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvStartDate = (TextView) convertView.findViewById(R.id.tvStartDate);
            viewHolder.tvStartDate.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvEndDate = (TextView) convertView.findViewById(R.id.tvEndDate);
            viewHolder.tvEndDate.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvDescription = (TextView) convertView.findViewById(R.id.tvDescription);
            viewHolder.tvDescription.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvType = (TextView) convertView.findViewById(R.id.tvType);
            viewHolder.tvType.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipeLayout);
            // Added once per inflated row, so recycling a row does not stack further listeners on
            // it.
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
                    // Only one row stays swiped open at a time
                    if (prevSwipedLayout != null && layout != prevSwipedLayout) {
                        prevSwipedLayout.close();
                    }
                    prevSwipedLayout = layout;
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LeaveAdapter.ViewHolder) convertView.getTag();
        }

        // A non-empty photo name is joined to the base stored under image_base_url with a slash
        // between them; for example, base B and photo a.jpg load B/a.jpg.
        if (!TextUtils.isEmpty(leaveList.get(position).getPhoto())) {
            String imageUrl = AppSharePrefs.getInstance().readStringInSPrefs(ctx, "image_base_url") + "/" + leaveList.get(position).getPhoto();
            Glide.with(ctx).setDefaultRequestOptions(requestOptions).load(imageUrl).apply(RequestOptions.fitCenterTransform()).into(viewHolder.imgDriverImage);
        } else {
            // Clearing cancels any Glide load still pending for this recycled view, so an earlier
            // item's photo cannot replace the placeholder.
            Glide.with(ctx).clear(viewHolder.imgDriverImage);
            viewHolder.imgDriverImage.setImageResource(R.drawable.ic_driver_gray_large);
        }

        if (!TextUtils.isEmpty(leaveList.get(position).getDriver())) {
            viewHolder.tvDriverName.setText(leaveList.get(position).getDriver());
        } else {
            viewHolder.tvDriverName.setText("");
        }

        // When approved_by is set, the label is the approvedBy string, a colon, and the value from
        // getUser. Otherwise the label ends in NA.
        if (!TextUtils.isEmpty(leaveList.get(position).getApproved_by())) {
            viewHolder.tvApprovedBy.setText(ctx.getResources().getString(R.string.approvedBy) + ": " + leaveList.get(position).getUser());
        } else {
            viewHolder.tvApprovedBy.setText(ctx.getResources().getString(R.string.approvedBy) + ": " + "NA");
        }

        if (!TextUtils.isEmpty(leaveList.get(position).getType())) {
            viewHolder.tvType.setText(ctx.getResources().getString(R.string.Type) + ": " + leaveList.get(position).getType());
        } else {
            viewHolder.tvType.setText("");
        }

        if (!TextUtils.isEmpty(leaveList.get(position).getStatus())) {
            viewHolder.tvStatus.setText(ctx.getResources().getString(R.string.Status) + ": " + leaveList.get(position).getStatus());
        } else {
            viewHolder.tvStatus.setText("");
        }

        if (!TextUtils.isEmpty(leaveList.get(position).getFrom_date())) {
            viewHolder.tvStartDate.setText(ctx.getResources().getString(R.string.start_date) + ": " + leaveList.get(position).getFrom_date());
        } else {
            viewHolder.tvStartDate.setText("");
        }

        if (!TextUtils.isEmpty(leaveList.get(position).getTo_date())) {
            viewHolder.tvEndDate.setText(ctx.getResources().getString(R.string.end_date) + ": " + leaveList.get(position).getTo_date());
        } else {
            viewHolder.tvEndDate.setText("");
        }

        // The expanded row shows its whole description. Other rows go through setDescriptionText,
        // which shortens anything past charsLimit, or they get empty text.
        if (selected_position == position) {
            viewHolder.tvDescription.setText(leaveList.get(position).getDescription());
        } else {
            if (!TextUtils.isEmpty(leaveList.get(position).getDescription())) {
                setDescriptionText(leaveList.get(position).getDescription(), viewHolder.tvDescription, position);
            } else {
                viewHolder.tvDescription.setText("");
            }
        }

        // Listeners are attached again on every bind so the captured position matches the item now
        // shown in a recycled row.
        viewHolder.tvApproved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmationAlertDialog(ctx.getString(R.string.CommonApproved), ctx.getString(R.string.ApprovedMsg), leaveList.get(position).getId());
            }
        });
        viewHolder.tvReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShow(leaveList.get(position).getId());
            }
        });


        // Row colours repeat every 16 rows; for example, position 35 uses index 3 of both colour
        // tables.
        int colorPos = position % 16;
        viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[colorPos]);

        AnimationUtils.loadAnimation(ctx, R.anim.slide_out);
        // The highlighted row and the last row get a white main background; every other row takes
        // the main colour for its index.
        if (this.highlightedPosition == position) {
            viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(R.color.white));
        } else {
            if (position == leaveList.size() - 1) {
                viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(R.color.white));
            } else {
                viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(Utils.mainlayoutcolor[colorPos]));
            }
        }

        // Swipe settings are applied again on each bind. The options panel pulls out from the
        // right edge only, left swipes are off, and mViewBoundCache is cleared before the row is
        // reused.
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        View d = viewHolder.swipeLayout.findViewById(R.id.options);
        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, d);
        viewHolder.swipeLayout.setLeftSwipeEnabled(false);
        viewHolder.swipeLayout.mViewBoundCache.clear();

        // A status of Approved or Reject, in any letter case, disables swiping, so the approve and
        // reject options cannot be reached. Any other status, including null or empty, leaves
        // swiping on.
        if ("Approved".equalsIgnoreCase(leaveList.get(position).getStatus()) || "Reject".equalsIgnoreCase(leaveList.get(position).getStatus())) {
            viewHolder.swipeLayout.setSwipeEnabled(false);
        } else {
            viewHolder.swipeLayout.setSwipeEnabled(true);
        }
        return convertView;
    }

    /**
     * Text longer than charsLimit keeps its first charsLimit characters, then gets a space and the
     * localised "more" word as a white, clickable, underlined span. Shorter text is set unchanged.
     * For example, with a limit of 75, characters 0 to 74 stay, and the colour and click spans run
     * from index 75 to the end. The underline starts at 76 so the space is not underlined. The
     * view is hidden when the text is empty.
     */
    public void setDescriptionText(String text, TextView desTextView, final int position) {
        if (text.length() > charsLimit) {
            // The row index is stored as the tag so the click handler can read it back from the
            // widget it receives.
            desTextView.setTag(position);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Marks this row as expanded and redraws; getView then sets the full
                    // description for it instead of calling this method.
                    int pos = (int) widget.getTag();
                    selected_position = pos;
                    notifyDataSetChanged();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Turns off the underline that ClickableSpan draws by default, so only the
                    // separate UnderlineSpan, which skips the leading space, underlines the word.
                    ds.setUnderlineText(false);
                }
            };

            String more = " " + ctx.getResources().getString(R.string.CommonMore);
            text = text.substring(0, charsLimit) + more;
            SpannableStringBuilder spanString = new SpannableStringBuilder(text);
            spanString.setSpan(new ForegroundColorSpan(Color.rgb(255, 255, 255)), charsLimit, charsLimit + more.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spanString.setSpan(clickableSpan, charsLimit, charsLimit + more.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            UnderlineSpan underlineSpan = new UnderlineSpan();
            spanString.setSpan(underlineSpan, charsLimit + 1, charsLimit + more.length(), 0);
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            desTextView.setMovementMethod(LinkMovementMethod.getInstance());
            desTextView.setText(spanString, TextView.BufferType.SPANNABLE);
        } else {
            desTextView.setText(text);
        }
        if (text.isEmpty()) {
            desTextView.setVisibility(View.GONE);
        } else {
            desTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows an approve confirmation that back and outside taps cannot dismiss. The positive button
     * sends a LeaveModel with status "1" and an empty comment to the fragment's approveLeave; the
     * negative button only closes the dialog. Button colours and fonts are set after show()
     * because AlertDialog creates its buttons only then, and getButton returns null before that.
     */
    public void confirmationAlertDialog(String title, String message, final String modelId) {
        SpannableString mesageStr = Constant.actionBarTitle(ctx, message);
        SpannableString titleStr = Constant.actionBarTitle(ctx, title);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        alertDialogBuilder.setTitle(titleStr);
        alertDialogBuilder.setMessage(mesageStr).setCancelable(false).setPositiveButton(ctx.getResources().getString(R.string.CommonApproved), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                LeaveModel leaveModel = new LeaveModel();
                leaveModel.setLeave_id(modelId);
                leaveModel.setStatus("1");
                leaveModel.setComment("");
                ((LeaveFragment) fragment).approveLeave(leaveModel);
                dialog.cancel();
            }
        });
        alertDialogBuilder.setCancelable(false)
                .setNegativeButton(ctx.getResources().getString(R.string.CommonCancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        Typeface font = Typeface.createFromAsset(ctx.getAssets(), "fonts/quicksandmedium.ttf");
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(font);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTypeface(font);
    }

    /**
     * Opens a full-screen dialog with a transparent background, built from reject_leave_dialog, to
     * collect a comment. The reject button sends status "2" with that comment to approveLeave.
     * Unlike the approve dialog, this one can be dismissed with back or an outside tap.
     */
    public void dialogShow(final String modelId) {
        final Dialog dialog = new Dialog(ctx);
        Window window = dialog.getWindow();
        window.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.reject_leave_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        tvTitle.setTypeface(FleetProAdminApplication.fontTypeFace);

        TextView tvComment = (TextView) dialog.findViewById(R.id.tvComment);
        tvComment.setTypeface(FleetProAdminApplication.fontTypeFace);

        // Kept in the adapter field that the reject handler below reads when it is tapped.
        tvEditComment = (TextView) dialog.findViewById(R.id.tvEditComment);
        tvEditComment.setTypeface(FleetProAdminApplication.fontTypeFace);

        TextView tvRejectLeave = (TextView) dialog.findViewById(R.id.tvReject);
        tvRejectLeave.setTypeface(FleetProAdminApplication.fontTypeFace);

        TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
        tvCancel.setTypeface(FleetProAdminApplication.fontTypeFace);

        tvRejectLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LeaveModel leaveModel = new LeaveModel();
                leaveModel.setLeave_id(modelId);
                leaveModel.setStatus("2");
                // The comment is sent exactly as typed, which may be empty.
                leaveModel.setComment(tvEditComment.getText().toString());
                ((LeaveFragment) fragment).approveLeave(leaveModel);
                dialog.cancel();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
