/*
 * Drives a bottom drawer by scrolling its own content: scrollTo with a negative y pushes
 * everything down, so a scrollY of -maxOffset puts the content top maxOffset pixels below this
 * view's top. onInterceptTouchEvent decides when a vertical drag belongs to the drawer instead of
 * its children, onTouchEvent follows the finger within the allowed range and picks the next status
 * on release, and smoothScrollTo animates there and reports through the listeners. currentStatus
 * is the state all three read or write.
 */
package com.galsatix.jctc.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.yinglan.scrolllayout.content.ContentListView;

/**
 * 地图页底部的抽屉布局，三个位置：
 * open（半展开，内容顶部距本布局顶部 maxOffset）、close（全展开，距顶部 minOffset）、
 * exit（只露出底部 exitOffset 高的一条）。
 * 内容整体用 scrollTo 移动（scrollY 为负表示内容下移）；竖直拖动超过 scrollLength 时移到相邻位置，否则回到原位。
 * Open is the half position and close the full one, as the map page uses them.
 */
public class ScrollLayout extends FrameLayout {

    private static final long ANIMATION_DURATION = 300;

    private int minOffset = 0;
    private int maxOffset = 0;
    private int exitOffset = 0;
    private int scrollLength = 0;
    private boolean isSupportExit = false;
    private boolean isAllowHorizontalScroll = true;
    private Status currentStatus = Status.OPENED;
    private OnMoveActionListener onMoveActionListener;
    private OnScrollChangedListener onScrollChangedListener;
    private ContentListView mListView;

    /**
     * Minimum movement in px before a gesture counts as a drag, taken from the system's scaled
     * touch slop.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Finger y at the previous MOVE event; onTouchEvent scrolls by the difference from it, while
     * downY stays at the press point for the release decision.
     */
    private float lastY;
    private boolean isDragging;
    private ValueAnimator animator;

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnMoveActionListener(OnMoveActionListener onMoveActionListener) {
        this.onMoveActionListener = onMoveActionListener;
    }

    /** 拖动超过这个距离（px）才切换位置 */
    public void setScrollLength(int scrollLength) {
        this.scrollLength = scrollLength;
    }

