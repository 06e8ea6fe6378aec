/*
 * Installs, removes and launches the addon on a screen with a banner and an interstitial ad.
 * onCreate loads both ads, asks for write-storage permission and wires three animated buttons to
 * installMod, deleteAddon and startLaunchers. installMod copies two asset files to paths built
 * from string resources, reveals the launch button and offers the ad and a rating prompt.
 * deleteAddon removes the same two paths. alertWindows is the shared dialog builder behind every
 * message, and sendEmail opens a mail chooser for error reports and feedback.
 */
package com.elvivel.luckyblockaddon;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RatingBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MainFourActivity extends AppCompatActivity {
    Button instal;
    Button launch;
    Button delete;
    /**
     * Loaded in onCreate and again at each install, but shown only through showAds after the
     * success dialog.
     */
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_four);
        AdView banner = findViewById(R.id.banner_view_four);
        AdRequest adRequest= new AdRequest.Builder().build();
        banner.loadAd(adRequest);
        interstitialAd= new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // The request only opens the system prompt and returns at once; onCreate goes on without
        // waiting for the user's answer.
        getPermission();
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        double amplitude = 0.2;
        double frequency = 20;
        MyBounceInterpolator interpolator = new MyBounceInterpolator(amplitude, frequency);
        animation.setInterpolator(interpolator);

        instal=  findViewById(R.id.btn_install);
        launch=  findViewById(R.id.launch);
        delete=  findViewById(R.id.btn_deleted);

        delete.setOnClickListener(v -> {
            v.startAnimation(animation);
            deleteAddon();

        });
        instal.setOnClickListener(v -> {
            v.startAnimation(animation);
            installMod();
        });
        launch.setOnClickListener(v -> {
            v.startAnimation(animation);
            // The label carries a trailing space, so the dialog title reads "MinecraftPE  Not
            // found" with two spaces, while the message reads "MinecraftPE Not Found."
            startLaunchers("com.mojang.minecraftpe","MinecraftPE ");
        });
    }

    void installMod() {
        // Starts a fresh load so an ad may be ready by the time the user answers the success
        // dialog.
        interstitialAd.loadAd(new AdRequest.Builder().build());
        try {
            // With no connected Wi-Fi or mobile network, no file is opened and only the failure
            // dialog appears.
            if (isInternetOn(this)){
                // Each destination is the out_* string directly joined to the file name with no
                // separator added, so the out_* string has to end with one. The four streams close
                // in reverse order when the block ends.
                try (InputStream is = getAssets().open(getString(R.string.beh));
                     InputStream isRes = getAssets().open(getString(R.string.res));
                     OutputStream os = new FileOutputStream(getString(R.string.out_beh)+getString(R.string.beh));
                     OutputStream osRes= new FileOutputStream(getString(R.string.out_res)+getString(R.string.res))) {
                    // Any IOException from open, create, copy or close lands in the catch, which
                    // offers to email the exception text.
                    copyFiles(is,os);
                    // An exception in the first copy skips this one, and control goes straight to
                    // the catch.
                    copyFiles(isRes,osRes);
                }
                // Reached only after both copies and all closes succeed, so the launch button
                // appears only after a complete install.
                launch.setVisibility(View.VISIBLE);
                // The positive button shows the interstitial and then the rating dialog; Cancel
                // shows only the interstitial.
                alertWindows("Successfully installed!",
                        "The addon is successfully installed.",
                        MainFourActivity.this,
                        "OK",
                        (dialog, which) -> {
                            showAds();
                            rateUs();

                        },
                        (dialog, which) -> {
                            dialog.cancel();
                            showAds();

                        });
            }else {
                alertWindows("Installation failed",
                        "Internet Connaction not Found!",
                        MainFourActivity.this,
                        "Ok",
                        (dialog, which) -> dialog.cancel(),
                        (dialog, which) -> dialog.cancel());
            }

        }catch (Exception e) {
            // Catching Exception also covers runtime failures. "Write Letter" opens the mail
            // chooser with subject "ERROR" and the exception text as the body.
            alertWindows("Installation failed", e.toString(), MainFourActivity.this, "Write Letter", (dialog, which) -> sendEmail("ERROR",e.toString()), (dialog, which) -> dialog.cancel());

            e.printStackTrace();
        }
    }

    /**
     * getLaunchIntentForPackage returns null when the package is not installed or has no launcher
     * activity, and that case turns into an offer to open the store.
     */
    private void startLaunchers(String packageName,String nameApp) {
        Intent intent= getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent!= null) {
            startActivity(intent);
        }else {
            alertWindows(nameApp+" Not found", nameApp+"Not Found. You can get app on Google play. Do you want download?", MainFourActivity.this, "Yes", (dialog, which) -> {
                // The market: scheme is tried first. If no installed app handles it, the
                // ActivityNotFoundException falls back to the web store URL.
                Uri uri = Uri.parse("market://details?id=" + packageName);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store activity out of the back stack once the user leaves
                // it.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                }
            }, (dialog, which) -> dialog.cancel());

        }
    }

    /**
     * Reports success when either file existed and both are gone after the delete() calls.
     */
    private void deleteAddon(){
        File beh = new File(getString(R.string.out_beh)+getString(R.string.beh));
        File res = new File(getString(R.string.out_res)+getString(R.string.res));
        // When neither file exists, nothing is deleted and the "Already deleted!" dialog is shown
        // instead.
        if (beh.exists() || res.exists()) {
            // The booleans from delete() are ignored; the exists() check that follows decides
            // between the failure and success dialogs.
            beh.delete();
            res.delete();
            if (beh.exists() || res.exists()) {
                alertWindows("Removal failed",
                        "The addon files could not be deleted.",
                        MainFourActivity.this,
                        "Ok",
                        (dialog, which) -> dialog.cancel(),
                        (dialog, which) -> dialog.cancel());
                return;
            }
                            alertWindows("Addon Successfully removed!!",
                                    "Addon Successfully removed, nothing else is required",
                                    MainFourActivity.this,
                                    "Ok",
                                    (dialog, which) -> dialog.cancel(),
                                    (dialog, which) -> dialog.cancel());
        } else {
            alertWindows("Already deleted!",
                    "The addon is already removed, nothing else is required",
                    MainFourActivity.this,
                    "Ok",
                    (dialog, which) -> dialog.cancel(),
                    (dialog, which) -> dialog.cancel());

        }
    }

    /**
     * Below API 23, storage permission is granted at install time, so this only logs. From API 23,
     * it asks at runtime only when the permission is not yet granted, with request code 1.
     */
    private void getPermission() {
        if  (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            Log.d("TAG","SDK <23");
        else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.d("TAG","SDK >23");

        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the count actually read. A
     * 2500-byte file goes out as 1024, 1024 and 452 bytes. The streams stay open; the caller's
     * try-with-resources closes them.
     */
    private void copyFiles(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }
    /**
     * The positive label comes from the caller, and the negative label is always "Cancle". Because
     * the dialog is cancelable, Back closes it without calling either listener.
     */
    private void alertWindows (String title, String message, Context context, String yes, DialogInterface.OnClickListener onYes, DialogInterface.OnClickListener onCancel){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(yes,onYes)
                .setNegativeButton("Cancle", onCancel);
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * The message/rfc822 type limits the chooser to apps that accept that MIME type. The recipient
     * is read from the developer_email string resource.
     */
    private void sendEmail( String subject, String message) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.developer_email)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);
        emailIntent.setType("message/rfc822");
        startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
    }

    /**
     * If the ad has not finished loading, the user simply continues with no ad, and nothing
     * retries the show.
     */
    private void showAds(){
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");

        }
    }
    /**
     * Scans every network reported by the system and returns true if any network of type WIFI or
     * MOBILE is connected. A device connected only through some other network type gets false.
     */
    private static boolean isInternetOn(Context context) {

        ConnectivityManager conMan = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] netArray=conMan.getAllNetworkInfo();

        boolean wifiAvailable=false;
        boolean mobileAvailable=false;

        for(NetworkInfo networkInfo:netArray){
            if(networkInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if(networkInfo.isConnected())
                    wifiAvailable=true;
            if(networkInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if(networkInfo.isConnected())
                    mobileAvailable=true;
        }
        return wifiAvailable||mobileAvailable;
    }
    /**
     * Shows a RatingBar dialog. Ratings above 3 open this app's store page, and ratings of 3 or
     * less offer a feedback email, so 3.5 goes to the store and 3.0 to the email offer.
     */
    private void rateUs (){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.btn_star_big_on);
        builder.setTitle(getString(R.string.rate_us_message));
        final View dialogRate = getLayoutInflater().inflate(R.layout.rating, null);
        builder.setView(dialogRate);
        RatingBar ratingBar = dialogRate.findViewById(R.id.ratingbar);
        builder.setPositiveButton(getString(R.string.ready), (dialog, which) -> {
            if (ratingBar.getRating()>3) {
                // As in startLaunchers, the market: URI is tried first and the web URL is the
                // fallback when no app handles it.
                Uri uri = Uri.parse("market://details?id=" +getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
            } else if (ratingBar.getRating()<=3) {
                alertWindows("Help make our application better!", getString(R.string.letter_message), MainFourActivity.this, "Write Letter!", (dialog1, which1) -> sendEmail("IMPROVE_THE_APP","I do not like and I would change in the application:"), (dialog1, which1) -> dialog1.cancel());
            }
            // Runs after either branch, so the rating dialog closes before the store page or the
            // feedback dialog takes over.
            dialog.dismiss();
        }).setNegativeButton(getString(R.string.cancle), (dialog, which) -> dialog.cancel());

        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
