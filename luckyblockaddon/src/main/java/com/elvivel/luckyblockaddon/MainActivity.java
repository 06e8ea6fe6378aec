/*
 * Shows the first screen, with a banner ad and a button that leads to MainTwoPage, possibly
 * through an interstitial ad. onCreate starts both ad loads, builds the bounce animation and wires
 * the button. The interstitial's listener and the button share the failToLoad flag. A tap either
 * shows the ad, with the next page opening when it closes, or opens the page at once.
 */
package com.elvivel.luckyblockaddon;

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

public class MainActivity extends AppCompatActivity {
    Button nextBtn;
    AdView banner;
    InterstitialAd interstitialAd;
    /**
     * Becomes true when the interstitial fails to load and again after any navigation, so every
     * later tap opens MainTwoPage directly. It is never set back to false.
     */
    boolean failToLoad;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        banner=  findViewById(R.id.banner_view_four);
        interstitialAd= new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        final Intent intent= new Intent(this,MainTwoPage.class);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        double amplitude = 0.2;
        double frequency = 20;
        MyBounceInterpolator interpolator = new MyBounceInterpolator(amplitude, frequency);
        animation.setInterpolator(interpolator);
        interstitialAd.setAdListener(new AdListener(){

            @Override
            public void onAdClosed() {
                //There, go to the new page;
                openNextPage(intent);
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                failToLoad=true;
                super.onAdFailedToLoad(i);
            }
        });
        AdRequest adRequest= new AdRequest.Builder().build();
        banner.loadAd(adRequest);

        nextBtn=   findViewById(R.id.btn_install);
        // While failToLoad is false, a tap only calls interstitialAd.show(), and MainTwoPage is
        // opened from onAdClosed, not from here.
        nextBtn.setOnClickListener(v -> {
            v.startAnimation(animation);
            if (failToLoad){
                openNextPage(intent);
            }else {
                interstitialAd.show();
            }
        });
    }
    /**
     * Marking the flag after starting the activity means that coming back to this screen and
     * tapping again skips the ad.
     */
    private void openNextPage(Intent intent){
        startActivity(intent);
        failToLoad=true;
    }
}
