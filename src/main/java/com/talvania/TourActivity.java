/*
 * Presents a three-page swipeable intro built from three layouts, with a page indicator and a
 * label that reads Skip, or Done on the last page. Tapping the label on any page opens
 * LoginActivity and closes this screen, while back only closes it. The pager adapter inflates
 * pages on demand, and the indicator, bound to the same pager, passes page changes to the label's
 * listener.
 */
package com.talvania;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talvania.view.CirclePageIndicator;

public class TourActivity extends AppCompatActivity implements View.OnClickListener {

    ViewPager pagerTour;
    public int pos;
    TextView tvSkip;
    CirclePageIndicator circlePageIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour);
        bindViews();
    }

    @Override
    public void onBackPressed() {
        // Closes the screen without opening login, unlike the Skip/Done label.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void bindViews() {

        pagerTour = (ViewPager) findViewById(R.id.pagerTour);
        pagerTour.setAdapter(new CustomPagerAdapter(this));

        circlePageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // The indicator starts at page 0, matching the pager's initial page.
        circlePageIndicator.setViewPager(pagerTour, 0);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/quicksandmedium.ttf");

        tvSkip = (TextView) findViewById(R.id.tvSkip);
        tvSkip.setTypeface(typeface);
        tvSkip.setOnClickListener(this);

        // Registered on the indicator that holds the pager. Index 2 is the last of getCount's 3
        // pages, so the label reads Done only there.
        circlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                if (arg0 == 2) {
                    tvSkip.setText("Done");
                } else {
                    tvSkip.setText("Skip");
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvSkip) {

            Intent mySuperIntent = new Intent(this, LoginActivity.class);
            startActivity(mySuperIntent);
            finish();
        }
    }

    private class CustomPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;

        public CustomPagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View itemView = null;

            // Positions 0 to 2 map to tour1 through tour3. With getCount at 3, the pager requests
            // no other position.
            switch (position) {
                case 0:
                    itemView = mLayoutInflater.inflate(R.layout.tour1, container,
                            false);
                    break;

                case 1:
                    itemView = mLayoutInflater.inflate(R.layout.tour2, container,
                            false);
                    break;
                case 2:
                    itemView = mLayoutInflater.inflate(R.layout.tour3, container,
                            false);
                    break;
                default:
                    break;
            }

            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the root view of each tour layout to be a LinearLayout.
            container.removeView((LinearLayout) object);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // matches a view to its page.
            return view == object;
        }
    }

}
