/*
 * Builds MainActivity under Robolectric with the network set online or offline and checks what the
 * launch leaves behind. Online, the activity starts SplashActivity, locks portrait, sets the
 * status bar color, configures the WebView, loads homeUrl and registers the "Android" bridge,
 * keeping the WebView invisible until 1200 ms of main-looper time pass. Offline, nothing is loaded
 * and the no-connection layout takes the WebView's place. A third test checks that the splash
 * closes itself after the same 1200 ms.
 */
package com.developer.arsltech.github;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void onlineLaunchLoadsHomeUrlBehindTheSplash() {
        // Set before the activity is built, because the launch chooses between loading the page
        // and showing the offline screen.
        Network.set(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowWebView webView = shadowOf(activity.webView);

        // The splash is the activity the launch starts, and getNextStartedActivity takes it from
        // the shadow's queue.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(activity.getColor(com.tubeshorts.app.R.color.colorPrimaryDark), activity.getWindow().getStatusBarColor());
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        assertTrue(activity.webView.getSettings().getUserAgentString().contains("Firefox/4.0.1"));
        assertEquals(activity.homeUrl, webView.getLastLoadedUrl());
        assertNotNull(webView.getJavascriptInterface("Android"));

        assertEquals(View.INVISIBLE, activity.webView.getVisibility());
        // 1200 ms matches the splash's own delay, so the WebView is expected to appear as the
        // splash closes.
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertEquals(View.GONE, activity.noConnectionLayout.getVisibility());
    }

    @Test
    public void offlineLaunchShowsTheNoConnectionScreen() {
        Network.set(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(View.GONE, activity.webView.getVisibility());
        assertEquals(View.VISIBLE, activity.noConnectionLayout.getVisibility());
    }

    @Test
    public void splashFinishesByItself() {
        // Built on its own, without MainActivity, and its posted finish runs once 1200 ms are
        // idled.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
    }
}
