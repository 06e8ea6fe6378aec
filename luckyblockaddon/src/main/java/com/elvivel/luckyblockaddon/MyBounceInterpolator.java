/*
 * Eases the animation with a damped cosine, 1 − e^(−t/a)·cos(w·t), which overshoots 1 and settles
 * there. With a=0.2 and w=20: t=0 gives 0, t≈0.157 gives about 1.46, and t=1 gives about 0.997.
 */
package com.elvivel.luckyblockaddon;

import android.view.animation.Interpolator;

class MyBounceInterpolator implements Interpolator {
    private double mAmplitude = 1;
    private double mFrequency = 10;

    MyBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) *
                Math.cos(mFrequency * time) + 1);
    }
}
