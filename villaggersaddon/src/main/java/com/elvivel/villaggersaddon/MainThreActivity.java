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
 * Third screen. It shows LastPage.html from assets, and its button leads on to MainFourActivity
 * after an interstitial.
 */
public class MainThreActivity extends AppCompatActivity {
    WebView webView;
    InterstitialAd interstitialAd;
    Button nextBtn;
    AdView banner;
    /**
     * Set when the interstitial fails, and also after the first navigation. Later taps then go
     * straight on without the ad.
     */
    boolean failToLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_thre);

        //web
        webView = findViewById(R.id.webView);
        webView.loadUrl("file:///android_asset/LastPage.html");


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

        final Intent intent = new Intent(this, MainFourActivity.class);
        // start anim block
        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
        // Use bounce interpolator with amplitude 0.2 and frequency 20
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);
        // stop anim block

        // start Interstitial block
        AdListener adListener = new AdListener() { // если бы нужно было кеоп запустить что бы не ждало пока закрыт интестез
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
        // The listener is set after loadAd, so a failure reported before this point would leave
        // failToLoad false.
        interstitialAd.setAdListener(adListener);
        // stop Interstitial bok

        // admob
        AdRequest request = new AdRequest.Builder().build();
        // The banner is requested a second time here; the one above was already issued.
        banner.loadAd(request);

        //nextBtn
        nextBtn = findViewById(R.id.btn_install); // продоллжить
        nextBtn.setOnClickListener(v -> {
            v.startAnimation(myAnim); // анимация
            //если провалилсо то сразу активити
            if (failToLoad) {
                openNextPage(intent);
            } else {
                // If the ad has not finished loading, nothing is shown and no close follows, so
                // the tap has no effect.
                interstitialAd.show();
            }
        });


    }

    private void openNextPage(Intent intent) {
        startActivity(intent);//  дуг активити
        // The ad is shown once, then later taps navigate directly.
        failToLoad = true; // провал
    }
}
