/*
 * Elastic ease-out curve: 0 maps to 0, inputs at or above 1 map to 1, and between them a decaying
 * sine with period 0.3 overshoots 1 and settles back.
 */
package com.torsabex.wolonge.flyrefresh.internal;

import android.view.animation.Interpolator;

public class ElasticOutInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        // Example: at 0.5 the decay is 2^-5 = 0.03125 and the sine argument is 0.425 / 0.3 * 2π,
        // whose sine is 0.5, giving about 1.0156.
        float f = input, g = f == 0 ? 0 : f >= 1 ? 1 :
                (float) Math.pow(2, -10 * f) * (float) Math.sin((f - 0.3f / 4) * (2 * (float) Math.PI) / 0.3f) + 1;
        return g;
    }
}
