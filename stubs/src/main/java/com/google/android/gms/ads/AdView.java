package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad service's banner: a plain view, coloured by the layout as a placeholder. It has
 * no ads to load.
 */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads nothing here, unlike the real AdView, which requests a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
