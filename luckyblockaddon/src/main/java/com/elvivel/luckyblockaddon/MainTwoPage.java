/*
 * Shows the second screen: a WebView with a page from the app's assets, a banner ad and a button
 * leading to MainThreActivity. onCreate starts the ad loads and builds the bounce animation. The
 * interstitial listener and the button share failToLoad: a tap shows the ad and navigates once it
 * closes, or navigates immediately after a load failure or an earlier navigation.
 */
package com.elvivel.luckyblockaddon;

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

public class MainTwoPage extends AppCompatActivity {
    Button nextBtn;
    AdView banner;
    InterstitialAd interstitialAd;
    /**
     * Set by onAdFailedToLoad and by openNextPage, and never cleared, so once true every tap skips
     * the interstitial.
     */
    boolean failToLoad;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_two_page);

        webView=  findViewById(R.id.webView);
        webView.loadUrl("file:///android_asset/MainTwoPage.html");
        banner=   findViewById(R.id.banner_view_four);
        AdRequest adRequest= new AdRequest.Builder().build();
        banner.loadAd(adRequest);
        interstitialAd= new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        final Intent intent= new Intent(this, MainThreActivity.class);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        double amplitude = 0.2;
        double frequency = 20;
        MyBounceInterpolator interpolator = new MyBounceInterpolator(amplitude, frequency);
        animation.setInterpolator(interpolator);

        interstitialAd.setAdListener(new AdListener(){

            @Override
            public void onAdClosed() {
                //Let's go to the new page;
                openNextPage(intent);
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                failToLoad=true;
                super.onAdFailedToLoad(i);
            }
        });
        banner.loadAd(new AdRequest.Builder().build());

        nextBtn=   findViewById(R.id.btn_install);
        // With failToLoad still false, the tap only requests the ad, and MainThreActivity opens
        // from onAdClosed.
        nextBtn.setOnClickListener(v -> {
            v.startAnimation(animation);
            if (failToLoad){
                openNextPage(intent);
            }else {
                interstitialAd.show();
            }
        });
    }
    private void openNextPage(Intent intent){
        startActivity(intent);
        // Setting the flag after navigating means that a later tap on this screen goes straight to
        // MainThreActivity.
        failToLoad=true;
    }

}
