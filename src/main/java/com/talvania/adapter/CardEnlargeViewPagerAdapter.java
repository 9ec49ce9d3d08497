/*
 * Builds the enlarged dashboard card pages shown in a ViewPager, one page per DashBoardCardModel
 * in the supplied list. instantiateItem inflates pager_item and fills its title and six value/name
 * pairs from the model at that position. It then styles the page by position: page 0 keeps the
 * extra rows and gets a black title and separator, later pages hide those rows, and pages 0 to 4
 * each get their own gradient background. The inflated view itself is the page key, so
 * isViewFromObject and destroyItem both work on the object that instantiateItem returned.
 */
package com.talvania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.model.DashBoardCardModel;

import java.util.List;

public class CardEnlargeViewPagerAdapter extends PagerAdapter {

    Context mContext;

    LayoutInflater mLayoutInflater;

    /**
     * Held by reference; getCount and instantiateItem read it directly, so it must be non-null,
     * and its order fixes both page order and background colours.
     */
    List<DashBoardCardModel> cardModels;

    public CardEnlargeViewPagerAdapter(Context context, List<DashBoardCardModel> models) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cardModels = models;
    }

    @Override
    public int getCount() {
        // The page count follows the list size, so an empty list gives an empty pager.
        return cardModels.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so a view matches its key only
        // by identity.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the view is added to the container by hand just before it
        // is returned.
        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

        LinearLayout llParent = (LinearLayout) itemView.findViewById(R.id.llParent);
        TextView txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
        TextView txtValue = (TextView) itemView.findViewById(R.id.txtValue);
        TextView txtValue1 = (TextView) itemView.findViewById(R.id.txtValue1);
        TextView txtValue2 = (TextView) itemView.findViewById(R.id.txtValue2);
        TextView txtValue3 = (TextView) itemView.findViewById(R.id.txtValue3);
        TextView txtValue4 = (TextView) itemView.findViewById(R.id.txtValue4);
        TextView txtValue5 = (TextView) itemView.findViewById(R.id.txtValue5);

        TextView txtValueName = (TextView) itemView.findViewById(R.id.txtValueName);
        TextView txtValueName1 = (TextView) itemView.findViewById(R.id.txtValueName1);
        TextView txtValueName2 = (TextView) itemView.findViewById(R.id.txtValueName2);
        TextView txtValueName3 = (TextView) itemView.findViewById(R.id.txtValueName3);
        TextView txtValueName4 = (TextView) itemView.findViewById(R.id.txtValueName4);
        TextView txtValueName5 = (TextView) itemView.findViewById(R.id.txtValueName5);

        LinearLayout ll1 = (LinearLayout) itemView.findViewById(R.id.ll1);
        LinearLayout ll2 = (LinearLayout) itemView.findViewById(R.id.ll2);
        LinearLayout ll3 = (LinearLayout) itemView.findViewById(R.id.ll3);
        LinearLayout ll4 = (LinearLayout) itemView.findViewById(R.id.ll4);

        View view = itemView.findViewById(R.id.view);

        // All thirteen text views take the shared application typeface before any text is set.
        txtTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
        txtValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        txtValue1.setTypeface(FleetProAdminApplication.fontTypeFace);
        txtValue2.setTypeface(FleetProAdminApplication.fontTypeFace);
        txtValue3.setTypeface(FleetProAdminApplication.fontTypeFace);
        txtValue4.setTypeface(FleetProAdminApplication.fontTypeFace);
        txtValue5.setTypeface(FleetProAdminApplication.fontTypeFace);
        txtValueName.setTypeface(FleetProAdminApplication.fontTypeFace);
        txtValueName1.setTypeface(FleetProAdminApplication.fontTypeFace);
        txtValueName2.setTypeface(FleetProAdminApplication.fontTypeFace);
        txtValueName3.setTypeface(FleetProAdminApplication.fontTypeFace);
        txtValueName4.setTypeface(FleetProAdminApplication.fontTypeFace);
        txtValueName5.setTypeface(FleetProAdminApplication.fontTypeFace);

        txtTitle.setText(cardModels.get(position).getTitle());
        txtValue.setText(cardModels.get(position).getValue());
        txtValue1.setText(cardModels.get(position).getValue1());
        txtValue2.setText(cardModels.get(position).getValue2());
        txtValue3.setText(cardModels.get(position).getValue3());
        txtValue4.setText(cardModels.get(position).getValue4());
        txtValue5.setText(cardModels.get(position).getValue5());
        txtValueName.setText(cardModels.get(position).getValueName());
        txtValueName1.setText(cardModels.get(position).getValueName1());
        txtValueName2.setText(cardModels.get(position).getValueName2());
        txtValueName3.setText(cardModels.get(position).getValueName3());
        txtValueName4.setText(cardModels.get(position).getValueName4());
        txtValueName5.setText(cardModels.get(position).getValueName5());

        // Only the card whose title matches the VehicleReports string, ignoring case, colours each
        // value and its name by status: running, stop, idle, no data and inactive, with black for
        // the sixth pair. Other cards keep the layout's text colours.
        if(cardModels.get(position).getTitle().equalsIgnoreCase(mContext.getString(R.string.VehicleReports))) {

            txtValue.setTextColor(mContext.getResources().getColor(R.color.running));
            txtValue1.setTextColor(mContext.getResources().getColor(R.color.stop));
            txtValue2.setTextColor(mContext.getResources().getColor(R.color.idle));
            txtValue3.setTextColor(mContext.getResources().getColor(R.color.nodata));
            txtValue4.setTextColor(mContext.getResources().getColor(R.color.inactive));
            txtValue5.setTextColor(mContext.getResources().getColor(R.color.blackColor));
            txtValueName.setTextColor(mContext.getResources().getColor(R.color.running));
            txtValueName1.setTextColor(mContext.getResources().getColor(R.color.stop));
            txtValueName2.setTextColor(mContext.getResources().getColor(R.color.idle));
            txtValueName3.setTextColor(mContext.getResources().getColor(R.color.nodata));
            txtValueName4.setTextColor(mContext.getResources().getColor(R.color.inactive));
            txtValueName5.setTextColor(mContext.getResources().getColor(R.color.blackColor));

        }
        // Pages after the first hide the four ll rows; for example, position 2 shows only what
        // lies outside ll1 to ll4. Position 0 keeps those rows and turns the separator view and
        // the title black.
        if(position > 0) {
            ll1.setVisibility(View.GONE);
            ll2.setVisibility(View.GONE);
            ll3.setVisibility(View.GONE);
            ll4.setVisibility(View.GONE);
        }else {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.blackColor));
            txtTitle.setTextColor(mContext.getResources().getColor(R.color.blackColor));
        }

        // Backgrounds are chosen by position, not by card content: 0 is grey, 1 blue, 2 green, 3
        // light blue and 4 red. Positions 5 and above match no case and keep the layout's own
        // background.
        switch (position) {

            case 0:
                llParent.setBackgroundResource(R.drawable.rounded_card_gredient_grey);
                break;

            case 1:
                llParent.setBackgroundResource(R.drawable.rounded_card_gredient_blue);
                break;

            case 2:
                llParent.setBackgroundResource(R.drawable.rounded_card_gredient_green);
                break;

            case 3:
                llParent.setBackgroundResource(R.drawable.rounded_card_gredient_blue_light);
                break;

            case 4:
                llParent.setBackgroundResource(R.drawable.rounded_card_gredient_red);
                break;

        }

        // The pager expects instantiateItem to add the page to the container itself. The returned
        // view is the key later passed to isViewFromObject and destroyItem.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page key, which is the same view that instantiateItem added.
        container.removeView((LinearLayout) object);
    }
}
