/*
 * Shapes button animation timing with a damped cosine, 1 - e^(-t/amplitude)·cos(frequency·t),
 * which starts at 0, swings past 1 and settles on 1.
 */
package com.elvivel.villaggersaddon;

import android.view.animation.Interpolator;

/**
 * Класс для анимации кнопок
 */

class MyBounceInterpolator implements Interpolator {
    private double mAmplitude = 1;// изменения аливности
    private double mFrequency = 10; // интенсивности

    MyBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    /**
     * A smaller amplitude makes the swings die out sooner.
     */
    @Override
    public float getInterpolation(float time) {
        //f(t) = -e^(-t / amplitude) * cos(frequency * t) + 1
        return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) *
                Math.cos(mFrequency * time) + 1);
    }
}
