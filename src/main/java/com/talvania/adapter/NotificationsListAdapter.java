/*
 * Binds notification records to ListView rows. Each row shows a name, a message, a relative time
 * worked out from the record's created_at text, and a circular image loaded with Glide from a base
 * URL kept in shared preferences. The adapter holds the caller's list by reference, so callers
 * replace it through setData, which asks the list view to redraw. getView reuses recycled rows
 * through a ViewHolder stored in the row's tag, and it resets each shown field on every bind so a
 * reused row does not keep text or an image from its earlier record.
 */
package com.talvania.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.model.GetNotificationResponse;
import com.talvania.swipelayout.SwipeLayout;
import com.talvania.utility.AppSharePrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NotificationsListAdapter extends BaseAdapter {

    private Context mContext;
    private ViewHolder viewHolder;
    private LayoutInflater lInflater;
    public ArrayList<GetNotificationResponse.Data> data;
    public SwipeLayout prevSwipedLayout;
    private int selectedIndex = -1;
    private int lastIndex = -1;
    RequestOptions requestOptions;

    public NotificationsListAdapter(Context context, ArrayList<GetNotificationResponse.Data> notificationslist) {
        this.mContext = context;
        lInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        prevSwipedLayout = null;
        this.data = notificationslist;
        // The request defaults are built once and shared by every row: the grey driver drawable is
        // shown while a load runs and when it fails, and results may come from the disk and memory
        // caches.
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_driver_gray_large);
        requestOptions.error(R.drawable.ic_driver_gray_large);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(false);
    }

    /**
     * Stores the given list reference without copying it and triggers a redraw, so later edits to
     * that list show on the next redraw.
     */
    public void setData(ArrayList<GetNotificationResponse.Data> notificationslist) {
        this.data = notificationslist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be non-null here; an empty list gives zero rows.
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        getItemViewType(position);
        // A null convertView means no recycled row is free, so a new row is inflated, its child
        // views are found once, fonts are applied, and the holder is kept in the tag for later
        // binds.
        if (convertView == null) {

            convertView = lInflater.inflate(R.layout.notification_listrow, null);

            viewHolder = new ViewHolder();
            viewHolder.ivNotificationIcon = (ImageView) convertView.findViewById(R.id.ivNotificationIcon);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            viewHolder.tvTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvSubTitle = (TextView) convertView.findViewById(R.id.tvSubTitle);
            viewHolder.tvSubTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            viewHolder.tvTime.setTypeface(FleetProAdminApplication.fontTypeFace);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GetNotificationResponse.Data notificationModel = data.get(position);
        // Null or empty names and messages set empty text so that a recycled row drops the
        // previous record's values.
        if (TextUtils.isEmpty(notificationModel.getFull_name())){
            viewHolder.tvTitle.setText("");
        }else{
            viewHolder.tvTitle.setText(notificationModel.getFull_name());
        }
        if (!TextUtils.isEmpty(notificationModel.getMessage())){
            viewHolder.tvSubTitle.setText(notificationModel.getMessage());
        }else{
            viewHolder.tvSubTitle.setText("");
        }
        try {
            // created_at must match "yyyy-MM-dd HH:mm:ss". It is read in the device's default time
            // zone. If it is null or unparsable, the exception is caught and tvTime is
            // cleared.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startclick1 = formatter.parse(notificationModel.getCreated_at());
            // The span is measured against the current clock at minute resolution; for example, a
            // record created 90 minutes ago gives 90 / 60 = 1 whole hour, shown as "1 hour ago".
            CharSequence relativeDate = DateUtils.getRelativeTimeSpanString(startclick1.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
            viewHolder.tvTime.setText(relativeDate);
        } catch (Exception e) {
            e.printStackTrace();
            viewHolder.tvTime.setText("");
        }
        if (!TextUtils.isEmpty(notificationModel.getPhoto())) {
            // The photo value is a relative path joined to the stored base URL with a slash, so
            // base "B" and photo "p.jpg" load "B/p.jpg".
            String imageUrl = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "image_base_url") + "/" + notificationModel.getPhoto();
            if (!TextUtils.isEmpty(imageUrl)) {
                // setDefaultRequestOptions applies the shared placeholder and error drawable, and
                // circleCropTransform crops the loaded image to a circle.
                Glide.with(mContext)
                        .setDefaultRequestOptions(requestOptions)
                        .load(imageUrl)
                        .apply(RequestOptions.circleCropTransform())
                        .into(viewHolder.ivNotificationIcon);
            }
        } else {
            // Clearing cancels any Glide load still pending for this recycled ImageView, so it
            // cannot later overwrite the default drawable set on the next line.
            Glide.with(mContext).clear(viewHolder.ivNotificationIcon);
            viewHolder.ivNotificationIcon.setImageResource(R.drawable.ic_driver_gray_large);
        }
        return convertView;
    }

    /**
     * Keeps the row's child views so that recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        ImageView ivNotificationIcon;
        TextView tvTitle;
        TextView tvSubTitle;
        TextView tvTime;
    }

}