    public void setMinOffset(int minOffset) {
        this.minOffset = minOffset;
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    public void setExitOffset(int exitOffset) {
        this.exitOffset = exitOffset;
    }

    public void setIsSupportExit(boolean isSupportExit) {
        this.isSupportExit = isSupportExit;
    }

    /** true 时横向滑动留给子 View，不拦截 */
    public void setAllowHorizontalScroll(boolean isAllowHorizontalScroll) {
        this.isAllowHorizontalScroll = isAllowHorizontalScroll;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    /** 全展开时列表没滚到顶，下拉先滚动列表 */
    public void setmListView(ContentListView listView) {
        this.mListView = listView;
    }

    /** 直接放到 open 位置，不动画、不回调 */
    public void setToOpen() {
        scrollTo(0, -maxOffset);
        currentStatus = Status.OPENED;
    }

    public void scrollToOpen() {
        smoothScrollTo(-maxOffset, Status.OPENED, OnMoveType.ON_MOVE_TO_OPEN);
    }

    public void scrollToClose() {
        smoothScrollTo(-minOffset, Status.CLOSED, OnMoveType.ON_MOVE_TO_CLOSE);
    }

    public void scrollToExit() {
        smoothScrollTo(-getExitPosition(), Status.EXIT, OnMoveType.ON_MOVE_TO_EXIT);
    }

    private int getExitPosition() {
        // Uses getHeight, which is 0 before the first layout; e.g. a 1200 px tall view with
        // exitOffset 150 gives 1050, so only a 150 px strip stays visible.
        return getHeight() - exitOffset;
    }

    /**
     * Animates to targetY, reports the move (if any) at once and the new status when the animation
     * ends.
     */
    private void smoothScrollTo(int targetY, final Status status, OnMoveType moveType) {
        if (animator != null) {
            animator.cancel();
        }
        // Status is set before animating, so touches during the animation already see the target
        // status.
        currentStatus = status;
        if (onMoveActionListener != null && moveType != null) {
            onMoveActionListener.OnMove(moveType.name());
        }
        animator = ValueAnimator.ofInt(getScrollY(), targetY);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onScrollChangedListener != null) {
                    onScrollChangedListener.onScrollFinished(status);
                }
            }
        });
        animator.start();
    }

    /** 按下点在内容顶部以上（透明区域）时不处理，让下面的地图收到事件 */
    private boolean isAboveContent(MotionEvent ev) {
        // scrollY is negative when the content is moved down, so -scrollY is the content top in
        // this view's coordinates; e.g. at scrollY -600 a press at y 400 is above it.
        return ev.getY() < -getScrollY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Recorded here as well as in onTouchEvent because a drag taken over mid-gesture
                // reaches onTouchEvent starting with MOVE and never sees the DOWN.
                lastY = downY;
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // A drag starts only after vertical travel exceeds touchSlop; e.g. with touchSlop
                // 8, a dy of 5 leaves the events with the children.
                if (!isDragging && Math.abs(dy) > touchSlop) {
                    if (isAllowHorizontalScroll && Math.abs(dx) > Math.abs(dy)) {
                        break;
                    }
                    // 全展开时：上滑、或列表未到顶时下拉，都交给列表
                    if (currentStatus == Status.CLOSED && mListView != null
                            && (dy < 0 || mListView.canScrollVertically(-1))) {
                        break;
                    }
                    isDragging = true;
                }
                break;
            default:
                isDragging = false;
                break;
        }
        // Returning true takes the rest of the gesture from the child; from then on onTouchEvent
        // receives it.
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isAboveContent(ev)) {
                    return false;
                }
                downY = ev.getY();
                lastY = downY;
                return true;
            case MotionEvent.ACTION_MOVE:
                int lowest = isSupportExit ? getExitPosition() : maxOffset;
                // A finger moving down makes the delta positive and scrollY smaller, pulling the
                // content down with it.
                int y = (int) (getScrollY() - (ev.getY() - lastY));
                lastY = ev.getY();
                // Clamped to [-lowest, -minOffset]; e.g. minOffset 100, maxOffset 600 and no exit
                // keep scrollY within -600..-100.
                scrollTo(0, Math.max(-lowest, Math.min(-minOffset, y)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                // Measured from the press, not from the last move; e.g. with scrollLength 200,
                // moving up 250 px gives -250 and switches one step up.
                float moved = ev.getY() - downY;
                if (moved < -scrollLength) {
                    // 上拉：exit → open → close
                    if (currentStatus == Status.EXIT) {
                        scrollToOpen();
                    } else {
                        scrollToClose();
                    }
                } else if (moved > scrollLength) {
                    // 下拉：close → open → exit
                    if (currentStatus == Status.CLOSED || !isSupportExit) {
                        // Without exit support a pull down from OPENED targets OPENED again, still
                        // reporting ON_MOVE_TO_OPEN.
                        scrollToOpen();
                    } else {
                        scrollToExit();
                    }
                } else {
                    // 距离不够，回到原位（不算移动，不回调 OnMove）
                    int back = currentStatus == Status.OPENED ? maxOffset
                            : currentStatus == Status.CLOSED ? minOffset : getExitPosition();
                    smoothScrollTo(-back, currentStatus, null);
                }
                return true;
            default:
                return true;
        }
    }

    public enum Status {
        EXIT, OPENED, CLOSED
    }

    public enum OnMoveType {
        ON_MOVE_TO_OPEN, ON_MOVE_TO_CLOSE, ON_MOVE_TO_EXIT
    }

    public interface OnMoveActionListener {
        /**
         * Receives the OnMoveType name, e.g. "ON_MOVE_TO_CLOSE".
         */
        void OnMove(String onMoveType);
    }

    public interface OnScrollChangedListener {
        void onScrollFinished(Status currentStatus);
    }
}
