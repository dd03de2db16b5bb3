// Stand-in for CarouselView's CarouselScrollListener: follows the carousel's scrolling.
package com.jama.carouselview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public interface CarouselScrollListener {
    /** position is the page centred in the carousel when the state changed. */
    void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState, int position);

    void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy);
}
