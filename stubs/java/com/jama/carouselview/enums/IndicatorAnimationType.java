// Stand-in for CarouselView's IndicatorAnimationType: the style of the page indicator.
package com.jama.carouselview.enums;

public enum IndicatorAnimationType {
    /** Page dots; the current page's dot is solid. */
    THIN_WORM
}
