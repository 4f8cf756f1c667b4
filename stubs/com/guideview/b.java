// Stands for the guide-view library's LayoutStyle (com.guideview.b): places the guide's decoration around the hole.
package com.guideview;

import android.graphics.RectF;
import android.widget.FrameLayout;

public abstract class b {
    /** Adds the decoration to the overlay, placed relative to the highlighted rectangle. */
    public abstract void a(RectF highlight, FrameLayout overlay);
}
