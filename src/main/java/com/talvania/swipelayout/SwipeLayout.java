package com.talvania.swipelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list row that slides sideways to reveal hidden option views. The last child that is not a
 * drag view is the surface; each view given to addDrag sits just outside the surface on its edge
 * and is pulled in with it as the user drags the surface. A row settles either closed or fully
 * open, following the drag position and the release speed.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * The side a bottom view sits on. A Right view is revealed by dragging the surface to the left.
     */
    public enum DragEdge {
        Left, Right
    }

    /**
     * PullOut moves the bottom view in together with the surface.
     */
    public enum ShowMode {
        PullOut
    }

    /**
     * Progress of a swipe. onUpdate receives the surface's offset from its closed position, negative
     * while a Right view shows.
     */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private enum Status {
        Close, Middle, Open
    }

    private static final int SETTLE_DURATION_MS = 200;

    /**
     * Closed-position bounds of the surface and the drag views, taken at layout. A recycled row
     * clears it so the next layout measures the views again.
     */
    public Map<View, Rect> mViewBoundCache = new HashMap<>();

    private final Map<DragEdge, View> mDragEdges = new EnumMap<>(DragEdge.class);
    private final List<SwipeListener> mSwipeListeners = new ArrayList<>();
    private ShowMode mShowMode = ShowMode.PullOut;
    private boolean mSwipeEnabled = true;
    private boolean mLeftSwipeEnabled = true;

    /** Horizontal offset of the surface from its closed position. */
    private int mOffset;
    private int mDragStartOffset;
    private float mDownX;
    private float mDownY;
    private boolean mIsBeingDragged;
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mSettleAnimator;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
        requestLayout();
    }

    /**
     * Makes child the bottom view revealed from edge. Adding a view for an edge again replaces
     * the earlier one.
     */
    public void addDrag(DragEdge edge, View child) {
        if (child == null) {
            return;
        }
        mDragEdges.put(edge, child);
        mViewBoundCache.clear();
        requestLayout();
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        mLeftSwipeEnabled = enabled;
    }

    /**
     * Listeners are kept until the view is gone; adding the same listener twice calls it twice.
     */
    public void addSwipeListener(SwipeListener listener) {
        mSwipeListeners.add(listener);
    }

    /**
     * Slides the surface back to its closed position.
     */
    public void close() {
        if (mOffset == 0) {
            cancelSettle();
            return;
        }
        if (getSurfaceView() == null || !mViewBoundCache.containsKey(getSurfaceView())) {
            cancelSettle();
            setOffset(0);
            return;
        }
        settleTo(0);
    }

    private View getSurfaceView() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (!mDragEdges.containsValue(child)) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        if (changed) {
            mViewBoundCache.clear();
        }
        Rect surfaceRect = mViewBoundCache.get(surface);
        if (surfaceRect == null) {
            surfaceRect = new Rect(surface.getLeft(), surface.getTop(), surface.getRight(), surface.getBottom());
            mViewBoundCache.put(surface, surfaceRect);
        }
        for (Map.Entry<DragEdge, View> entry : mDragEdges.entrySet()) {
            View child = entry.getValue();
            if (child.getParent() != this || mViewBoundCache.containsKey(child)) {
                continue;
            }
            int width = child.getMeasuredWidth();
            // PullOut: the view waits just outside the surface on its own side.
            Rect rect = entry.getKey() == DragEdge.Right
                    ? new Rect(surfaceRect.right, child.getTop(), surfaceRect.right + width, child.getBottom())
                    : new Rect(surfaceRect.left - width, child.getTop(), surfaceRect.left, child.getBottom());
            mViewBoundCache.put(child, rect);
        }
        mOffset = clampOffset(mOffset);
        applyOffset();
    }

    private void applyOffset() {
        for (Map.Entry<View, Rect> entry : mViewBoundCache.entrySet()) {
            View child = entry.getKey();
            if (child.getParent() != this) {
                continue;
            }
            Rect rect = entry.getValue();
            child.layout(rect.left + mOffset, rect.top, rect.right + mOffset, rect.bottom);
        }
    }

    private int dragDistance(DragEdge edge) {
        View child = mDragEdges.get(edge);
        if (child == null || child.getParent() != this || child.getVisibility() == GONE) {
            return 0;
        }
        if (edge == DragEdge.Left && !mLeftSwipeEnabled) {
            return 0;
        }
        Rect rect = mViewBoundCache.get(child);
        return rect != null ? rect.width() : child.getMeasuredWidth();
    }

    private int clampOffset(int offset) {
        return Math.max(-dragDistance(DragEdge.Right), Math.min(dragDistance(DragEdge.Left), offset));
    }

    private Status getStatus() {
        if (mOffset == 0) {
            return Status.Close;
        }
        int distance = mOffset < 0 ? dragDistance(DragEdge.Right) : dragDistance(DragEdge.Left);
        return Math.abs(mOffset) == distance ? Status.Open : Status.Middle;
    }

    private void setOffset(int offset) {
        if (offset == mOffset) {
            return;
        }
        Status before = getStatus();
        mOffset = offset;
        applyOffset();
        Status now = getStatus();
        for (SwipeListener listener : new ArrayList<>(mSwipeListeners)) {
            if (before == Status.Close && now != Status.Close) {
                listener.onStartOpen(this);
            }
            if (before == Status.Open && now != Status.Open) {
                listener.onStartClose(this);
            }
            listener.onUpdate(this, mOffset, 0);
            if (now == Status.Open && before != Status.Open) {
                listener.onOpen(this);
            }
            if (now == Status.Close && before != Status.Close) {
                listener.onClose(this);
            }
        }
    }

    private void settleTo(int target) {
        cancelSettle();
        mSettleAnimator = ValueAnimator.ofInt(mOffset, target);
        mSettleAnimator.setDuration(SETTLE_DURATION_MS);
        mSettleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mSettleAnimator.start();
    }

    private void cancelSettle() {
        if (mSettleAnimator != null) {
            mSettleAnimator.cancel();
            mSettleAnimator = null;
        }
    }

    /**
     * Starts a drag once the finger has moved sideways past the touch slop, more than it moved
     * vertically, towards a side that has something to reveal.
     */
    private boolean checkStartDrag(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        if (clampOffset(mDragStartOffset + (int) dx) == mDragStartOffset) {
            return false;
        }
        mIsBeingDragged = true;
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void onDown(MotionEvent ev) {
        cancelSettle();
        mDownX = ev.getX();
        mDownY = ev.getY();
        mDragStartOffset = mOffset;
        mIsBeingDragged = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    checkStartDrag(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled) {
            return super.onTouchEvent(ev);
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                super.onTouchEvent(ev);
                // Kept even when this view is not clickable, so a drag can start on a plain surface.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged && checkStartDrag(ev)) {
                    // The press turns into a drag, so it must not end as a click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mIsBeingDragged) {
                    setOffset(clampOffset(mDragStartOffset + (int) (ev.getX() - mDownX)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    release();
                    return true;
                }
                break;
        }
        super.onTouchEvent(ev);
        return true;
    }

    /**
     * Reports the release and settles: a fast fling decides the side, otherwise the row opens once
     * more than half of the bottom view shows.
     */
    private void release() {
        float xvel = 0;
        float yvel = 0;
        if (mVelocityTracker != null) {
            mVelocityTracker.computeCurrentVelocity(1000);
            xvel = mVelocityTracker.getXVelocity();
            yvel = mVelocityTracker.getYVelocity();
        }
        for (SwipeListener listener : new ArrayList<>(mSwipeListeners)) {
            listener.onHandRelease(this, xvel, yvel);
        }
        int target = 0;
        if (mOffset < 0) {
            int distance = dragDistance(DragEdge.Right);
            boolean open = xvel < -mMinFlingVelocity || (xvel <= mMinFlingVelocity && -mOffset > distance / 2);
            target = open ? -distance : 0;
        } else if (mOffset > 0) {
            int distance = dragDistance(DragEdge.Left);
            boolean open = xvel > mMinFlingVelocity || (xvel >= -mMinFlingVelocity && mOffset > distance / 2);
            target = open ? distance : 0;
        }
        settleTo(target);
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelSettle();
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        super.onDetachedFromWindow();
    }
}
