/*
 * Shows five report tabs over a ViewPager whose pages come from ReportsViewPagerAdapter through
 * the child fragment manager. A tap on a tab smooth-scrolls the pager to index 0 to 4, in layout
 * order. onClick drops taps that come less than 500 ms apart. The tab container's height is set in
 * code from Utils.getWindowWidth. itemClickHandler offers a second way to select a page, taking
 * the index from a message's arg1.
 */
package com.talvania.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talvania.FleetProAdminApplication;
import com.talvania.MainActivity;
import com.talvania.R;
import com.talvania.adapter.ReportsViewPagerAdapter;
import com.talvania.utility.Utils;

public class ReportsFragment extends Fragment implements View.OnClickListener {

    private Context mContext;

    private ViewPager mViewPager;
    private TextView tvTabOne, tvTabTwo, tvTabThree, tvTabFour, tvTabFive;
    private RelativeLayout rlTabOne, rlTabTwo, rlTabThree, rlTabFour, rlTabFive;
    private ImageView loading;
    /**
     * Time of the last accepted tap, from the elapsedRealtime clock, and 0 before any tap.
     */
    private long mLastClickTime = 0;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_reports, container, false);
        mContext = getActivity();

        /*Change Home Action Bar Color*/
        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));

        LinearLayout llTab = (LinearLayout) rootView.findViewById(R.id.llTab);

        RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) llTab.getLayoutParams();
        // The height starts at the value from Utils.getWindowWidth and then drops by 5%. The
        // compound assignment truncates to int, so 1080 becomes 1080 - 54.0 = 1026.
        parms.height = Utils.getWindowWidth(mContext);
        parms.height -= 0.05 * parms.height;
        llTab.setLayoutParams(parms);

        tvTabOne = (TextView) rootView.findViewById(R.id.tvTabOne);
        tvTabTwo = (TextView) rootView.findViewById(R.id.tvTabTwo);
        tvTabThree = (TextView) rootView.findViewById(R.id.tvTabThree);
        tvTabFour = (TextView) rootView.findViewById(R.id.tvTabFour);
        tvTabFive = (TextView) rootView.findViewById(R.id.tvTabFive);

        tvTabOne.setText(getString(R.string.GridItemVehicle));
        tvTabTwo.setText(getString(R.string.GridItemTrips));
        tvTabThree.setText(getString(R.string.GridItemDriverReports));
        tvTabFour.setText(getString(R.string.GridItemUser));
        tvTabFive.setText(getString(R.string.GridItemGraphReports));

        tvTabOne.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvTabTwo.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvTabThree.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvTabFour.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvTabFive.setTypeface(FleetProAdminApplication.fontTypeFace);

        rlTabOne = (RelativeLayout) rootView.findViewById(R.id.rlTabOne);
        rlTabTwo = (RelativeLayout) rootView.findViewById(R.id.rlTabTwo);
        rlTabThree = (RelativeLayout) rootView.findViewById(R.id.rlTabThree);
        rlTabFour = (RelativeLayout) rootView.findViewById(R.id.rlTabFour);
        rlTabFive = (RelativeLayout) rootView.findViewById(R.id.rlTabFive);

        rlTabOne.setOnClickListener(this);
        rlTabTwo.setOnClickListener(this);
        rlTabThree.setOnClickListener(this);
        rlTabFour.setOnClickListener(this);
        rlTabFive.setOnClickListener(this);

        mViewPager = (ViewPager) rootView.findViewById(R.id.pager);
        // While this fake drag stays open, ViewPager consumes real touch drags, so pages change
        // only through setCurrentItem from the tabs or the handler.
        mViewPager.beginFakeDrag();
        ReportsViewPagerAdapter adapter = new ReportsViewPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });

        return rootView;
    }

    public void onClick(View v) {
        // elapsedRealtime is monotonic, so changes to the wall clock cannot break or freeze this
        // 500 ms debounce.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }

        // Only taps that pass the debounce update the timestamp, so a burst of quick taps is
        // measured from the first accepted one.
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.rlTabOne:
                mViewPager.setCurrentItem(0, true);
                break;
            case R.id.rlTabTwo:
                mViewPager.setCurrentItem(1, true);
                break;
            case R.id.rlTabThree:
                mViewPager.setCurrentItem(2, true);
                break;
            case R.id.rlTabFour:
                mViewPager.setCurrentItem(3, true);
                break;
            case R.id.rlTabFive:
                mViewPager.setCurrentItem(4, true);
                break;
            default:
                break;
        }
    }

    /**
     * Moves the pager to the page index in msg.arg1 with a smooth scroll. The no-argument Handler
     * constructor binds it to the Looper of the thread that constructs this fragment.
     */
    Handler itemClickHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int _pos = msg.arg1;

            mViewPager.setCurrentItem(_pos, true);
        }
    };
}
