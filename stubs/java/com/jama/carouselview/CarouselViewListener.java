// Stand-in for CarouselView's CarouselViewListener: fills one carousel page.
package com.jama.carouselview;

import android.view.View;

public interface CarouselViewListener {
    /** view is the page inflated from the carousel's resource; position is its index. */
    void onBindView(View view, int position);
}
