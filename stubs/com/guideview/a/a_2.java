// Stands for a guide-view library layout style (com.guideview.a.a): the decoration view sits just below the
// highlighted rectangle, offset further down by the given dp.
package com.guideview.a;

import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class a_2 extends com.guideview.b {
    private final View decoView;
    private final int offsetDp;

    public a_2(View decoView) {
        this(decoView, 0);
    }

    public a_2(View decoView, int offsetDp) {
        this.decoView = decoView;
        this.offsetDp = offsetDp;
    }

    @Override
    public void a(RectF highlight, FrameLayout overlay) {
        ViewGroup.LayoutParams old = decoView.getLayoutParams();
        FrameLayout.LayoutParams lp = old == null
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new FrameLayout.LayoutParams(old);
        lp.topMargin = (int) (highlight.bottom + offsetDp * overlay.getResources().getDisplayMetrics().density);
        overlay.addView(decoView, lp);
    }
}
