/*
 * Supplies a ViewPager with one page per Sponsers item. Each page is slideshow_row inflated
 * without attaching, then added to the container by hand. Picasso loads the sponsor's picture URL
 * into the row's image, and the title is set as the text. The page view also serves as the key,
 * which isViewFromObject compares by identity and destroyItem removes.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.model.Sponsers;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;

import java.util.List;

/**
 * Sponsor pages: the sponsor's picture with its title below (the slideshow_row layout).
 */
public class ViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<Sponsers> sponsersList;

    public ViewPagerAdapter(Context context, List<Sponsers> sponsersList) {
        this.mContext = context;
        this.sponsersList = sponsersList;
    }

    @Override
    public int getCount() {
        return sponsersList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false because the page is added with addView below. Attaching here as
        // well would give the view a parent, and the later addView would then throw.
        View page = LayoutInflater.from(mContext).inflate(R.layout.slideshow_row, container, false);
        ImageView image = page.findViewById(R.id.image);
        TextView name = page.findViewById(R.id.sponsors_name);
        Sponsers sponsers = sponsersList.get(position);
        Picasso.get().load(sponsers.getPic_url()).into(image);
        name.setText(sponsers.getTitle());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
