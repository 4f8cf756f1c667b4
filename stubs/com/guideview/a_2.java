// Stands for the guide-view library's GuideViewHelper (com.guideview.a): highlights a view (or a window
// rectangle) of an activity under a dimmed overlay with its decoration, until the user taps.
package com.guideview;

import android.app.Activity;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

public class a_2 {
    private final Activity activity;
    private View view;
    private d info;
    private b style;
    private c type = c.Rectangle;
    private int dx, dy;
    private GuideView.a_2 listener;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    /** addView: highlights the view */
    public a_2 a(View view, b style) {
        this.view = view;
        this.style = style;
        return this;
    }

    /** addView: highlights the rectangle */
    public a_2 a(d info, b style) {
        this.info = info;
        this.style = style;
        return this;
    }

    /** type */
    public a_2 a(c type) {
        this.type = type;
        return this;
    }

    /** moves the highlight by x pixels */
    public a_2 a(int x) {
        dx = x;
        return this;
    }

    /** moves the highlight by y pixels */
    public a_2 b(int y) {
        dy = y;
        return this;
    }

    /** autoNext: a tap ends this step (there is one highlight per helper here) */
    public a_2 c() {
        return this;
    }

    /** onDismiss */
    public a_2 a(GuideView.a_2 listener) {
        this.listener = listener;
        return this;
    }

    /** show */
    public void b() {
        RectF r;
        float rx = 0, ry = 0;
        if (view != null) {
            int[] loc = new int[2];
            view.getLocationInWindow(loc);
            r = new RectF(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
            if (type == c.RoundRect) rx = ry = 10 * activity.getResources().getDisplayMetrics().density;
        } else {
            r = new RectF(info.c, info.d, info.c + info.a, info.d + info.b);
            if (type == c.RoundRect) {
                rx = info.e;
                ry = info.f;
            }
        }
        r.offset(dx, dy);
        GuideView g = new GuideView(activity, r, rx, ry, listener);
        if (style != null) style.a(r, g);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(g,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
