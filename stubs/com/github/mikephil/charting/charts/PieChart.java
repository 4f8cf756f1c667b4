// Stands for the chart library's PieChart (com.github.mikephil.charting.charts.PieChart) under the renamed members
// its callers use: a ring of slices in proportion to the data, grown by animateXY, turned by spin, with a
// highlighted slice moved outwards; taps on a slice or in the hole go to the tap listener. Labels, values and
// texts are kept but not drawn.
package com.github.mikephil.charting.charts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.a.l;
import com.github.mikephil.charting.a.p;
import com.github.mikephil.charting.b.b;
import com.github.mikephil.charting.b.d;
import com.github.mikephil.charting.b.e;

/**
 * Draws the entries as ring slices that start at the rotation angle, with each sweep scaled by the
 * grow phase, and maps taps back to slices through the same getDrawAngles values; unlike the
 * library, it lays everything out from the view's own bounds.
 */
public class PieChart extends View {
    private p data;
    private float rotation = 270f, holeRadius = 50f, phase = 1f;
    private boolean drawHole = true;
    private int highlight = -1;
    private e selectedListener;
    private b animationListener;
    private d tapListener;
    private String description, centerText;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(p data) {
        this.data = data;
        invalidate();
    }

    public void setHoleRadius(float percent) { holeRadius = percent; }

    public void setDrawHoleEnabled(boolean on) { drawHole = on; }

    public void setRotationAngle(float angle) { rotation = angle; }

    public float getRotationAngle() { return rotation; }

    public void setDescription(String description) { this.description = description; }

    public void setCenterText(String text) { centerText = text; }

    /**
     * In this stub, this setter and the ones down to setUsePercentValues ignore their argument,
     * whereas in the library they change how the chart is drawn.
     */
    public void setHoleColorTransparent(boolean on) { }

    public void setTransparentCircleRadius(float percent) { }

    public void setDrawYValues(boolean on) { }

    public void setDrawXValues(boolean on) { }

    public void setDrawCenterText(boolean on) { }

    /**
     * In this stub a drag never turns the chart, even when this is on; the library lets the user
     * rotate the chart by touch when rotation is enabled.
     */
    public void setRotationEnabled(boolean on) { }

    public void setUsePercentValues(boolean on) { }

    public void setOnChartValueSelectedListener(e l) { selectedListener = l; }

    public void setOnAnimationListener(b l) { animationListener = l; }

    public void setOnChartTapUpListener(d l) { tapListener = l; }

    /** The angle of each slice in entry order; an empty slice has 0. */
    public float[] getDrawAngles() {
        if (data == null) return new float[0];
        float sum = 0;
        for (l x : data.dataSet.entries) sum += x.getVal();
        float[] a = new float[data.dataSet.entries.size()];
        for (int i = 0; i < a.length; i++) a[i] = sum <= 0 ? 0 : data.dataSet.entries.get(i).getVal() / sum * 360f;
        return a;
    }

    /**
     * Gives the plain centre of the view here, whereas the library gives the centre of its content
     * area after offsets.
     */
    public PointF getCenterOffsets() {
        return new PointF(getWidth() / 2f, getHeight() / 2f);
    }

    /** The x index of the highlighted slice, or -1. */
    public int getNowHighlight() { return highlight; }

    /** highlightValues: the first highlight's slice, or none for null */
    public void a(com.github.mikephil.charting.e.b[] highlights) {
        int h = highlights == null || highlights.length == 0 ? -1 : highlights[0].b();
        if (h != highlight && selectedListener != null) {
            if (h < 0) selectedListener.onNothingSelected();
            else selectedListener.onValueSelected(data.dataSet.entries.get(h), 0);
        }
        highlight = h;
        invalidate();
    }

    /** highlightValue */
    public void a(int xIndex, int dataSetIndex) {
        a(new com.github.mikephil.charting.e.b[]{new com.github.mikephil.charting.e.b(xIndex, dataSetIndex)});
    }

    /** animateXY: the slices grow over the longer duration, then onAnimationEnd. */
    public void b(int durationX, int durationY) {
        animate(0f, 1f, Math.max(durationX, durationY), true);
    }

    /** spin: turns from one rotation angle to another, then onSpinAnimationEnd. */
    public void a(int duration, float fromAngle, float toAngle) {
        animate(fromAngle, toAngle, duration, false);
    }

    private void animate(float from, float to, int duration, final boolean grow) {
        ValueAnimator va = ValueAnimator.ofFloat(from, to).setDuration(duration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                if (grow) phase = (Float) a.getAnimatedValue();
                else rotation = (Float) a.getAnimatedValue();
                invalidate();
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                if (animationListener == null) return;
                if (grow) animationListener.onAnimationEnd();
                else animationListener.onSpinAnimationEnd();
            }
        });
        va.start();
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f * 0.85f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) return;
        float[] angles = getDrawAngles();
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
        float inner = drawHole ? r * holeRadius / 100f : 0;
        float start = rotation;
        for (int i = 0; i < angles.length; i++) {
            float sweep = angles[i] * phase;
            if (sweep > 0) {
                float shift = i == highlight ? data.dataSet.selectionShift : 0;
                double mid = Math.toRadians(start + sweep / 2);
                float x = cx + (float) Math.cos(mid) * shift, y = cy + (float) Math.sin(mid) * shift;
                float space = Math.min(data.dataSet.sliceSpace, sweep / 2);
                Path path = new Path();
                path.arcTo(new RectF(x - r, y - r, x + r, y + r), start + space / 2, sweep - space);
                path.arcTo(new RectF(x - inner, y - inner, x + inner, y + inner), start + sweep - space / 2, -(sweep - space));
                path.close();
                java.util.List<Integer> colors = data.dataSet.colors;
                paint.setColor(colors.isEmpty() ? 0xff888888 : colors.get(i % colors.size()));
                canvas.drawPath(path, paint);
            }
            start += sweep;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP && data != null && tapListener != null) {
            float dx = ev.getX() - getWidth() / 2f, dy = ev.getY() - getHeight() / 2f;
            double dist = Math.hypot(dx, dy), r = radius();
            if (drawHole && dist < r * holeRadius / 100f) {
                tapListener.onChartCenterTapUp();
            } else if (dist <= r) {
                float angle = (float) ((Math.toDegrees(Math.atan2(dy, dx)) - rotation) % 360 + 720) % 360;
                float[] angles = getDrawAngles();
                float end = 0;
                for (int i = 0; i < angles.length; i++) {
                    end += angles[i];
                    if (angles[i] > 0 && angle < end) {
                        tapListener.onChartTapUp(new com.github.mikephil.charting.e.b(i, 0));
                        break;
                    }
                }
            }
        }
        return true;
    }
}
