/*
 * Backs a list of fuel entries. getView inflates or reuses a fuelrow layout, fills vehicle,
 * driver, odometer reading, amount and date from the GetFuel.Rows at that position, and tints the
 * row from the 16-entry color tables in Utils by position. A row with a non-empty getImage enables
 * its attachment icon; tapping it calls dialogShow, which joins the stored image_base_url
 * preference with that path and loads the picture into a dialog through Glide. setData replaces
 * the list and asks the host list to redraw.
 */
package com.talvania.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.model.GetFuel;
import com.talvania.swipelayout.SwipeLayout;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.Utils;

import java.util.ArrayList;

public class FuelAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Position painted white in getView whatever its color slot; -1 matches no row, because
     * positions start at 0.
     */
    private int selectedPosition = -1;
    private int previousPosition = -1;
    int length = 0;
    /**
     * Holder of the row being bound; getView overwrites it on every call.
     */
    ViewHolder viewHolder;
    public SwipeLayout prevSwipedLayout;
    Fragment fragment;
    private Context ctx;
    private LayoutInflater lInflater;
    /**
     * Backing rows, read by index in getCount, getView and the attachment listener; it must be
     * non-null before the list first asks for its count.
     */
    ArrayList<GetFuel.Rows> fuelList;
    /**
     * Reassigned on every dialogShow call to the views of the newest dialog.
     */
    ImageView image;
    TextView tvTitle;

    /**
     * Stores the list reference and looks up the inflater once, so that getView does not repeat
     * that lookup for each row.
     */
    public FuelAdapter(Fragment fragment, Context context, ArrayList<GetFuel.Rows> fuelList) {
        ctx = context;
        lInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fuelList = fuelList;
        prevSwipedLayout = null;
        this.fragment = fragment;
    }


    /**
     * Replaces the list reference, then notifyDataSetChanged makes the list call getCount and
     * getView again for the visible rows.
     */
    public void setData(ArrayList<GetFuel.Rows> fuelList) {
        this.fuelList = fuelList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fuelList.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are not handed out through the adapter; getView reads fuelList directly by
        // position.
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
        // Used only when inflating; for a recycled view it is replaced by the holder stored in the
        // view's tag.
        viewHolder = new ViewHolder();
        // reuse views
        if (convertView == null) {
            convertView = lInflater.inflate(R.layout.fuelrow, parent, false);

            viewHolder.mainLayout = convertView.findViewById(R.id.mainLayout);
            viewHolder.subLayout = convertView.findViewById(R.id.subLayout);
            viewHolder.expandLayout = convertView.findViewById(R.id.expandLayout);
            viewHolder.tvVehicleName = convertView.findViewById(R.id.tvVehicleName);
            viewHolder.tvVehicleName.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvDriverName = convertView.findViewById(R.id.tvDriverName);
            viewHolder.tvDriverName.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvReading = convertView.findViewById(R.id.tvReading);
            viewHolder.tvReading.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvAmount = convertView.findViewById(R.id.tvAmount);
            viewHolder.tvAmount.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvDate = convertView.findViewById(R.id.tvDate);
            viewHolder.tvDate.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.imgAttachment = convertView.findViewById(R.id.imgAttachment);


            // Tagging the holder lets later calls with this recycled view skip every findViewById
            // lookup.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Name fields are written in both branches so that recycled rows never show stale text; a
        // null or empty value blanks them.
        if (!TextUtils.isEmpty(fuelList.get(position).getVehicle())) {
            viewHolder.tvVehicleName.setText(fuelList.get(position).getVehicle());
        } else {
            viewHolder.tvVehicleName.setText("");
        }
        if (!TextUtils.isEmpty(fuelList.get(position).getDriver())) {
            viewHolder.tvDriverName.setText(fuelList.get(position).getDriver());
        } else {
            viewHolder.tvDriverName.setText("");
        }
        // Numeric fields always keep their label. A value goes on a new line under the label, so a
        // reading "45210" shows the label and colon with 45210 below it; an empty or null reading
        // shows the label followed by ": NA" on one line.
        if (!TextUtils.isEmpty(fuelList.get(position).getOdometer_reading())) {
            viewHolder.tvReading.setText(ctx.getResources().getString(R.string.reading) + ":\n" + fuelList.get(position).getOdometer_reading());
        } else {
            viewHolder.tvReading.setText(ctx.getResources().getString(R.string.reading) + ": NA");
        }
        if (!TextUtils.isEmpty(fuelList.get(position).getAmount())) {
            viewHolder.tvAmount.setText(ctx.getResources().getString(R.string.amount) + ":\n" + fuelList.get(position).getAmount());
        } else {
            viewHolder.tvAmount.setText(ctx.getResources().getString(R.string.amount) + ": NA");
        }
        if (!TextUtils.isEmpty(fuelList.get(position).getDate())) {
            viewHolder.tvDate.setText(ctx.getResources().getString(R.string.DateParts) + ":\n" + fuelList.get(position).getDate());
        } else {
            viewHolder.tvDate.setText(ctx.getResources().getString(R.string.DateParts) + ": NA");
        }
        // A non-empty image path enables the icon at full opacity; without one the icon is
        // disabled and dimmed to half opacity.
        if (!TextUtils.isEmpty(fuelList.get(position).getImage())) {
            viewHolder.imgAttachment.setEnabled(true);
            viewHolder.imgAttachment.setClickable(true);
            viewHolder.imgAttachment.setAlpha(1.0f);
        } else {
            viewHolder.imgAttachment.setEnabled(false);
            viewHolder.imgAttachment.setClickable(false);
            viewHolder.imgAttachment.setAlpha(0.5f);
        }

        // A new listener is set on every bind and captures this call's position, so a recycled row
        // opens the image of the row it now shows. The listener checks the path again and sets the
        // tapped icon's enabled and clickable state to match.
        viewHolder.imgAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(fuelList.get(position).getImage())) {
                    view.setEnabled(true);
                    view.setClickable(true);
                    dialogShow(fuelList.get(position).getImage());
                } else {
                    view.setEnabled(false);
                    view.setClickable(false);
                }
            }
        });

        // position % 16 picks one of 16 background resources; position 18 gives 18 % 16 = 2, which
        // selects subLayoutColor[2]. Positions are never negative, so one branch always runs.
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


        // The selected row and the last row get a white main layout; any other row takes
        // mainlayoutcolor[position % 16]. With 5 rows, position 4 is the last and is white, while
        // position 1 uses mainlayoutcolor[1].
        if (selectedPosition == position) {
            viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(R.color.white));
        } else {
            if (position == fuelList.size() - 1) {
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
        public TextView tvDriverName;
        public TextView tvReading;
        public TextView tvAmount;
        public TextView tvDate;
        public ImageView imgAttachment;
    }

    /**
     * Builds a new dialog on every call, titled with the ViewAttachment string, and shows the
     * single image at imgPath. The row click calls it only with a non-empty path.
     */
    public void dialogShow(String imgPath) {

        final Dialog dialog = new Dialog(ctx, R.style.DialogTheme);
        Window window = dialog.getWindow();
        // The window spans the full width, wraps its content's height and sits centered; it closes
        // on back or on a touch outside it.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.image_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        tvTitle = dialog.findViewById(R.id.tvTitle);
        tvTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
        image = dialog.findViewById(R.id.image);
        tvTitle.setText(R.string.ViewAttachment);

        // The stored base and the relative path are joined with one slash, so a base "B" and a
        // path "p.jpg" give "B/p.jpg".
        String image_base_url = AppSharePrefs.getInstance().readStringInSPrefs(ctx, "image_base_url");

        String imageFullUrl = image_base_url + "/" + imgPath;

        // Glide fetches and decodes the image in the background and sets it on the ImageView when
        // ready, so the dialog can appear before the picture does.
        Glide.with(ctx).load(imageFullUrl).into(image);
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
