// Stand-in for CarouselView's OffsetType: where the current page sits.
package com.jama.carouselview.enums;

public enum OffsetType {
    /** The current page snaps to the centre of the carousel. */
    CENTER
}
