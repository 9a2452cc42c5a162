/*
 * Checks, under Robolectric, which address MainActivity gives its WebView: the host root for a
 * launcher intent, and the extra's link for an intent that carries one.
 */
package com.galteren.creatujoyaandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static String loadedUrl(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The WebView is child 0 of the content frame because onCreate sets it as the whole
        // content view, and its shadow records the last loadUrl argument.
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void launcherLoadsOwnHostAndNotificationLoadsItsUrl() {
        assertEquals("https://joyas.example", loadedUrl(new Intent(Intent.ACTION_MAIN)));
        assertEquals("https://joyas.example/anillos",
                loadedUrl(new Intent().putExtra("url", "https://joyas.example/anillos")));
    }
}
