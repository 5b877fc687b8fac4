package com.lannevo.storage.cleaner.emptyfolder;

import android.view.animation.Interpolator;

/**
 * A damped bounce: swings around 1 with a shrinking amplitude and ends at 1.
 */
public class MyBounceInterpolator implements Interpolator {
    private double mAmplitude;
    private double mFrequency;

    public MyBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) * Math.cos(mFrequency * time) + 1);
    }
}
