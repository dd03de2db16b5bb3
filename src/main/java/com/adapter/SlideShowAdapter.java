/*
 * Supplies a ViewPager with one ImageView per URL, created when the pager asks for a page and
 * removed when it discards it. The image fills the page, cropped to keep its aspect ratio, while
 * Picasso loads it asynchronously. isViewFromObject works because the key returned for each page
 * is the view itself.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Pages of the event's wrapper images, one full-size image per URL.
 */
public class SlideShowAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> imageUrls;

    public SlideShowAdapter(Context context, List<String> imageUrls) {
        this.mContext = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Picasso fills the view once the download finishes, so a page can be blank briefly. The
        // position must be below the list size that getCount reports.
        Picasso.get().load(imageUrls.get(position)).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removing the view frees the page; the pager builds it again through instantiateItem when
        // it comes back into range.
        container.removeView((View) object);
    }
}
