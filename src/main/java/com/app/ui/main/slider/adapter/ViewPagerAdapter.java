/*
 * Builds a `ViewPager` from a list of image URLs. It inflates one `pager_item` layout per position
 * and loads the URL into it, or shows a placeholder when the URL is empty. Each view is added to
 * the container when created and removed when destroyed, and the view itself is the page key.
 */
package com.app.ui.main.slider.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.R;
import com.app.appbase.AppBaseActivity;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {


    private Context context;
    private LayoutInflater inflater;

    // Image URLs shown by the pager
    private ArrayList<String> IMAGES;

    // Constructor
    public ViewPagerAdapter(Context context, ArrayList<String> IMAGES) {
        this.context = context;
        this.IMAGES = IMAGES;
        // The inflater is created once here and reused for every page.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that `instantiateItem` added, since that view is the page key.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return IMAGES.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.pager_item, container, false);
        // Locate the ImageView in pager_item.xml
        ImageView imageView = view.findViewById(R.id.image);
        ProgressBar pb_progress = view.findViewById(R.id.pb_image);
        String img = IMAGES.get(position);
        // A null or empty URL shows the placeholder and hides the spinner; otherwise the load
        // needs `context` to be an `AppBaseActivity`.
        if (!TextUtils.isEmpty(img))
            ((AppBaseActivity) context).loadImage(context, imageView, pb_progress, img, R.drawable.dummy_logo);
        else{
            imageView.setImageResource(R.drawable.dummy_logo);
            pb_progress.setVisibility(View.INVISIBLE);
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because `instantiateItem` returns the page view itself as the
        // key.
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        // Returning null means no pager state is saved, and `restoreState` ignores whatever it is
        // given.
        return null;
    }

}
