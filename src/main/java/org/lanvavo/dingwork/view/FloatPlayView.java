/*
 * Implements a floating window view that the user drags and that snaps to the nearest horizontal
 * edge when released. onInterceptTouchEvent records the starting raw coordinates and takes over
 * the gesture on the first nonzero movement. onTouchEvent then moves the window through
 * WindowManager.updateViewLayout, clamping each position with updateXY. On release,
 * startSideAnimation slides x to an edge while savePosition passes that edge and y to m.b. The
 * view must be attached through WindowManager, because its layout params are cast to
 * WindowManager.LayoutParams.
 */
package org.lanvavo.dingwork.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import xtom.frame.d.m;

public class FloatPlayView extends LinearLayout {
    private static final String TAG = "FloatPlayView";
    /**
     * Set by any MOVE in onTouchEvent; only then does a release start the snap animation.
     */
    private boolean moved = false;
    /**
     * True while the snap animator runs; during that time interception is skipped so drags cannot
     * fight the animation.
     */
    private boolean inAnimation = false;
    private int moveoldx;	//吸边动画开始时的x坐标
    private int floatplay_maxx;
    private int floatplay_minx;
    private int floatplay_maxy;
    private int floatplay_miny;
    float changeX;
    float changeY;
    float lastX;
    float lastY;
    int newX;
    int newY;
    private WindowManager windowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private float downX;
    private float downY;//点击过程中最开始的x和y坐标
    private float upX;
    private float upY;
    private ValueAnimator sideValueAnimator;


    public FloatPlayView(Context context) {
        super(context);
        init(context);
    }

    public FloatPlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatPlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        floatplay_minx = 0;
        // Bounds come from m.c under these keys; the minimum x is fixed at 0.
        floatplay_maxx = m.c(context, "floatplay_maxx");
        floatplay_miny = m.c(context, "floatplay_miny");
        floatplay_maxy = m.c(context, "floatplay_maxy");
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean interceptTouchEvent = false;
        if (inAnimation)
            return interceptTouchEvent;
        boolean result = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // lastX and lastY are the shared reference point that onTouchEvent later advances
                // on each move.
                downX = ev.getRawX();
                downY = ev.getRawY();
                lastX = ev.getRawX();
                lastY = ev.getRawY();
                Log.w(TAG, "onInterceptTouchEvent ACTION_DOWN: lastX=" + lastX);
                result = super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                //相对按下位置的偏移
                changeX = ev.getRawX() - lastX;
                changeY = ev.getRawY() - lastY;
                // Any nonzero offset intercepts, so children keep taps but lose drags and receive
                // a cancel.
                if (changeX != 0 || changeY != 0) {//向任意方向拖动时
                    result = true;//由自身处理拖动，不交给子View
                } else {
                    result = super.onInterceptTouchEvent(ev);
                }
                break;

            default:
                result = super.onInterceptTouchEvent(ev);
                break;
        }
        return result;
    }
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:// 手指按下时重置拖动标记
				moved = false;
				break;
			case MotionEvent.ACTION_MOVE:// 手指移动时,按移动距离更新悬浮窗位置
				changeX = event.getRawX() - lastX;
				changeY = event.getRawY() - lastY;
				// Fetched lazily because the params exist only after the view has been added to a
				// window.
				if (mLayoutParams == null) {
					mLayoutParams = (WindowManager.LayoutParams) (getLayoutParams());
				}
				// Moves by the raw-coordinate delta since the last event, not since the press, so
				// lastX and lastY must advance after each update.
				newX = (int) (mLayoutParams.x + changeX);
				newY = (int) (mLayoutParams.y + changeY);
				updateXY(newX, newY);
				lastX = event.getRawX();
				lastY = event.getRawY();
				moved=true;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Without a drag, only the position is saved and no snapping happens.
				if (moved)
					startSideAnimation();
				lastX = event.getRawX();
				lastY = event.getRawY();
				// savePosition computes the same target edge as the animation, so it can store the
				// final x while the animation is still running.
				savePosition();

				break;
			default:
				break;
		}
		return super.onTouchEvent(event);
	}


    //判断X,Y坐标是否越过边界
    private void updateXY(int currentX, int currentY) {
        int placeX = currentX;
        int placeY = currentY;
        // Clamps x to [0, maxx - width] and y to [miny, maxy - height]. For example, with maxx
        // 1080, width 200 and x 950, the right edge would reach 1150, so x becomes 880.
        if (currentX < 0) {
            placeX = 0;
        } else if ((currentX + getWidth()) > floatplay_maxx) {
            placeX = floatplay_maxx - getWidth();
        }

        if (currentY < floatplay_miny) {
            placeY = floatplay_miny;
        } else if ((currentY + getHeight()) > floatplay_maxy) {
            placeY = floatplay_maxy - getHeight();
        }
        mLayoutParams.x = placeX;
        mLayoutParams.y = placeY;
        windowManager.updateViewLayout(this, mLayoutParams);
    }

    private void savePosition() {
        if (mLayoutParams != null) {
            int tmpPosition = 0;
            // If the view's center lies in the right half, the saved x is the right edge,
            // otherwise 0. For example, with maxx 1080, width 200 and x 500, the center is 600,
            // which is more than 540, so 880 is saved.
            if ((getWidth() / 2 + mLayoutParams.x) > (floatplay_maxx / 2)) {
                tmpPosition = floatplay_maxx - getWidth();
            }
            m.b(getContext(), "floatplay_x", tmpPosition);
            m.b(getContext(), "floatplay_y", mLayoutParams.y);
        }
    }

    /**
     * Clears the flag on both end and cancel so touches are handled again.
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            inAnimation = false;
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            inAnimation = false;
        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // The animated value is an offset added to the x captured at start, not an absolute
            // position.
            int animatedValue = (int) valueAnimator.getAnimatedValue();
            mLayoutParams.x = moveoldx + animatedValue;
            windowManager.updateViewLayout(FloatPlayView.this, mLayoutParams);
        }
    };

    public void startSideAnimation() {
        if (mLayoutParams != null) {
            //只做x坐标的自动吸边
            int end;
            // Uses the same half-screen test as savePosition. end is the signed distance to the
            // chosen edge.
            if ((getWidth() / 2 + mLayoutParams.x) > (floatplay_maxx / 2)) {
                end = floatplay_maxx - getWidth() - mLayoutParams.x;
            } else {
                end = floatplay_minx - mLayoutParams.x;
            }
            sideValueAnimator = ValueAnimator.ofInt(0, end);
            moveoldx = mLayoutParams.x;
            sideValueAnimator.addUpdateListener(animatorUpdateListener);
            sideValueAnimator.addListener(animatorListener);
            // Scales the time with distance: sliding a full maxx takes 1200 ms, so 380 px on a
            // 1080 px range takes 422 ms.
            int duration = Math.abs(end) * 1200 / (floatplay_maxx);
            sideValueAnimator.setDuration(duration);
            inAnimation = true;
            if (!sideValueAnimator.isRunning()) {
                sideValueAnimator.start();
            }
        }
    }
}
