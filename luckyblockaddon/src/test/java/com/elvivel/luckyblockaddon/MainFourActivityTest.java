/*
 * Drives the fourth screen through Robolectric. Each test gets a fresh activity from setUp, sets
 * up device state (output folders on disk, the connectivity shadow, installed packages, granted
 * permissions), then clicks buttons and checks the latest dialog, the files written and the
 * intents started. The helpers follow one pattern: click or press, let the main looper idle, then
 * read the most recent dialog or pop the next started intent. Everything an install writes is
 * deleted after each test, so createFolders can assert that it makes the folders anew. Dialog
 * titles and messages are matched as exact strings, so wording changes in the activity must be
 * mirrored here.
 */
package com.elvivel.luckyblockaddon;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The install screen's jobs: install, remove, launch the game, rating, permission and the bounce.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFourActivityTest {
    /**
     * JUnit makes a new instance for each test, so these paths are rebuilt from string resources
     * each time. The out_ strings name the folders, and beh and res name both the asset and the
     * file written into its folder.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final File behDir = new File(app.getString(R.string.out_beh));
    private final File resDir = new File(app.getString(R.string.out_res));
    private final File behFile = new File(behDir, app.getString(R.string.beh));
    private final File resFile = new File(resDir, app.getString(R.string.res));
    /**
     * Set by setUp before every test; the click and nextStarted helpers act on this instance.
     */
    private MainFourActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start, resume and visible, so a permission
        // request made while starting is already recorded when a test begins.
        activity = Robolectric.buildActivity(MainFourActivity.class).setup().get();
    }

    @After
    public void removeWhatWasWritten() {
        // Files first, then each folder of the device path, which delete() leaves when not empty.
        for (File file : new File[]{behFile, resFile, behDir, resDir}) {
            file.delete();
        }
        // Walks up from behDir's parent to the root. A folder that still holds anything is left in
        // place, so only the empty chain that mkdirs created goes away.
        for (File folder = behDir.getParentFile(); folder != null; folder = folder.getParentFile()) {
            folder.delete();
        }
    }

    @Test
    public void installOnlineCopiesBothPacksAndHighRatingOpensStorePage() throws Exception {
        // Arrange folders and WIFI, install, and accept the success dialog, which leaves the
        // rating dialog as the latest one.
        openRatingAfterInstall();
        // Each written pack must equal its asset byte for byte, so a partial copy fails here.
        assertArrayEquals(asset(R.string.beh), Files.readAllBytes(behFile.toPath()));
        assertArrayEquals(asset(R.string.res), Files.readAllBytes(resFile.toPath()));
        // After a successful install the launch button is expected to be shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.launch).getVisibility());

        AlertDialog rating = dialog(app.getString(R.string.rate_us_message));
        ((RatingBar) rating.findViewById(R.id.ratingbar)).setRating(5);
        // Five stars and OK are expected to open this app's own store page.
        press(rating, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());
    }

    @Test
    public void lowRatingOffersLetterToDeveloper() throws Exception {
        openRatingAfterInstall();
        AlertDialog rating = dialog(app.getString(R.string.rate_us_message));
        ((RatingBar) rating.findViewById(R.id.ratingbar)).setRating(2);
        // Two stars take the other branch: a follow-up dialog whose OK sends a letter instead of
        // opening the store.
        press(rating, DialogInterface.BUTTON_POSITIVE);
        press(dialog("Help make our application better!"), DialogInterface.BUTTON_POSITIVE);
        Intent letter = sentLetter();
        assertEquals("IMPROVE_THE_APP", letter.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void installOfflineWritesNothing() {
        createFolders();
        // With null neither name matches, so WIFI and MOBILE are both recorded as disconnected.
        goOnline(null);
        click(R.id.btn_install);
        assertEquals("Internet Connaction not Found!", message(dialog("Installation failed")));
        assertFalse(behFile.exists());
        assertFalse(resFile.exists());
        // Launch stays INVISIBLE, as it was before any install.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.launch).getVisibility());
    }

    @Test
    public void installWithoutTargetFolderReportsErrorByLetter() {
        // Precondition: cleanup after earlier tests left no output folder, so opening the output
        // file fails.
        assertFalse(behDir.exists());
        // Only MOBILE is up. The failure below is file-not-found rather than the offline message,
        // so a mobile connection gets past the connection check.
        goOnline("MOBILE");
        click(R.id.btn_install);
        AlertDialog failed = dialog("Installation failed");
        String error = message(failed);
        // The message is expected to be the exception's text, which starts with its class and the
        // missing path. Passing error as the assert message prints the real text if the check
        // fails.
        assertTrue(error, error.startsWith("java.io.FileNotFoundException: " + behFile));
        press(failed, DialogInterface.BUTTON_POSITIVE);
        Intent letter = sentLetter();
        assertEquals("ERROR", letter.getStringExtra(Intent.EXTRA_SUBJECT));
        // The letter body must carry the same text the dialog showed.
        assertEquals(error, letter.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void removeDeletesInstalledPacksThenSaysAlreadyDeleted() {
        createFolders();
        goOnline("WIFI");
        click(R.id.btn_install);
        // The success dialog is not dismissed here; the remove dialog becomes the latest one.
        click(R.id.btn_deleted);
        dialog("Addon Successfully removed!!");
        assertFalse(behFile.exists());
        assertFalse(resFile.exists());
        // getAnimation returns the animation last started on the button, so this checks that
        // remove plays the bounce.
        assertTrue(activity.findViewById(R.id.btn_deleted).getAnimation().getInterpolator()
                instanceof MyBounceInterpolator);
        // A second removal, with both files already gone, must report that there is nothing to
        // delete.
        click(R.id.btn_deleted);
        dialog("Already deleted!");
    }

    @Test
    public void launchWithoutGameOffersItsStorePage() {
        click(R.id.launch);
        // No package is registered for the game, so the not-found dialog appears and its OK leads
        // to the game's store page.
        press(dialog("MinecraftPE  Not found"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.mojang.minecraftpe", nextStarted().getDataString());
    }

    @Test
    public void launchStartsInstalledGame() {
        ComponentName game = new ComponentName("com.mojang.minecraftpe", "com.mojang.minecraftpe.MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering the activity with a MAIN/LAUNCHER filter lets the package manager resolve a
        // launch intent for the game's package.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);
        click(R.id.launch);
        assertEquals(game, nextStarted().getComponent());
    }

    @Test
    public void storagePermissionIsRequestedOnlyWhenNotGranted() {
        // The activity from setUp ran with no permissions granted, so it must have asked for
        // storage.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A second activity built after the grant must not ask again; getLastRequestedPermission
        // is then null.
        MainFourActivity granted = Robolectric.buildActivity(MainFourActivity.class).setup().get();
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void bounceStartsAtZeroOvershootsAndSettlesOnOne() {
        MyBounceInterpolator bounce = new MyBounceInterpolator(0.2, 20);
        assertEquals(0f, bounce.getInterpolation(0f), 1e-6f);
        float highest = 0;
        // 101 samples from 0 to 1 in steps of 0.01. highest starts at 0, so a curve that never
        // rises still fails the next check.
        for (int step = 0; step <= 100; step++) {
            highest = Math.max(highest, bounce.getInterpolation(step / 100f));
        }
        // A peak above 1 proves the curve overshoots before settling.
        assertTrue(highest > 1f);
        assertEquals(1f, bounce.getInterpolation(1f), 0.01f);
    }

    private void openRatingAfterInstall() {
        createFolders();
        goOnline("WIFI");
        click(R.id.btn_install);
        // OK plus an idle must leave the rating dialog as the latest one for the caller to read.
        press(dialog("Successfully installed!"), DialogInterface.BUTTON_POSITIVE);
    }

    private void createFolders() {
        // mkdirs returns false for a folder that already exists, so this also catches leftovers.
        // If behDir fails, && skips creating resDir.
        assertTrue(behDir.mkdirs() && resDir.mkdirs());
    }

    /** Names both networks as a device does; only the one named `connected`, if any, is up. */
    private void goOnline(String connected) {
        ShadowConnectivityManager connectivity = shadowOf(app.getSystemService(ConnectivityManager.class));
        for (String name : new String[]{"WIFI", "MOBILE"}) {
            int type = name.equals("WIFI") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
            boolean up = name.equals(connected);
            // newInstance takes no type name, so the name is written into the field below. Both
            // types get an entry, so a lookup of either finds one, e.g. goOnline("WIFI") gives
            // WIFI connected and MOBILE disconnected.
            NetworkInfo network = ShadowNetworkInfo.newInstance(up ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
                    type, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            ReflectionHelpers.setField(network, "mTypeName", name);
            connectivity.setNetworkInfo(type, network);
        }
    }

    private byte[] asset(int name) throws Exception {
        // Opens the asset by the same resource name the output file uses and reads it whole for
        // the byte comparison.
        try (InputStream in = app.getAssets().open(app.getString(name))) {
            return in.readAllBytes();
        }
    }

    private void click(int button) {
        activity.findViewById(button).performClick();
    }

    private static AlertDialog dialog(String title) {
        // Takes the dialog shown last and casts it to the support AlertDialog. A wrong title fails
        // here and shows which dialog was open instead.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView titleView = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals(title, titleView.getText().toString());
        return dialog;
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs whatever the click posted, such as the next dialog or a started activity,
        // before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        // Pops started intents in order, one per call, and returns null when none is left, so
        // chained calls on it then fail.
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent sentLetter() {
        // Expects a chooser wrapping a SEND intent addressed to the developer_email string, and
        // returns the inner intent for subject and body checks.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent letter = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, letter.getAction());
        assertArrayEquals(new String[]{app.getString(R.string.developer_email)},
                letter.getStringArrayExtra(Intent.EXTRA_EMAIL));
        return letter;
    }
}
