/*
 * Copies two bundled asset files to device paths taken from string resources, deletes them again,
 * and opens another app by package name or sends the user to its store page. onCreate loads a
 * banner and an interstitial ad, asks for storage write permission and binds three buttons whose
 * taps play a shared bounce animation and then call installMod, deleteAddon or startLaunchers.
 * After a successful install the dialog's buttons lead to showAds and, on OK, to rateUs.
 * alertWindows builds every dialog here, and sendEmail serves error and feedback letters.
 */
package com.elvivel.villaggersaddon;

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
    /**
     * Built in onCreate and reloaded on each install tap; showAds displays it only once a load has
     * finished.
     */
    InterstitialAd interstitialAd;
    /**
     * launch is made visible by installMod after both files are copied.
     */
    Button launch, instal, delete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_four);

        // admob bunner
        AdView banner = findViewById(R.id.banner_view_four);
        AdRequest adRequest = new AdRequest.Builder().build();
        banner.loadAd(adRequest);

        // start adView interstitial blok
        interstitialAd = new InterstitialAd(MainFourActivity.this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        AdRequest adRequestInterstitial = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequestInterstitial);
        //stop adView block

        //runtime storage permission for Android 6 and above
        getPermission();

        // start anim block
        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
        // With amplitude 0.2 and frequency 20, time 0.5 gives 1 - e^(-2.5)·cos(10) ≈ 1 +
        // 0.082·0.839 ≈ 1.069, so the button overshoots before settling.
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);
        // stop anim block

        instal = findViewById(R.id.btn_install);
        launch = findViewById(R.id.launch);
        delete = findViewById(R.id.btn_deleted);

        // Each handler starts the animation and runs its action at once; the action does not wait
        // for the animation to end.
        delete.setOnClickListener(view -> {
            view.startAnimation(myAnim); // анимация
            deleteAddon();
        });
        instal.setOnClickListener(v -> {
            v.startAnimation(myAnim); // анимация
            installMod();
        });
        launch.setOnClickListener(view -> {
            view.startAnimation(myAnim); // анимация
            // The second argument appears only in the texts of the not-found dialog.
            startLaunchers("com.mojang.minecraftpe", "MinecraftPE "); //запускает приложение, а если не нашел тогда предиоложить скачать с плей маркета
        });
    }

    // START _XML blok when if click intsall
    void installMod() {
        // create new ad adWiew
        AdRequest adRequestInterstitial = new AdRequest.Builder().build();
        // A new load starts here so the ad has time to arrive while the copy and success dialog
        // run; showAds skips it if it is still loading.
        interstitialAd.loadAd(adRequestInterstitial);
        try {
            // The copy reads only local assets, yet it runs only when a Wi-Fi or mobile network
            // reports connected; otherwise a failure dialog is shown.
            if (isInternetOn(this)) {
                // get MC file form asset
                try (InputStream behIn = getAssets().open(getString(R.string.beh)); // behavior pack
                     InputStream resIn = getAssets().open(getString(R.string.res)); // resource pack

                     // target files on the phone
                     FileOutputStream behOut = new FileOutputStream(getString(R.string.out_beh) + getString(R.string.beh));
                     FileOutputStream resOut = new FileOutputStream(getString(R.string.out_res) + getString(R.string.res))) {

                    // try-with-resources closes all four streams even if a copy throws; if the
                    // first copy throws, the second is skipped and the outer catch reports it. A
                    // missing target directory makes the FileOutputStream constructor throw before
                    // either copy.
                    copyFiles(behIn, behOut); // МЕТОД копирования Фала
                    copyFiles(resIn, resOut); // МЕТОД копирования Фала
                }

                // Reached only when both copies finished without an exception.
                launch.setVisibility(View.VISIBLE);//Показываем кнопку ЗАПУСКПРИЛОЖЕНИЯ
                // OK shows the ad and then the rating dialog, Cancel shows the ad only; closing
                // with back or outside touch calls neither listener, so no ad appears.
                alertWindows("Successfully installed!", "The addon is successfully installed.", MainFourActivity.this, "OK", (dialog, which) -> {
                    showAds();
                    rateUs(); //если нажали ок покозали ад и оценку.
                }, (dialog, which) -> {
                    dialog.cancel();
                    showAds();
                });
            } else {
                alertWindows("Installation failed", "Internet Connaction not Found!", MainFourActivity.this, "Ok", (dialog, which) -> dialog.cancel(), (dialog, which) -> dialog.cancel());
            }


        } catch (Exception e) {
            // в случае ошибки оповестить пользователя
            alertWindows("Installation failed", e.toString(), MainFourActivity.this, "Write Letter", (dialog, which) -> sendEmail("ERROR", e.toString()), (dialog, which) -> dialog.cancel());
            // Any exception, including IOException from opening or writing, lands here; the dialog
            // offers to mail its text.
            e.printStackTrace();
        }
    }

    /**
     * запускает еще один заданий апп
     *
     * @param packageName
     * @param nameApp
     */
    private void startLaunchers(String packageName, String nameApp) {
        //преверка на существование
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry.
        if (intent != null) {
            startActivity(intent);
        } else {
            alertWindows(nameApp + " Not found", nameApp + "Not Found. You can get app on Google play. Do you want download?", MainFourActivity.this, "Yes", (dialog, which) -> { //start google play
                // The market scheme is handled by the store app; when nothing handles it,
                // ActivityNotFoundException switches to the web address below.
                Uri uri = Uri.parse("market://details?id=" + packageName); //name gogle play
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri); //open google play
                // NO_HISTORY keeps the store screen out of the back stack once the user leaves it.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                }
            }, (dialog, which) -> dialog.cancel()); //cancel Dialog

        }
    }

    private void deleteAddon() {
        // Paths are built the same way as in installMod, directory string plus file name, so both
        // places must change together.
        File res = new File(getString(R.string.out_res) + getString(R.string.res));
        File beh = new File(getString(R.string.out_beh) + getString(R.string.beh));
        // The addon counts as present if either file exists. Both deletes are attempted, and
        // success is reported only when both files are gone.
        if (beh.exists() || res.exists()) {
            // The boolean results are ignored; success is judged by testing existence again below.
            beh.delete();
            res.delete();
            if (beh.exists() || res.exists()) {
                alertWindows("Removal failed", "The addon files could not be deleted.", MainFourActivity.this, "Ok",
                        (dialog, which) -> dialog.cancel(),
                        (dialog, which) -> dialog.cancel());
                return;
            }
            alertWindows("Addon Successfully removed!!", "Addon Successfully removed, nothing else is required", MainFourActivity.this, "Ok", // сообцаение для юзера
                    (dialog, which) -> dialog.cancel(),
                    (dialog, which) -> dialog.cancel());
        } else
            alertWindows("Already deleted!", "The addon is already removed, nothing else is required", MainFourActivity.this, "Ok", // сообцаение для юзера
                    (dialog, which) -> dialog.cancel(),
                    (dialog, which) -> dialog.cancel());
    }


    /**
     * get permission in Android 6 and above
     */
    private void getPermission() {

        // Below API 23 storage permission is granted at install time, so only a log line is
        // written.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.d("TAG", "SDK <23");
        } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.d("TAG", "SDK >23");
        } else {
            // Request code 1; no result callback is handled in this class, so the answer only
            // shows in whether later writes succeed.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1);
        }
    }

    // START copy MC file form asset
    private void copyFiles(InputStream in, OutputStream out) throws IOException {
        // далее сходят в фаил
        int size;
        // read fills up to 1024 bytes and returns -1 at end; only size bytes are written, so a
        // 2500-byte file goes out as 1024, 1024 and 452. The caller owns and closes both streams.
        byte[] buffer = new byte[1024];

        // далее фал в отаку папку
        while ((size = in.read(buffer)) != -1) {
            out.write(buffer, 0, size);
        }
    }
    // END of copyFiles

    /**
     * Окно оповешениея
     *
     * @param title
     * @param message
     */
    // help dialog movindow
    private void alertWindows(String title, String message, Context context, String yes,
                              DialogInterface.OnClickListener onYes,
                              DialogInterface.OnClickListener onCancel) {
        // The negative label is fixed; since the dialog is cancelable, back or outside touch
        // closes it without calling either listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(yes, onYes)
                .setNegativeButton("Cancle", onCancel);
        builder.create().show();
    }// END alertWindows

    /**
     * Отправить сообшении на Email.
     *
     * @param subject темыж сообщения
     * @param message тело сообщения
     */
    private void sendEmail(String subject, String message) { //letter to the EMAIL
        // ACTION_SEND with the message/rfc822 type limits the chooser to mail-type apps; the
        // recipient comes from a string resource and the chooser is always shown.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.developer_email)});
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.putExtra(Intent.EXTRA_TEXT, message);
        i.setType("message/rfc822");
        startActivity(Intent.createChooser(i, "Choose an Email client :")); // letter
    }

    /**
     * Метод показывает Ad.
     */
    private void showAds() { // ADs
        // An unloaded ad is skipped with a log line; no new load is started here.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else Log.d("TAG", "The interstitial wasn't loaded yet.");
    }



    private static boolean isInternetOn(Context context) { // this internet
        boolean HaveConnectedWifi = false;
        boolean HaveConnectedMobile = false;
        // Returns true if any network of type WIFI or MOBILE is connected; other types count as
        // offline, and an empty array gives false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] ni = cm.getAllNetworkInfo();
        for (NetworkInfo network : ni) {
            if (network.getTypeName().equalsIgnoreCase("WIFI"))
                if (network.isConnected())
                    HaveConnectedWifi = true;
            if (network.getTypeName().equalsIgnoreCase("MOBILE"))
                if (network.isConnected())
                    HaveConnectedMobile = true;
        }
        return HaveConnectedWifi || HaveConnectedMobile;
    }

    // Rate us
    private void rateUs() {
        //BEGIN RATEDIALOG
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainFourActivity.this);
        alertDialogBuilder.setIcon(android.R.drawable.btn_star_big_on);
        alertDialogBuilder.setTitle(getString(R.string.rate_us_message));
        // The null parent is fine because the dialog supplies the container for the view.
        View view = getLayoutInflater().inflate(R.layout.rating, null);
        alertDialogBuilder.setView(view);
        final RatingBar ratingbar = view.findViewById(R.id.ratingbar);
        alertDialogBuilder.setPositiveButton(getString(R.string.ready), (dialog, which) -> {
            // A rating above 3, such as 3.5 or 5, opens this app's store page; 3 or less,
            // including 0 when untouched, offers a feedback letter, so one branch always runs.
            if (ratingbar.getRating() > 3f) {
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
            } else if (ratingbar.getRating() <= 3f) {
                alertWindows("Help make our application better!", getString(R.string.letter_message), MainFourActivity.this, "Write Letter!", (dialog1, which1) -> sendEmail("IMPROVE_THE_APP", "I do not like and I would change in the application:"), (dialog1, which1) -> dialog1.cancel());
            }
            // Dismissing here does not close the feedback dialog, which is a separate window.
            dialog.dismiss();
        }).setNegativeButton(getString(R.string.cancle), (dialog, which) -> dialog.cancel());


        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }
}
