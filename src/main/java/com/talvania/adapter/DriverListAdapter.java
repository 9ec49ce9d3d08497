/*
 * Fills each row of a driver list from a cached ViewHolder. The name falls back to empty text. The
 * photo is loaded by Glide from a URL built on every bind out of the stored image base URL and the
 * row's photo name. The adapter owns the list reference and one set of Glide request options
 * shared by all rows, and the caller refreshes the view after setData.
 */
package com.talvania.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.model.GetDriver;
import com.talvania.utility.AppSharePrefs;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Rows of DriverListActivity, where the manager picks a driver to start a chat with: the driver's
 * photo and full name. Taps are handled by the activity's list item listener.
 */
public class DriverListAdapter extends BaseAdapter {

    private Context ctx;
    private LayoutInflater lInflater;
    private ArrayList<GetDriver.Rows> driverList;
    private RequestOptions requestOptions;

    public DriverListAdapter(Context ctx, ArrayList<GetDriver.Rows> driverList) {
        this.ctx = ctx;
        this.lInflater = LayoutInflater.from(ctx);
        this.driverList = driverList;
        // Built once and applied to every load in getView, so a loading or failed photo shows the
        // driver drawable.
        this.requestOptions = new RequestOptions();
        this.requestOptions.placeholder(R.drawable.driver);
        this.requestOptions.error(R.drawable.driver);
    }

    /**
     * Only swaps the reference; nothing is redrawn until the caller notifies the list view.
     */
    public void setData(ArrayList<GetDriver.Rows> driverList) {
        this.driverList = driverList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows rather than a crash.
        return driverList == null ? 0 : driverList.size();
    }

    @Override
    public Object getItem(int position) {
        return driverList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not a driver id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = lInflater.inflate(R.layout.driver_list_row, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.ivDriverImage = convertView.findViewById(R.id.ivDriverImage);
            viewHolder.tvDriverName = convertView.findViewById(R.id.tvDriverName);
            viewHolder.tvDriverName.setTypeface(FleetProAdminApplication.fontTypeFace);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GetDriver.Rows driver = driverList.get(position);
        viewHolder.tvDriverName.setText(TextUtils.isEmpty(driver.getFull_name()) ? "" : driver.getFull_name());
        // The photo is a name under the stored image base URL; a recycled row without one falls
        // back to the placeholder.
        if (!TextUtils.isEmpty(driver.getPhoto())) {
            // The base URL is read from shared preferences on every bind, e.g. base B and photo
            // d1.jpg give B/d1.jpg.
            String imageUrl = AppSharePrefs.getInstance().readStringInSPrefs(ctx, "image_base_url") + "/" + driver.getPhoto();
            Glide.with(ctx).setDefaultRequestOptions(requestOptions).load(imageUrl).into(viewHolder.ivDriverImage);
        } else {
            // Clearing cancels any load still pending for this view, so a recycled row does not
            // later receive the previous driver's photo.
            Glide.with(ctx).clear(viewHolder.ivDriverImage);
            viewHolder.ivDriverImage.setImageResource(R.drawable.driver);
        }
        return convertView;
    }

    static class ViewHolder {
        CircleImageView ivDriverImage;
        TextView tvDriverName;
    }
}
