/*
 * Pages through remote images in a ViewPager, one page per relative path in urls. instantiateItem
 * inflates a page, builds a full address from the "image_base_url" preference plus the path, and
 * has Glide load it with caching switched off. It adds the page to the container and returns the
 * page View itself as the key, which isViewFromObject and destroyItem rely on. No pager state is
 * saved or restored.
 */
package com.talvania.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.talvania.R;
import com.talvania.utility.AppSharePrefs;

import java.util.ArrayList;

public class SlidingImage_Adapter extends PagerAdapter {

    private ArrayList<String> urls;
    private LayoutInflater inflater;
    private Context context;

    public SlidingImage_Adapter(Context context, ArrayList<String> urls) {
        this.context = context;
        this.urls = urls;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view, so a plain equality check matches
        // a view to its page.
        return view.equals(object);
    }

    /**
     * Left empty because saveState hands back no state to restore.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, container, false);

        ImageView imageView = imageLayout.findViewById(R.id.image);
        // Joins the stored base with a slash; a stored value "img" and an entry "a.jpg" give
        // "img/a.jpg". The preference is read again for each page.
        String imageUrl = AppSharePrefs.getInstance().readStringInSPrefs(context, "image_base_url") + "/" +
                urls.get(position);

        RequestOptions options = new RequestOptions();
        // Turns off both disk and memory caching, so each page fetches its image again whenever
        // the page is created.
        options.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);

        // Applies the options as defaults for the request manager tied to context, then loads into
        // this page's ImageView.
        Glide.with(context).setDefaultRequestOptions(options)
                .load(imageUrl)
                .into(imageView);

        // Inserts the page at child index 0; the pager tracks pages by the returned key rather
        // than by child order.
        container.addView(imageLayout, 0);
        return imageLayout;
    }
}
