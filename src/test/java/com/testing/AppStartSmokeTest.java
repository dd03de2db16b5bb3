package com.testing;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppStartSmokeTest extends JobTest {
    @Test
    public void starts() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.valvinia.eapp");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        System.out.println("NEXT " + org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());
    }
}
