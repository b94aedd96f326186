/*
 * Coordinates two distances, pullDistance and pushDistance, which updatePositions turns into
 * positions for the header container, the footer container and the wrapped child. During a
 * gesture, onInterceptTouchEvent and onTouchEvent call startDragIfNeeded to fix dragMode, then map
 * finger movement to a distance. On release, finishDrag drives the same distances through
 * animateTo, as do setRefreshing and setLoadMore when called. The containers are added in the
 * constructor, and the wrapped child is found later by ensureTarget as the first other child.
 * refreshing and loadMore block new drags until the caller clears them.
 */
package com.evlelix.grouplibs.common.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 下拉刷新、上拉加载更多的容器：包住一个可滚动的子 View（通常是 ListView）。
 * 子 View 已到顶部时继续下拉，露出头部（setHeaderView）；拉过头部高度松手即刷新（onRefresh）。
 * 子 View 已到底部时继续上拉，露出底部（setFooterView）；拉过底部高度松手即加载更多（onLoadMore）。
 * 刷新、加载完成后由调用方 setRefreshing(false)、setLoadMore(false) 收起头部、底部。
 * setEnabled(false) 时不响应拖动；监听为 null 的方向也不响应。
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    /**
     * 下拉刷新的监听
     */
    public interface OnPullRefreshListener {
        /** 松手时已拉过头部高度：开始刷新 */
        void onRefresh();

        /** 头部露出的距离（像素） */
        void onPullDistance(int distance);

        /** 拖动中是否已拉过头部高度（此时松手会刷新），状态变化时回调 */
        void onPullEnable(boolean enable);
    }

    /**
     * 上拉加载更多的监听
     */
    public interface OnPushLoadMoreListener {
        /** 松手时已拉过底部高度：开始加载 */
        void onLoadMore();

        /** 底部露出的距离（像素） */
        void onPushDistance(int distance);

        /** 拖动中是否已拉过底部高度（此时松手会加载），状态变化时回调 */
        void onPushEnable(boolean enable);
    }

    /**
     * dragMode values: no gesture, pulling the header, or pushing the footer. One is chosen per
     * gesture and reset on down, up and cancel.
     */
    private static final int NONE = 0;
    private static final int PULL = 1;
    private static final int PUSH = 2;

    /** 手指移动距离折算成露出距离的比例，拖起来有阻尼感 */
    private static final float DRAG_RATE = 0.5f;
    /** 头部、底部没有内容时的触发高度（dp） */
    private static final int DEFAULT_HEIGHT_DP = 50;
    /**
     * Snap animation length in milliseconds.
     */
    private static final int ANIMATE_DURATION = 200;

    private final FrameLayout headerContainer;
    private final FrameLayout footerContainer;
    /**
     * The system distance a finger must move before a movement counts as a drag.
     */
    private final int touchSlop;
    private final int defaultHeight;

    /**
     * The first child other than the two containers, looked up lazily and cached after the first
     * match.
     */
    private View target;

    private OnPullRefreshListener pullRefreshListener;
    private OnPushLoadMoreListener pushLoadMoreListener;

    /** 头部、底部当前露出的距离 */
    private int pullDistance;
    private int pushDistance;

    private boolean refreshing;
    private boolean loadMore;
    /** true：子 View 跟着头部、底部一起移动；false：头部、底部盖在子 View 上 */
    private boolean targetScrollWithLayout = true;

    /**
     * -1 means no pointer is being tracked.
     */
    private int dragMode = NONE;
    private int activePointerId = -1;
    /**
     * Reference Y, chosen so that (y - initialY) × DRAG_RATE equals the distance to show.
     */
    private float initialY;
    /**
     * The last value sent to onPullEnable or onPushEnable in this drag, so only changes are
     * reported.
     */
    private boolean lastEnable;

    /**
     * Kept so a new animation or a new drag can cancel the running one on the same side.
     */
    private ValueAnimator headerAnimator;
    private ValueAnimator footerAnimator;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Rounds dp to pixels; for example, 50 × 3.0 + 0.5 gives 150 px on a density 3 screen.
        defaultHeight = (int) (DEFAULT_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        headerContainer = new FrameLayout(context);
        footerContainer = new FrameLayout(context);
        // Hidden until something is pulled, which updatePositions also enforces.
        headerContainer.setVisibility(INVISIBLE);
        footerContainer.setVisibility(INVISIBLE);
        addView(headerContainer);
        addView(footerContainer);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 布局里的子 View 在构造之后才加入，把头部、底部移到最上层，盖住子 View 时也能看见
        headerContainer.bringToFront();
        footerContainer.bringToFront();
    }

    public void setHeaderView(View headerView) {
        setContent(headerContainer, headerView);
    }

    public void setFooterView(View footerView) {
        setContent(footerContainer, footerView);
    }

    private void setContent(FrameLayout container, View view) {
        container.removeAllViews();
        if (view != null) {
            container.addView(view, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
        // Repositions at once, so the change shows without waiting for a layout pass.
        updatePositions();
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.pullRefreshListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        this.pushLoadMoreListener = listener;
    }

    /**
     * true 时头部停在露出的位置；false 时收起头部。都不回调 onRefresh。
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // Animates from the current distance. Before the first measure, headerHeight falls back to
        // defaultHeight.
        animateTo(true, refreshing ? headerHeight() : 0);
    }

    /**
     * true 时底部停在露出的位置；false 时收起底部。都不回调 onLoadMore。
     */
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        animateTo(false, loadMore ? footerHeight() : 0);
    }

    private int headerHeight() {
        int h = headerContainer.getMeasuredHeight();
        // An empty container measures 0, so the default height is used as the trigger distance.
        return h > 0 ? h : defaultHeight;
    }

    private int footerHeight() {
        int h = footerContainer.getMeasuredHeight();
        return h > 0 ? h : defaultHeight;
    }

    private void ensureTarget() {
        if (target == null) {
            // The containers come first in the child list, so skipping them finds the wrapped
            // child; once found, it is not searched for again.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerContainer && child != footerContainer) {
                    target = child;
                    break;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        ensureTarget();
        if (target != null) {
            // The child fills the layout minus padding, and Math.max keeps the size from going
            // negative when the padding is larger.
            target.measure(
                    MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
        }
        int containerWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // UNSPECIFIED lets each container take its content's own height, which headerHeight and
        // footerHeight then read.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        headerContainer.measure(containerWidth, unspecified);
        footerContainer.measure(containerWidth, unspecified);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + target.getMeasuredWidth(), getPaddingTop() + target.getMeasuredHeight());
        }
        // The containers start at the top and are moved into place by updatePositions.
        headerContainer.layout(0, 0, width, headerContainer.getMeasuredHeight());
        footerContainer.layout(0, 0, width, footerContainer.getMeasuredHeight());
        updatePositions();
    }

    /**
     * 按当前露出的距离摆放头部（在顶部之上往下露出）、底部（在底部之下往上露出）和子 View。
     */
    private void updatePositions() {
        if (target != null) {
            int offset = targetScrollWithLayout ? pullDistance - pushDistance : 0;
            // offsetTopAndBottom shifts by a delta, so the wanted top minus the current top places
            // the view absolutely. With scrolling enabled, the child moves down by pullDistance
            // and up by pushDistance.
            target.offsetTopAndBottom(getPaddingTop() + offset - target.getTop());
        }
        // The header's bottom edge sits at pullDistance: with height 150 and distance 60, its top
        // is -90 and 60 px show.
        headerContainer.offsetTopAndBottom(pullDistance - headerContainer.getHeight() - headerContainer.getTop());
        // The footer's top is the layout height minus pushDistance, so it rises from below the
        // bottom edge.
        footerContainer.offsetTopAndBottom(getHeight() - pushDistance - footerContainer.getTop());
        // At 0 the containers are hidden, so they cannot show at an edge.
        headerContainer.setVisibility(pullDistance > 0 ? VISIBLE : INVISIBLE);
        footerContainer.setVisibility(pushDistance > 0 ? VISIBLE : INVISIBLE);
        invalidate();
    }

    private void setPullDistance(int distance) {
        pullDistance = distance;
        updatePositions();
        // Called for every change, including each animation frame.
        if (pullRefreshListener != null) {
            pullRefreshListener.onPullDistance(distance);
        }
    }

    private void setPushDistance(int distance) {
        pushDistance = distance;
        updatePositions();
        if (pushLoadMoreListener != null) {
            pushLoadMoreListener.onPushDistance(distance);
        }
    }

    private void animateTo(final boolean header, int to) {
        ValueAnimator old = header ? headerAnimator : footerAnimator;
        if (old != null) {
            // Stops an earlier animation on the same side, so two animators do not fight over one
            // distance.
            old.cancel();
        }
        int from = header ? pullDistance : pushDistance;
        // Nothing to animate; the old animator was still cancelled, and the distance stays where
        // it stopped.
        if (from == to) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(ANIMATE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt produces boxed Integer values.
                int value = (Integer) animation.getAnimatedValue();
                if (header) {
                    setPullDistance(value);
                } else {
                    setPushDistance(value);
                }
            }
        });
        if (header) {
            headerAnimator = animator;
        } else {
            footerAnimator = animator;
        }
        animator.start();
    }

    /**
     * 刷新、加载中，或关闭、没有子 View 时不拦截拖动
     */
    private boolean canDrag() {
        ensureTarget();
        // A running refresh or load holds off new drags until setRefreshing(false) or
        // setLoadMore(false) is called.
        return isEnabled() && target != null && !refreshing && !loadMore;
    }

    /**
     * 手指移过触摸阈值时决定方向：子 View 到顶了才能下拉，到底了才能上拉
     */
    private void startDragIfNeeded(float y) {
        if (dragMode != NONE) {
            return;
        }
        float dy = y - initialY;
        // canScrollVertically(-1) returning false means the child is at its top. A missing refresh
        // listener disables pulling.
        if (dy > touchSlop && pullRefreshListener != null && !target.canScrollVertically(-1)) {
            dragMode = PULL;
            if (headerAnimator != null) {
                headerAnimator.cancel();
            }
            // Moves the reference by the slop, so the shown distance starts at 0 instead of
            // jumping by touchSlop × DRAG_RATE.
            initialY += touchSlop;
            lastEnable = false;
            // Starts each drag in the not-yet-triggered state.
            pullRefreshListener.onPullEnable(false);
        } else if (dy < -touchSlop && pushLoadMoreListener != null && !target.canScrollVertically(1)) {
            // Mirrors the pull case for an upward move with the child at its bottom.
            dragMode = PUSH;
            if (footerAnimator != null) {
                footerAnimator.cancel();
            }
            initialY -= touchSlop;
            lastEnable = false;
            pushLoadMoreListener.onPushEnable(false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canDrag()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture resets the reference point and the direction.
                activePointerId = ev.getPointerId(0);
                initialY = ev.getY();
                dragMode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    // The tracked pointer is missing from this event, so nothing is intercepted.
                    return false;
                }
                startDragIfNeeded(ev.getY(index));
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = NONE;
                activePointerId = -1;
                break;
        }
        // Once a direction is fixed, the layout takes over the gesture and the child receives
        // ACTION_CANCEL.
        return dragMode != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Events that arrive while dragging is blocked go unhandled.
        if (!canDrag()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                initialY = ev.getY();
                dragMode = NONE;
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    return false;
                }
                float y = ev.getY(index);
                startDragIfNeeded(y);
                // Example: a finger 400 px below the shifted reference gives 200 px of header.
                int distance = (int) ((y - initialY) * DRAG_RATE);
                if (dragMode == PULL) {
                    int max = headerHeight() * 3;
                    // Caps the header at three times its height, for example 450 px for a 150 px
                    // header, and stops at 0 when the finger moves back above the start.
                    distance = Math.max(0, Math.min(distance, max));
                    setPullDistance(distance);
                    reportEnable(distance >= headerHeight());
                } else if (dragMode == PUSH) {
                    int max = footerHeight() * 3;
                    // An upward move gives a negative distance, which is negated into a positive
                    // footer distance.
                    distance = Math.max(0, Math.min(-distance, max));
                    setPushDistance(distance);
                    reportEnable(distance >= footerHeight());
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // 换成新按下的手指，从它的位置接着算，已露出的距离不跳动
                int index = ev.getActionIndex();
                // Example: with pullDistance 100 and the new finger at 700, initialY becomes 500,
                // so its next move at 700 again yields 100. For a push the distance is negative.
                float distance = dragMode == PULL ? pullDistance : (dragMode == PUSH ? -pushDistance : 0);
                initialY = ev.getY(index) - distance / DRAG_RATE;
                activePointerId = ev.getPointerId(index);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finishDrag();
                activePointerId = -1;
                break;
        }
        // Claims every event, so the rest of the gesture keeps arriving here.
        return true;
    }

    private void reportEnable(boolean enable) {
        if (enable == lastEnable) {
            return;
        }
        lastEnable = enable;
        if (dragMode == PULL) {
            pullRefreshListener.onPullEnable(enable);
        } else if (dragMode == PUSH) {
            pushLoadMoreListener.onPushEnable(enable);
        }
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        int index = ev.getActionIndex();
        if (ev.getPointerId(index) == activePointerId) {
            // Picks index 1 when the lifted finger is index 0 and index 0 otherwise; this is
            // always a different finger that is still down.
            int newIndex = index == 0 ? 1 : 0;
            float distance = dragMode == PULL ? pullDistance : (dragMode == PUSH ? -pushDistance : 0);
            // Rebases the reference the same way as for a new pointer, so the distance stays where
            // it is.
            initialY = ev.getY(newIndex) - distance / DRAG_RATE;
            activePointerId = ev.getPointerId(newIndex);
        }
    }

    /**
     * 松手：拉过了头部（底部）高度就停在露出的位置并回调刷新（加载），否则收回。
     * 先改状态、开始动画再回调，回调里马上 setRefreshing(false)/setLoadMore(false) 也能收回。
     */
    private void finishDrag() {
        // Reset before any callback, so the drag is already over when onRefresh or onLoadMore
        // runs.
        int mode = dragMode;
        dragMode = NONE;
        if (mode == PULL) {
            // Reaching exactly the header height counts, matching the >= test used for
            // onPullEnable.
            if (pullDistance >= headerHeight() && pullRefreshListener != null) {
                refreshing = true;
                animateTo(true, headerHeight());
                pullRefreshListener.onRefresh();
            } else {
                animateTo(true, 0);
            }
        } else if (mode == PUSH) {
            if (pushDistance >= footerHeight() && pushLoadMoreListener != null) {
                loadMore = true;
                animateTo(false, footerHeight());
                pushLoadMoreListener.onLoadMore();
            } else {
                animateTo(false, 0);
            }
        }
    }
}
