/*
 * Shows the third screen: a WebView with a page bundled in the app's assets, a banner ad and a
 * button that moves on to MainFourActivity. An interstitial is loaded in onCreate. Its listener
 * and the button share failToLoad, so a tap either shows the ad and navigates when it closes, or
 * navigates at once when the ad failed or a page was already opened.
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

public class MainThreActivity extends AppCompatActivity {
    Button nextBtn;
    AdView banner;
    InterstitialAd interstitialAd;
    WebView webView;
    /**
     * Stays false until the interstitial fails to load or openNextPage runs, and nothing in this
     * activity sets it back.
     */
    boolean failToLoad;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_thre);

        webView=   findViewById(R.id.webView);
        webView.loadUrl("file:///android_asset/LastPage.html");
        banner =   findViewById(R.id.banner_view_four);
        AdRequest adRequest= new AdRequest.Builder().build();
        banner.loadAd(adRequest);
        interstitialAd= new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        final Intent intent= new Intent(this,MainFourActivity.class);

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
        // While the flag is false, the tap only asks the ad to show, and MainFourActivity opens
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
        // Because the flag is set here, returning to this screen and tapping again opens
        // MainFourActivity with no second ad.
        failToLoad=true;
    }

}
