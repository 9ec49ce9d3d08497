/*
 * Backs a list of expense rows. getView inflates or reuses an expenserow layout, fills its text
 * fields from the GetExpense.Rows at that position, and tints the row from two 16-entry color
 * tables in Utils chosen by position. Tapping a row's attachment icon calls dialogShow, which
 * opens a dialog whose ViewPager steps through that row's image URLs with previous and next
 * arrows. The fields mPager, tvPrevious, tvNext and length hold the state of the most recently
 * opened dialog and are shared by its three listeners. setData swaps the whole list and asks the
 * host list to redraw.
 */
package com.talvania.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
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
import androidx.viewpager.widget.ViewPager;

import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.model.GetExpense;
import com.talvania.swipelayout.SwipeLayout;
import com.talvania.utility.Utils;

import java.util.ArrayList;

public class ExpenseAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * mPager, tvPrevious and tvNext are reassigned on every dialogShow call, so the arrow and page
     * listeners act on the views of the latest dialog.
     */
    ViewPager mPager;
    ImageView tvPrevious, tvNext;
    /**
     * Position whose main layout is painted white in getView whatever its color slot; -1 matches
     * no row, because list positions start at 0.
     */
    private int selectedPosition = -1;
    private int previousPosition = -1;
    /**
     * Index of the page shown in the open image dialog: dialogShow resets it to 0, the arrow
     * buttons step it by one, and onPageSelected overwrites it after a swipe.
     */
    int length = 0;
    /**
     * Holder of the row being bound; getView overwrites it on every call, so it only describes the
     * current row during that call.
     */
    ViewHolder viewHolder;
    public SwipeLayout prevSwipedLayout;
    Fragment fragment;
    private Context ctx;
    private LayoutInflater lInflater;

    /**
     * Backing rows, read by index in getCount, getView and the attachment click listener; it must
     * be non-null before the list first asks for its count.
     */
    private ArrayList<GetExpense.Rows> expenseList;

    /**
     * Stores the list reference passed in and looks up the inflater once, so that getView does not
     * repeat the system-service lookup for each row.
     */
    public ExpenseAdapter(Fragment fragment, Context context, ArrayList<GetExpense.Rows> expenseList) {
        ctx = context;
        lInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.prevSwipedLayout = null;
        this.expenseList = expenseList;
        this.fragment = fragment;
    }


    /**
     * Replaces the list reference itself, then notifyDataSetChanged makes the list call getCount
     * and getView again for the visible rows.
     */
    public void setData(ArrayList<GetExpense.Rows> expenseList) {
        this.expenseList = expenseList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return expenseList.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are not handed out through the adapter; getView and the click listener read
        // expenseList directly by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Binds one row: inflates and caches child views only when no recycled view is offered, then
     * sets every field, the attachment state and both backgrounds on each call, so a recycled row
     * keeps nothing from the row it showed before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The new holder is only used when inflating; for a recycled view it is replaced by the
        // holder stored in that view's tag.
        viewHolder = new ViewHolder();
        // reuse views
        if (convertView == null) {
            // Passing parent with attachToRoot false lets the row's layout parameters resolve
            // against the list while leaving it to the list to add the view.
            convertView = lInflater.inflate(R.layout.expenserow, parent, false);

            viewHolder.mainLayout = convertView.findViewById(R.id.mainLayout);
            viewHolder.subLayout = convertView.findViewById(R.id.subLayout);
            viewHolder.expandLayout = convertView.findViewById(R.id.expandLayout);

            viewHolder.tvVehicleName = convertView.findViewById(R.id.tvVehicleName);
            // The font is set once at inflation; recycled views keep it, so the bind steps below
            // do not set it again.
            viewHolder.tvVehicleName.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvRegistrationNumber = convertView.findViewById(R.id.tvRegistrationNumber);
            viewHolder.tvRegistrationNumber.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvSeviceCost = convertView.findViewById(R.id.tvSeviceCost);
            viewHolder.tvSeviceCost.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvPUCCost = convertView.findViewById(R.id.tvPUCCost);
            viewHolder.tvPUCCost.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvPartsCost = convertView.findViewById(R.id.tvPartsCost);
            viewHolder.tvPartsCost.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvFuelCost = convertView.findViewById(R.id.tvFuelCost);
            viewHolder.tvFuelCost.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvOtherExpense = convertView.findViewById(R.id.tvOtherExpense);
            viewHolder.tvOtherExpense.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvTotalAmount = convertView.findViewById(R.id.tvTotalAmount);
            viewHolder.tvTotalAmount.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.imgAttachment = convertView.findViewById(R.id.imgAttachment);

            // Tagging the holder lets later calls with this recycled view skip every findViewById
            // lookup.
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each field is written in both branches so that a recycled row never shows the previous
        // row's text; TextUtils.isEmpty treats null and "" alike, and both blank the field.
        if (!TextUtils.isEmpty(expenseList.get(position).getVehicle_name())) {
            viewHolder.tvVehicleName.setText(expenseList.get(position).getVehicle_name());
        } else {
            viewHolder.tvVehicleName.setText("");
        }
        if (!TextUtils.isEmpty(expenseList.get(position).getRegistration_number())) {
            viewHolder.tvRegistrationNumber.setText(expenseList.get(position).getRegistration_number());
        } else {
            viewHolder.tvRegistrationNumber.setText("");
        }
        if (!TextUtils.isEmpty(expenseList.get(position).getService_actual_cost())) {
            // Cost lines put a localized label before the value, so a label "Service Cost" and a
            // value "1200" display as "Service Cost: 1200"; a missing value blanks the whole line,
            // label included.
            viewHolder.tvSeviceCost.setText(ctx.getResources().getString(R.string.service_cost) + ": " + expenseList.get(position).getService_actual_cost());
        } else {
            viewHolder.tvSeviceCost.setText("");
        }
        if (!TextUtils.isEmpty(expenseList.get(position).getPoc_actual_cost())) {
            viewHolder.tvPUCCost.setText(ctx.getResources().getString(R.string.puc_cost) + ": " + expenseList.get(position).getPoc_actual_cost());
        } else {
            viewHolder.tvPUCCost.setText("");
        }
        if (!TextUtils.isEmpty(expenseList.get(position).getParts_actual_cost())) {
            viewHolder.tvPartsCost.setText(ctx.getResources().getString(R.string.parts_cost) + ": " + expenseList.get(position).getParts_actual_cost());
        } else {
            viewHolder.tvPartsCost.setText("");
        }
        if (!TextUtils.isEmpty(expenseList.get(position).getFuel_cost())) {
            viewHolder.tvFuelCost.setText(ctx.getResources().getString(R.string.fuel_cost) + ": " + expenseList.get(position).getFuel_cost());
        } else {
            viewHolder.tvFuelCost.setText("");
        }
        if (!TextUtils.isEmpty(expenseList.get(position).getOther_expense())) {
            viewHolder.tvOtherExpense.setText(ctx.getResources().getString(R.string.other_expense) + ": " + expenseList.get(position).getOther_expense());
        } else {
            viewHolder.tvOtherExpense.setText("");
        }
        if (!TextUtils.isEmpty(expenseList.get(position).getActual_total())) {
            viewHolder.tvTotalAmount.setText(ctx.getResources().getString(R.string.total_amount) + ": " + expenseList.get(position).getActual_total());
        } else {
            viewHolder.tvTotalAmount.setText("");
        }

        // getImages must return a non-null list. An empty list disables the icon and dims it to
        // half opacity, while one or more images make it clickable and fully opaque.
        if (expenseList.get(position).getImages().size() > 0) {
            viewHolder.imgAttachment.setEnabled(true);
            viewHolder.imgAttachment.setClickable(true);
            viewHolder.imgAttachment.setAlpha(1.0f);
        } else {
            viewHolder.imgAttachment.setEnabled(false);
            viewHolder.imgAttachment.setClickable(false);
            viewHolder.imgAttachment.setAlpha(0.5f);
        }

        // A new listener is set on every bind and captures this call's position, so a recycled row
        // opens the images of the row it now shows; the size check guards against a click arriving
        // on a disabled icon.
        viewHolder.imgAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (expenseList.get(position).getImages().size() > 0) {
                    dialogShow(expenseList.get(position).getImages());
                }
            }
        });

        // position % 16 picks one of 16 background resources; for example position 35 gives 35 %
        // 16 = 3, which selects subLayoutColor[3]. Positions are never negative, so the chain
        // covers remainders 0 to 15 and one branch always runs.
        if (position % 16 == 0) {
            viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[0]);
        } else if (position % 16 == 1) {
            viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[1]);
        } else if (position % 16 == 2) {
            viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[2]);
        } else if (position % 16 == 3) {
            viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[3]);
        } else if (position % 16 == 4) {
            viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[4]);
        } else if (position % 16 == 5) {
            viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[5]);
        } else if (position % 16 == 6) {
            viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[6]);
        } else if (position % 16 == 7) {
            viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[7]);
        } else if (position % 16 == 8) {
            viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[8]);
        } else if (position % 16 == 9) {
            viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[9]);
        } else if (position % 16 == 10) {
            viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[10]);
        } else if (position % 16 == 11) {
            viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[11]);
        } else if (position % 16 == 12) {
            viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[12]);
        } else if (position % 16 == 13) {
            viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[13]);
        } else if (position % 16 == 14) {
            viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[14]);
        } else if (position % 16 == 15) {
            viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[15]);
        }


        AnimationUtils.loadAnimation(ctx, R.anim.slide_out);


        // The main layout is white for the selected row and for the last row; any other row takes
        // mainlayoutcolor[position % 16]. With 20 rows, position 19 is the last and turns white
        // even though 19 % 16 = 3, while position 3 uses mainlayoutcolor[3].
        if (selectedPosition == position) {
            viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(R.color.white));
        } else {
            if (position == expenseList.size() - 1) {
                viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(R.color.white));
            } else if (position % 16 == 0) {
                viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(Utils.mainlayoutcolor[0]));
            } else if (position % 16 == 1) {
                viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(Utils.mainlayoutcolor[1]));
            } else if (position % 16 == 2) {
                viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(Utils.mainlayoutcolor[2]));
            } else if (position % 16 == 3) {
                viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(Utils.mainlayoutcolor[3]));
            } else if (position % 16 == 4) {
                viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(Utils.mainlayoutcolor[4]));
            } else if (position % 16 == 5) {
                viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(Utils.mainlayoutcolor[5]));
            } else if (position % 16 == 6) {
                viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(Utils.mainlayoutcolor[6]));
            } else if (position % 16 == 7) {
                viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(Utils.mainlayoutcolor[7]));
            } else if (position % 16 == 8) {
                viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(Utils.mainlayoutcolor[8]));
            } else if (position % 16 == 9) {
                viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(Utils.mainlayoutcolor[9]));
            } else if (position % 16 == 10) {
                viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(Utils.mainlayoutcolor[10]));
            } else if (position % 16 == 11) {
                viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(Utils.mainlayoutcolor[11]));
            } else if (position % 16 == 12) {
                viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(Utils.mainlayoutcolor[12]));
            } else if (position % 16 == 13) {
                viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(Utils.mainlayoutcolor[13]));
            } else if (position % 16 == 14) {
                viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(Utils.mainlayoutcolor[14]));
            } else if (position % 16 == 15) {
                viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(Utils.mainlayoutcolor[15]));
            }
        }

        return convertView;
    }

    /**
     * Caches a row's child views so that getView looks them up only when it inflates a new row.
     */
    public static class ViewHolder {
        public RelativeLayout subLayout;
        public LinearLayout bottomlayout;
        public RelativeLayout expandLayout;
        public RelativeLayout mainLayout;
        public TextView tvVehicleName;
        public TextView tvRegistrationNumber;
        public TextView tvSeviceCost;
        public TextView tvPUCCost;
        public TextView tvPartsCost;
        public TextView tvFuelCost;
        public TextView tvOtherExpense;
        public TextView tvTotalAmount;
        public ImageView imgAttachment;
    }

    /**
     * Builds a new dialog on every call and resets the shared paging state to the first image. The
     * row click calls it only with a non-empty list of URLs.
     */
    public void dialogShow(ArrayList<String> urls) {

        // the pager of a new dialog starts at the first image
        length = 0;
        // The dialog is centered in its window and closes on back or on a touch outside it.
        final Dialog dialog = new Dialog(ctx, R.style.DialogTheme);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.slider_image_dialog);
        dialog.setTitle("Other Expenses Images");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        mPager = dialog.findViewById(R.id.pager);
        tvPrevious = dialog.findViewById(R.id.tvPrevious);
        tvNext = dialog.findViewById(R.id.tvNext);

        // With a single image there is nowhere to page, so both arrows are set to GONE and take no
        // space.
        if (urls.size() == 1) {
            tvPrevious.setVisibility(View.GONE);
            tvNext.setVisibility(View.GONE);
        }

        // Steps back one page with animation; on reaching page 0 it hides itself, and it shows the
        // next arrow because a later page now exists.
        tvPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                length = length - 1;
                mPager.setCurrentItem(length, true);
                if (length == 0) {
                    tvPrevious.setVisibility(View.INVISIBLE);
                }
                tvNext.setVisibility(View.VISIBLE);
            }
        });
        // Steps forward one page with animation and shows the previous arrow, because an earlier
        // page now exists.
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                length = length + 1;
                mPager.setCurrentItem(length, true);
                tvPrevious.setVisibility(View.VISIBLE);
                if (length == urls.size()) {
                    tvNext.setVisibility(View.INVISIBLE);
                }
            }
        });
        // The pager's pages are built from ctx and this dialog's own url list.
        mPager.setAdapter(new SlidingImage_Adapter(ctx, urls));
        // Keeps length in step with swipes so that arrow taps continue from the page on screen.
        // With 3 URLs: page 0 hides previous and shows next, page 1 shows both, and page 2 (size -
        // 1) shows previous and hides next.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                length = pos;
                if (pos == 0) {
                    tvPrevious.setVisibility(View.INVISIBLE);
                    tvNext.setVisibility(View.VISIBLE);
                } else if (pos > 0 && pos < urls.size() - 1) {
                    tvPrevious.setVisibility(View.VISIBLE);
                    tvNext.setVisibility(View.VISIBLE);
                } else if (pos == urls.size() - 1) {
                    tvPrevious.setVisibility(View.VISIBLE);
                    tvNext.setVisibility(View.INVISIBLE);
                }
            }

            // Scroll offsets and scroll state are not used; only the page the pager settles on
            // changes the arrows.
            @Override
            public void onPageScrolled(final int pos, final float arg1, final int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(final int pos) {

            }
        });
        dialog.show();

    }

    /**
     * Required by View.OnClickListener but does nothing; every attachment icon gets its own
     * listener in getView.
     */
    @Override
    public void onClick(View view) {

    }
}
