package com.elvivel.villaggersaddon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Second screen. It shows MainTwoPage.html from assets and moves on to MainThreActivity, usually
 * after an interstitial.
 */
public class MainTwoPage extends AppCompatActivity {
    WebView webView;
    InterstitialAd interstitialAd;
    Button nextBtn;
    AdView banner;
    /**
     * Set on a load failure, or after the first navigation, so that following taps skip the ad.
     */
    boolean failToLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_two_page);

        //web
        webView = findViewById(R.id.webView);
        // Loads the bundled HTML page from the APK assets folder.
        webView.loadUrl("file:///android_asset/MainTwoPage.html");


        // admob
        banner = findViewById(R.id.banner_view_four); // банер 60
        // start Banner blok
        AdRequest adRequest = new AdRequest.Builder().build();
        banner.loadAd(adRequest);
        // stop Banner blok

        // start adView interstitial blok
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        AdRequest adRequestInterstitial = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequestInterstitial);
        //stop adView block

        final Intent intent = new Intent(this, MainThreActivity.class);
        // start anim block
        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
        // Use bounce interpolator with amplitude 0.2 and frequency 20
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);
        // stop anim block

        // start Interstitial block
        AdListener adListener = new AdListener() { // если бы нужно было кеоп запустить что бы не ждало пока закрыт интестез
            // Navigation waits for the ad to be closed and does not happen when it is shown.
            @Override
            public void onAdClosed() {
                // загрузка другого активити.
                openNextPage(intent);
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // если меламине (интерестез) не получилось
                failToLoad = true;
                super.onAdFailedToLoad(i);
            }
        };
        // The listener is attached after loadAd, so a failure that arrives earlier is missed and
        // failToLoad stays false.
        interstitialAd.setAdListener(adListener);
        // stop Interstitial bok

        // admob
        AdRequest request = new AdRequest.Builder().build();
        // A second banner load on the same view; an earlier request was made above.
        banner.loadAd(request);

        //nextBtn
        nextBtn = findViewById(R.id.btn_install); // продоллжить
        nextBtn.setOnClickListener(v -> {
            v.startAnimation(myAnim); // анимация
            //если провалилсо то сразу активити
            if (failToLoad) {
                openNextPage(intent);
            } else {
                // While the ad is still loading, show() does nothing and the tap does not
                // navigate.
                interstitialAd.show();
            }
        });


    }

    private void openNextPage(Intent intent) {
        startActivity(intent);
        // After the first pass, the ad is skipped on later taps.
        failToLoad = true;
    }
}
