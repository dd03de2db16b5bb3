/*
 * Shows a list of images as a swipeable full-screen pager that opens at a chosen index. onCreate
 * reads the serialized FullImage list and the start index from the intent extras. It then attaches
 * an adapter whose page count is the list size. Each page is a SwipeFragment that keeps only its
 * index, and it reads its image from the hosting activity's public list. Pages therefore depend on
 * that list being set before the adapter creates them. A page loads a URL through Glide when one
 * is present, or else falls back to a local Uri.
 */
package com.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.model.FullImage;
import com.valvinia.eapp.R;
import com.utils.StringChecker;

import java.util.ArrayList;

public class ViewPhoto extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Public so that SwipeFragment can reach it through getActivity(); the adapter's count and
     * every page index into this list.
     */
    public ArrayList<FullImage> fullImagesList;
    private ViewPager mviewPager;
    private ImageViewFragmentAdapter imageViewFramentAdapter;

    private String photoUrl;
    private int position = -1;


    /**
     * Index of the first page shown. Bundle.getInt returns 0 when the "position" key is absent.
     */
    public int photoPosition=0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_image);
        toolbar = findViewById(R.id.toolbar);
        mviewPager = findViewById(R.id.image_zoom);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle("");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Unchecked cast: the extra must be a serialized ArrayList of FullImage.
            fullImagesList = (ArrayList<FullImage>) bundle.getSerializable("full_image_list");
            photoPosition = bundle.getInt("position");
            int i = fullImagesList.size();
        }
        final ViewPhoto activity = this;

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();

            }
        });

        imageViewFramentAdapter = new ImageViewFragmentAdapter(getSupportFragmentManager());
        mviewPager.setAdapter(imageViewFramentAdapter);
        // Set after the adapter is attached so the pages exist; ViewPager clamps an index beyond
        // the list to the last page.
        mviewPager.setCurrentItem(photoPosition);

    }

    /**
     * Static, so the framework can recreate it without the activity instance. It keeps only its
     * page index in the arguments bundle and looks up the image again each time its view is built.
     */
    public static class SwipeFragment extends Fragment {

        /**
         * Stores the index as a fragment argument, which survives recreation, unlike a constructor
         * parameter.
         */
        static SwipeFragment newInstance(int position) {
            SwipeFragment swipeFragment = new SwipeFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            swipeFragment.setArguments(args);
            return swipeFragment;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.swap_image, container, false);
            ImageView fullImageZoom = view.findViewById(R.id.full_image_zoom);
            ViewPhoto activit = (ViewPhoto) getActivity();
            int pos = getArguments().getInt("position");
            // A non-blank URL takes precedence and is loaded by Glide. Otherwise a non-null Uri is
            // used, and with neither the ImageView stays empty.
            if (StringChecker.isNotBlank(activit.fullImagesList.get(pos).getUrl())) {
                Glide.with(getContext()).load(activit.fullImagesList.get(pos).getUrl()).into(fullImageZoom);
            } else if (activit.fullImagesList.get(pos).getUri() != null) {
                // Any failure decoding the Uri is logged and leaves the page blank instead of
                // crashing the pager.
                try {
                    fullImageZoom.setImageURI(activit.fullImagesList.get(pos).getUri());
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return view;
        }
    }

    /**
     * Inner, not static, so getCount can read the enclosing activity's list directly.
     */
    public class ImageViewFragmentAdapter extends FragmentPagerAdapter {

        public ImageViewFragmentAdapter(FragmentManager fManager) {
            super(fManager);

        }

        @Override
        public Fragment getItem(int position) {
            SwipeFragment swipeFragment = new SwipeFragment();
            // FragmentPagerAdapter calls this once per index and reuses the fragment it gets, so
            // each page's index is fixed at creation.
            return swipeFragment.newInstance(position);


        }

        @Override
        public int getCount() {
            return fullImagesList.size();

        }
    }
}
