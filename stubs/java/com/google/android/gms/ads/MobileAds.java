// Stand-in for the Google Mobile Ads SDK: initialising needs no ad service, so nothing is done.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
