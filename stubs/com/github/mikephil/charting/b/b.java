// Stands for the chart library's animation listener (com.github.mikephil.charting.b.b).
package com.github.mikephil.charting.b;

public interface b {
    /** The opening animation (animateXY) has ended. */
    void onAnimationEnd();

    /** A spin has ended. */
    void onSpinAnimationEnd();
}
