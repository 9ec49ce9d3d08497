/*
 * Backs a ListView of message threads and opens MessageActivity for a driver when a row is tapped.
 * Each row shows the driver's photo, name, last message, a time or date stamp and an unread badge.
 * The adapter shows threadListModels, which is the caller's own list object, while arrayList keeps
 * a snapshot of the unfiltered threads. setData() swaps the shown list and refreshes the snapshot
 * only when a different list object arrives, and filter() rebuilds the shown list in place from
 * that snapshot. filter() also toggles the static listView and tvNoData views on MessagesFragment,
 * so those must exist before it runs.
 */
package com.talvania.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvania.FleetProAdminApplication;
import com.talvania.MessageActivity;
import com.talvania.R;
import com.talvania.fragments.MessagesFragment;
import com.talvania.model.ThreadListModel;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ThreadListAdapter extends BaseAdapter{

    private LayoutInflater lInflater;
    private Context ctx;
    /**
     * The rows are drawn from this list, and it is the same object the caller passed in, so
     * filter() changes the caller's list as well.
     */
    private ArrayList<ThreadListModel.Data> threadListModels;
    private ArrayList<ThreadListModel.Data> arrayList;
    ViewHolder viewHolder;
    Fragment fragment;
    RequestOptions requestOptions;

    // For getting selected item's position
    private int selectedPosition = -1;

    private int lastPosition = -1;

    public ThreadListAdapter(Context ctx,Fragment fragment,ArrayList<ThreadListModel.Data> threadListModels){
        this.ctx = ctx;
        lInflater = (LayoutInflater) this.ctx
                .getSystemService(this.ctx.LAYOUT_INFLATER_SERVICE);
        this.threadListModels = threadListModels;
        this.arrayList = new ArrayList<>();
        // The snapshot is taken here and refreshed when setData() gets a new list. filter() always
        // starts from it.
        this.arrayList.addAll(threadListModels);
        this.fragment = fragment;
        // One RequestOptions serves every photo load, so a photo that is loading or fails to load
        // shows the driver drawable.
        this.requestOptions = new RequestOptions();
        this.requestOptions.placeholder(R.drawable.driver);
        this.requestOptions.error(R.drawable.driver);
    }

    public void setData(ArrayList<ThreadListModel.Data> threadListModels){
        // The lists are compared by reference, so passing back the same list, such as one filter()
        // has already trimmed, keeps the snapshot instead of overwriting it with the filtered
        // subset.
        if (threadListModels != this.threadListModels) {
            this.arrayList.clear();
            this.arrayList.addAll(threadListModels);
        }
        this.threadListModels = threadListModels;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return threadListModels.size();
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

        // This fresh holder is kept only when a row is inflated; for a recycled row it is replaced
        // by the holder stored in the view's tag.
        viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = lInflater.inflate(R.layout.threadrow, parent, false);
            viewHolder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.mainLayout);
            viewHolder.subLayout = (RelativeLayout) convertView.findViewById(R.id.subLayout);
            viewHolder.expandLayout = (RelativeLayout) convertView.findViewById(R.id.expandLayout);
            viewHolder.txtUserName = (TextView) convertView
                    .findViewById(R.id.txtUserName);
            viewHolder.txtUserName.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.ivUserImage = (CircleImageView) convertView
                    .findViewById(R.id.ivUserImage);

            viewHolder.txtLastMessage = (TextView) convertView
                    .findViewById(R.id.txtLastMessage);
            viewHolder.txtLastMessage.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.txtTime = (TextView) convertView
                    .findViewById(R.id.txtTime);
            viewHolder.txtTime.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.txtBadgeCount = (TextView) convertView
                    .findViewById(R.id.txtBadgeCount);
            viewHolder.txtBadgeCount.setTypeface(FleetProAdminApplication.fontTypeFace);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Rows are recycled, so each branch sets every field; clear() cancels any pending load so
        // a recycled row cannot later receive the previous driver's photo.
        if (!TextUtils.isEmpty(threadListModels.get(position).getPhoto())){
            String base_url = AppSharePrefs.getInstance().readStringInSPrefs(ctx, "image_base_url");

            String image_url = base_url + "/" + threadListModels.get(position).getPhoto();

            Glide.with(ctx).setDefaultRequestOptions(requestOptions).load(image_url).into(viewHolder.ivUserImage);

        }else {
            Glide.with(ctx).clear(viewHolder.ivUserImage);
            viewHolder.ivUserImage.setImageResource(R.drawable.driver);
        }

        if (!TextUtils.isEmpty(threadListModels.get(position).getName())){
            viewHolder.txtUserName.setText(threadListModels.get(position).getName());
        }else {
            viewHolder.txtUserName.setText("");
        }

        if (!TextUtils.isEmpty(threadListModels.get(position).getMessage())){
            viewHolder.txtLastMessage.setText(threadListModels.get(position).getMessage());
        }else {
            viewHolder.txtLastMessage.setText("");
        }

        if (!TextUtils.isEmpty(threadListModels.get(position).getCreated_at())){

            String strDateFormat, strDateFormat1;

            Calendar cal = Calendar.getInstance();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            strDateFormat = sdf.format(cal.getTime());

            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

            // Older messages show their date, today's messages show their time
            try {
                String createdDate = threadListModels.get(position).getCreated_at();
                // Both values are parsed with the date-only pattern, which reads the leading
                // yyyy-MM-dd and ignores the rest, so each becomes midnight of its day.
                Date date1 = sdf1.parse(strDateFormat);
                Date date2 = sdf1.parse(createdDate);

                // A thread created on an earlier day has an earlier midnight than today's, so it
                // shows as yyyy-MM-dd. For a thread created today the two midnights are equal and
                // after() is false, so its full timestamp is reformatted, e.g. 15:45:00 becomes
                // 03:45 PM.
                if (date1.after(date2) && date1 != date2) {
                    strDateFormat1 = new SimpleDateFormat("yyyy-MM-dd").format(date2);
                } else {
                    strDateFormat1 = new SimpleDateFormat("hh:mm a").format(sdf.parse(createdDate));
                }

                viewHolder.txtTime.setText(strDateFormat1);

            } catch (ParseException e) {
                e.printStackTrace();
                viewHolder.txtTime.setText("");
            }
        }else {
            viewHolder.txtTime.setText("");
        }

        // getRead() serves as the unread count; INVISIBLE keeps the badge's space so the row
        // layout does not shift.
        if (threadListModels.get(position).getRead() > 0){
            viewHolder.txtBadgeCount.setVisibility(View.VISIBLE);
            viewHolder.txtBadgeCount.setText(""+threadListModels.get(position).getRead());
        }else {
            viewHolder.txtBadgeCount.setVisibility(View.INVISIBLE);
        }

        // Row colours cycle every 16 rows, e.g. row 17 uses index 1 of both colour arrays.
        int pos = position % 16;
        viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[pos]);

        if (selectedPosition == position) {
            viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(R.color.white));
        } else {
            // Apart from the selected row, the last row always gets white instead of its cycled
            // colour.
            if (position == threadListModels.size()-1){
                viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(R.color.white));
            }else {
                viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(Utils.mainlayoutcolor[pos]));
            }
        }

        // Opens the conversation with the driver of this row
        viewHolder.subLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ctx, MessageActivity.class);
                intent.putExtra("DriverUrl",threadListModels.get(position).getPhoto());
                intent.putExtra("DriverId",threadListModels.get(position).getDriver_id());
                intent.putExtra("DriverName",threadListModels.get(position).getName());

                // The driver id is also stored in MessagesFragment's static field. Starting
                // through the fragment with request code 1 sends the result back to that fragment.
                MessagesFragment.driverID = threadListModels.get(position).getDriver_id();
                fragment.startActivityForResult(intent, 1);

            }
        });

        return convertView;
    }

    /**
     * Holds the row's child views in the tag, so findViewById runs only when a row is inflated.
     */
    public static class ViewHolder{

        public RelativeLayout mainLayout;
        public RelativeLayout subLayout;
        public RelativeLayout expandLayout;
        public LinearLayout bottomlayout;
        public TextView txtUserName;
        public CircleImageView ivUserImage;
        public TextView txtLastMessage;
        public TextView txtTime;
        public TextView txtBadgeCount;

    }

    // Filters threads by driver name or last message
    public void filter(String charText) {
        // Matching is a case-insensitive substring test on either the name or the last message,
        // e.g. "van" matches any name or message containing "Van".
        charText = charText.toLowerCase(Locale.getDefault());
        threadListModels.clear();
        if (charText.length() == 0) {
            threadListModels.addAll(arrayList);
        } else {
            for (ThreadListModel.Data wp : arrayList) {
                if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText) || wp.getMessage().toLowerCase(Locale.getDefault()).contains(charText)) {
                    threadListModels.add(wp);
                }
            }
        }
        // When nothing matches, the adapter is not notified; the ListView is hidden and the
        // no-data text is shown instead.
        if (threadListModels.size() > 0){
            MessagesFragment.listView.setVisibility(View.VISIBLE);
            MessagesFragment.tvNoData.setVisibility(View.GONE);
            notifyDataSetChanged();
        }else {
            MessagesFragment.listView.setVisibility(View.GONE);
            MessagesFragment.tvNoData.setVisibility(View.VISIBLE);
        }
    }
}
