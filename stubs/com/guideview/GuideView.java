// Stands for the guide-view library's GuideView (com.guideview): a dimmed overlay over the activity with a clear
// hole around the highlighted area; a tap reports whether it hit the hole and closes the guide.
package com.guideview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class GuideView extends FrameLayout {
    /** OnDismissListener */
    public interface a_2 {
        void dismiss();

        void areaClick(boolean clicked);
    }

    private final RectF hole;
    private final float rx, ry;
    private final Paint dim = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final a_2 listener;

    GuideView(Context context, RectF hole, float rx, float ry, a_2 listener) {
        super(context);
        this.hole = hole;
        this.rx = rx;
        this.ry = ry;
        this.listener = listener;
        dim.setColor(0xB0000000);
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path p = new Path();
        p.setFillType(Path.FillType.EVEN_ODD);
        p.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        p.addRoundRect(hole, rx, ry, Path.Direction.CW);
        canvas.drawPath(p, dim);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (listener != null) listener.areaClick(hole.contains(ev.getX(), ev.getY()));
            ((ViewGroup) getParent()).removeView(this);
            if (listener != null) listener.dismiss();
        }
        return true;
    }
}
