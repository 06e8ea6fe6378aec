package com.elvivel.villaggersaddon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * First screen of the addon walkthrough. Tapping the button shows an interstitial, and MainTwoPage
 * opens when the ad closes, or at once if the ad failed to load.
 */
public class MainActivity extends AppCompatActivity {
    AdView banner;
    Button nextBtn;
    InterstitialAd interstitialAd;
    /**
     * Set when the interstitial fails to load, and also after the first navigation. From then on
     * the button skips the ad and opens the next page directly.
     */
    boolean failToLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // admob
        banner = findViewById(R.id.banner_view_four); // банер 60
        interstitialAd = new InterstitialAd(this); // интерестеал

        // start adView blok
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        // The interstitial is requested in onCreate so it has time to load before the button is
        // tapped.
        interstitialAd.loadAd(adRequest);
        // stop adView blok

        final Intent intent = new Intent(this, MainTwoPage.class);
        // start anim block
        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
        // Use bounce interpolator with amplitude 0.2 and frequency 20
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);
        // stop anim block

        // start Interstitial block
        AdListener adListener = new AdListener() { // если бы нужно было кеоп запустить что бы не ждало пока закрыт интестез
            // The next page opens only from this callback, so navigation waits until the user
            // dismisses the ad.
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
        // The listener is attached after loadAd, so a failure reported before this point would not
        // set failToLoad.
        interstitialAd.setAdListener(adListener);
        // stop Interstitial bok

        // admob
        AdRequest request = new AdRequest.Builder().build();
        banner.loadAd(request);

        nextBtn = findViewById(R.id.btn_install); // продолжить
        nextBtn.setOnClickListener(v -> {
            v.startAnimation(myAnim); // анимация
            //если провалилсо то сразу активити
            if (failToLoad) {
                openNextPage(intent);
            } else {
                // If the ad is still loading, show() displays nothing and no close event follows,
                // so this tap does not navigate.
                interstitialAd.show();
            }
        });
    }

    private void openNextPage(Intent intent) {
        startActivity(intent);
        // Later taps skip the interstitial, because it has already been shown or has failed.
        failToLoad = true;
    }
}
