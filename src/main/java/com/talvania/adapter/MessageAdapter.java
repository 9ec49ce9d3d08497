/*
 * Renders chat messages in one row layout that contains both a sender block and a receiver block
 * and shows only one of them for each message. A message whose from_user_id matches the user_id
 * saved in shared preferences is drawn as sent, with the user's own profile_pic. Any other message
 * is drawn as received, with the picture path in driverUrl. The time label shows the date for
 * messages from an earlier day and a 12-hour clock time for today's messages. setData replaces
 * both the list and the picture path before redrawing.
 */
package com.talvania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.model.MessageModel;
import com.talvania.swipelayout.SwipeLayout;
import com.talvania.utility.AppSharePrefs;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MessageAdapter extends BaseAdapter {
    private LayoutInflater lInflater;
    private ArrayList<MessageModel.Data> messageList;
    public SwipeLayout prevSwipedLayout;
    private String user_id;
    private Context ctx;
    private String imageUrl;
    RequestOptions requestOptions;
    /**
     * Picture path, relative to image_base_url, used for every received message.
     */
    private String driverUrl;

    public MessageAdapter(Context ctx, ArrayList<MessageModel.Data> list, String driverPath) {
        this.ctx = ctx;
        lInflater = (LayoutInflater) this.ctx.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
        prevSwipedLayout = null;
        this.messageList = list;
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.driver);
        requestOptions.error(R.drawable.driver);
        // Read once when the adapter is built; it decides which messages count as sent.
        this.user_id = AppSharePrefs.getInstance().readStringInSPrefs(this.ctx, "user_id");
        this.driverUrl = driverPath;
    }

    public void setData(ArrayList<MessageModel.Data> list, String url) {
        this.messageList = list;
        this.driverUrl = url;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public static class ViewHolder {
        public TextView tvMessageReceiver, tvMessageSender;
        public TextView tvMessageTimeSender, tvMessageTimeReceiver;
        public CircleImageView profile_image_id, profile_image_id_sender;
        public RelativeLayout llsender;
        public LinearLayout llreceiver;
    }

    ViewHolder viewHolder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = lInflater.inflate(R.layout.message_row_receiver, parent, false);
            viewHolder.tvMessageReceiver = (TextView) convertView.findViewById(R.id.tvReceiver);
            viewHolder.tvMessageReceiver.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvMessageTimeReceiver = (TextView) convertView.findViewById(R.id.tvMessageTimeReceiver);
            viewHolder.tvMessageTimeReceiver.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.profile_image_id = (CircleImageView) convertView.findViewById(R.id.profile_image_id);
            viewHolder.llreceiver = (LinearLayout) convertView.findViewById(R.id.receiverLayout);
            viewHolder.llsender = (RelativeLayout) convertView.findViewById(R.id.senderLayout);
            viewHolder.tvMessageSender = (TextView) convertView.findViewById(R.id.tvReceiver_sender);
            viewHolder.tvMessageSender.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvMessageTimeSender = (TextView) convertView.findViewById(R.id.tvMessageTimeSender);
            viewHolder.tvMessageTimeSender.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.profile_image_id_sender = (CircleImageView) convertView.findViewById(R.id.profile_image_id_sender);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String strtime = "";
        Calendar cal = Calendar.getInstance();
        // "HH" is a 24-hour field, and created_at is parsed with this same pattern for same-day
        // messages.
        SimpleDateFormat checkFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The current moment is written out as text so the date-only parser below can read back
        // just its date part.
        String formatedDate = checkFormat.format(cal.getTime());

        SimpleDateFormat checkOnlyDate = new SimpleDateFormat("yyyy-MM-dd");

        // Older messages show their date, today's messages show the time
        try {
            String date = messageList.get(position).getCreated_at();
            // Parsing with yyyy-MM-dd reads only the leading date and ignores the time after it,
            // so both values become midnight of their day and compare by day.
            Date currentDate = checkOnlyDate.parse(formatedDate);
            Date messageDate = checkOnlyDate.parse(date);
            // A message from an earlier day shows its date as yyyy-MM-dd. A message from today, or
            // a later day, is parsed again with the full pattern and shown as hh:mm a; for
            // example, 17:05:00 becomes 05:05 PM.
            if (currentDate.after(messageDate) && currentDate != messageDate) {
                SimpleDateFormat outputFormatDate = new SimpleDateFormat("yyyy-MM-dd");
                strtime = outputFormatDate.format(messageDate);
            } else {
                SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
                Date dateToBeFormat = checkFormat.parse(date);
                date = outputFormat.format(dateToBeFormat);
                strtime = date;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The match ignores letter case, and a null from_user_id gives false, so that message is
        // drawn as received.
        if (user_id.equalsIgnoreCase(messageList.get(position).getFrom_user_id())) {
            viewHolder.tvMessageTimeSender.setText(strtime);
            viewHolder.tvMessageSender.setText(messageList.get(position).getMessage());
            // A sent message always shows the current user's own picture, whose URL is rebuilt
            // from preferences on each bind.
            imageUrl = AppSharePrefs.getInstance().readStringInSPrefs(ctx, "image_base_url") + "/" + AppSharePrefs.getInstance().readStringInSPrefs(ctx, "profile_pic");
            Glide.with(ctx).setDefaultRequestOptions(requestOptions).load(imageUrl).into(viewHolder.profile_image_id_sender);
            viewHolder.llreceiver.setVisibility(View.GONE);
            viewHolder.llsender.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvMessageTimeReceiver.setText(strtime);
            viewHolder.tvMessageReceiver.setText(messageList.get(position).getMessage());
            imageUrl = AppSharePrefs.getInstance().readStringInSPrefs(ctx, "image_base_url") + "/" + driverUrl;
            Glide.with(ctx).setDefaultRequestOptions(requestOptions).load(imageUrl).into(viewHolder.profile_image_id);
            viewHolder.llsender.setVisibility(View.GONE);
            viewHolder.llreceiver.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
