/*
 * Lists drivers with their name, average score and photo for a dashboard leaderboard. The from
 * string picks the mode: only the value LeaderBoard, matched ignoring case, shows the score.
 * Photos load through Glide from a base URL kept in shared preferences, joined to each driver's
 * photo name. A grey driver drawable serves as placeholder, as error image and for drivers without
 * a photo.
 */
package com.talvania.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.model.GetDashboardDetailResponse;
import com.talvania.utility.AppSharePrefs;

import java.util.ArrayList;

public class DriverLeaderBoardAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<GetDashboardDetailResponse.Data.LadderBoard> ladder_board;
    private ArrayList<GetDashboardDetailResponse.Data.LadderBoard> leave_detail;
    String from;
    RequestOptions requestOptions;

    public DriverLeaderBoardAdapter(Context context, ArrayList<GetDashboardDetailResponse.Data.LadderBoard> ladder_board, String from) {
        this.inflater = LayoutInflater.from(context);
        this.ladder_board = ladder_board;
        this.mContext = context;
        this.from = from;
        // Built once and applied as Glide's default options for each load, so the placeholder and
        // the error image are the same drawable.
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_driver_gray_large);
        requestOptions.error(R.drawable.ic_driver_gray_large);
    }

    /**
     * Only swaps the list and the mode. It makes no notifyDataSetChanged call, so the caller has
     * to trigger the redraw.
     */
    public void setData(ArrayList<GetDashboardDetailResponse.Data.LadderBoard> ladderBoards, String from){
        this.ladder_board = ladderBoards;
        this.from = from;
    }

    @Override
    public int getCount() {
        return ladder_board.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position; getView reads rows from ladder_board directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        ViewHolder viewHolder = new ViewHolder();
        View view;
        if (contentView == null) {
            view = inflater.inflate(R.layout.driver_leaderboard_row, viewGroup,false);
            viewHolder.driver_name = (TextView) view.findViewById(R.id.driver_name);
            viewHolder.driver_score = (TextView) view.findViewById(R.id.driver_score);
            viewHolder.driver_image = (ImageView) view.findViewById(R.id.driver_image);

            viewHolder.driver_name.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.driver_score.setTypeface(FleetProAdminApplication.fontTypeFace);

            view.setTag(viewHolder);
        }else{
            view = contentView;
            viewHolder = (ViewHolder) view.getTag();
        }

        final GetDashboardDetailResponse.Data.LadderBoard data_ladder_board = ladder_board.get(i);

        viewHolder.driver_name.setText(data_ladder_board.getFull_name());
        viewHolder.driver_score.setText(data_ladder_board.getAvg_score());
        // from must be non-null here. Any value other than LeaderBoard, such as another screen's
        // name, hides the score with GONE so that it takes no space.
        if(from.equalsIgnoreCase("LeaderBoard")){
            viewHolder.driver_score.setVisibility(View.VISIBLE);
        }else{
            viewHolder.driver_score.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(data_ladder_board.getPhoto())){
            // For example, a stored base of host/uploads and a photo named a.jpg give
            // host/uploads/a.jpg.
            String imagePath = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "image_base_url") + "/" + data_ladder_board.getPhoto();

            Glide.with(mContext)
                    .setDefaultRequestOptions(requestOptions)
                    .load(imagePath)
                    .apply(RequestOptions.fitCenterTransform())
                    .into(viewHolder.driver_image);
        }else{
            // Clearing first cancels any Glide load still aimed at this recycled ImageView, so an
            // earlier driver's photo cannot land on top of the grey default.
            Glide.with(mContext).clear(viewHolder.driver_image);
            viewHolder.driver_image.setImageResource(R.drawable.ic_driver_gray_large);
        }
        return view;
    }

    private static class ViewHolder{
        TextView driver_name, driver_score;
        ImageView driver_image;
    }
}
