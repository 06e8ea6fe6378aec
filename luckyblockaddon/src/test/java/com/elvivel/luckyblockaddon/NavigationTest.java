/*
 * Checks the first three screens: the launch intent must resolve to MainActivity showing Next, and
 * each screen's Next must start the following one. Each screen is built on its own rather than
 * reached from the previous one, so a failure points at a single link. Before each click the main
 * looper is idled, so the onAdFailedToLoad that InterstitialAd posts on load has already run.
 */
package com.elvivel.luckyblockaddon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start and the chain of screens one to three, each Next taken once the ad stand-in has
 * answered that it has no ad.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Test
    public void launchIntentOpensMainActivityWithNext() {
        Context app = RuntimeEnvironment.getApplication();
        // Resolves the manifest's launcher entry for this package, as a home screen would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Button next = activity.findViewById(R.id.btn_install);
        // isShown needs the button and all its parents visible, so a hidden container also fails
        // here.
        assertTrue(next.isShown());
        assertEquals("Next", next.getText().toString());
    }

    @Test
    public void mainActivityNextOpensMainTwoPageWhenAdFailed() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View next = nextAfterAdAnswer(activity);
        // The click is expected to start the bounce on the button itself.
        assertTrue(next.getAnimation().getInterpolator() instanceof MyBounceInterpolator);
        assertStarted(activity, MainTwoPage.class);
    }

    @Test
    public void mainTwoPageShowsItsPageAndLeadsToMainThreActivity() throws Exception {
        assertPageThenNext(MainTwoPage.class, "MainTwoPage.html", MainThreActivity.class);
    }

    @Test
    public void mainThreActivityShowsLastPageAndLeadsToMainFourActivity() throws Exception {
        assertPageThenNext(MainThreActivity.class, "LastPage.html", MainFourActivity.class);
    }

    private static void assertPageThenNext(Class<? extends Activity> screen, String page,
                                           Class<? extends Activity> nextScreen) throws Exception {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        // The page must be the one loaded from the app's assets.
        assertEquals("file:///android_asset/" + page, shadowOf(webView).getLastLoadedUrl());
        // open throws if the asset is missing, so this proves the loaded URL points at a real
        // file.
        activity.getAssets().open(page).close();
        nextAfterAdAnswer(activity);
        assertStarted(activity, nextScreen);
    }

    private static View nextAfterAdAnswer(Activity activity) {
        // Runs the posted no-fill callback first; clicking before it runs would test a state the
        // screen never reaches.
        shadowOf(Looper.getMainLooper()).idle();
        View next = activity.findViewById(R.id.btn_install);
        next.performClick();
        return next;
    }

    private static void assertStarted(Activity activity, Class<? extends Activity> expected) {
        assertEquals(expected.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
