/*
 * Animates the opening and closing of list groups by swapping a group's children, while the
 * animation runs, for one DummyView row that paints them and whose height a HeightAnimation moves
 * between zero and their total height. The view and its AnimatedExpandableListAdapter share the
 * adapter's animations map, keyed by group position. The view adds an entry before it expands or
 * collapses a group, the adapter's child methods read that entry, and the animation's end removes
 * it through onAnimationFinished. On expand, expandGroup is called right after the entry is added.
 * On collapse, the group stays expanded until the animation ends, and only then is collapseGroup
 * called.
 */
package com.talvania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * ExpandableListView whose groups open and shut with a sliding animation when tapped, or through
 * expandGroupWithAnimation and collapseGroupWithAnimation. Plain expandGroup and collapseGroup
 * still work without animation. The adapter must extend AnimatedExpandableListAdapter: while a
 * group animates it shows a single stand-in row that draws the real child rows and grows or
 * shrinks to their height.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    /**
     * Length of each height animation, in milliseconds as Animation.setDuration takes it.
     */
    private static final int ANIMATION_DURATION = 300;

    /**
     * Set only when setAdapter gets an AnimatedExpandableListAdapter; while it is null, every
     * animated call falls back to the plain expand or collapse.
     */
    private AnimatedExpandableListAdapter adapter;
    private OnGroupClickListener userGroupClickListener;

    public AnimatedExpandableListView(Context context) {
        super(context);
        init();
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * A group tap goes to the caller's listener first; when it returns false the group is toggled
     * here with the animation instead of the list's plain toggle.
     */
    private void init() {
        // The internal listener is installed through super, because the override below only stores
        // the caller's listener and must not replace this one.
        super.setOnGroupClickListener(new OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (userGroupClickListener != null
                        && userGroupClickListener.onGroupClick(parent, v, groupPosition, id)) {
                    return true;
                }
                if (adapter == null) {
                    // Returning false lets ExpandableListView run its own plain toggle.
                    return false;
                }
                if (isGroupExpanded(groupPosition)) {
                    collapseGroupWithAnimation(groupPosition);
                } else {
                    expandGroupWithAnimation(groupPosition);
                }
                // Returning true stops the list from toggling the group a second time after the
                // animated call.
                return true;
            }
        });
    }

    @Override
    public void setOnGroupClickListener(OnGroupClickListener onGroupClickListener) {
        userGroupClickListener = onGroupClickListener;
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof AnimatedExpandableListAdapter) {
            this.adapter = (AnimatedExpandableListAdapter) adapter;
            // The back reference lets the adapter's animation end call onAnimationFinished on this
            // view.
            this.adapter.setParent(this);
        } else {
            this.adapter = null;
        }
    }

    /**
     * Expands the group, sliding its children open. Returns what expandGroup returns.
     */
    public boolean expandGroupWithAnimation(int groupPos) {
        if (adapter == null || isGroupExpanded(groupPos)) {
            return expandGroup(groupPos);
        }
        // The entry must exist before expandGroup, so that when the list asks for the newly opened
        // children, getChildrenCount already reports the single DummyView row, which starts at
        // height 0.
        adapter.startAnimation(groupPos, true);
        return expandGroup(groupPos);
    }

    /**
     * Collapses the group, sliding its children shut. Off-screen groups collapse at once.
     */
    public boolean collapseGroupWithAnimation(int groupPos) {
        if (adapter == null || !isGroupExpanded(groupPos)) {
            return collapseGroup(groupPos);
        }
        int groupFlatPos = getFlatListPosition(getPackedPositionForGroup(groupPos));
        // An off-screen group's row would not be bound, so no DummyView would be built and no
        // animation would end to remove the entry. Collapsing at once avoids leaving the group
        // stuck with one child.
        if (groupFlatPos < getFirstVisiblePosition() || groupFlatPos > getLastVisiblePosition()) {
            return collapseGroup(groupPos);
        }
        adapter.startAnimation(groupPos, false);
        // The group is still expanded. The rebind swaps its children for one DummyView that starts
        // at their full height and shrinks to zero.
        adapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Clearing the entry first makes getChildrenCount report the real count again.
     * notifyDataSetChanged then rebinds, so an expanded group shows its real rows in place of the
     * DummyView.
     */
    private void onAnimationFinished(int groupPos, boolean expanding) {
        adapter.stopAnimation(groupPos);
        if (!expanding) {
            collapseGroup(groupPos);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Base adapter for AnimatedExpandableListView. Subclasses supply their child rows through
     * getRealChildView and getRealChildrenCount instead of getChildView and getChildrenCount.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        /**
         * Animations in progress, keyed by group position. Whether an entry is present decides if
         * a group's child methods take the DummyView path.
         */
        private final SparseArray<GroupAnimation> animations = new SparseArray<>();
        private AnimatedExpandableListView parent;

        private void setParent(AnimatedExpandableListView parent) {
            this.parent = parent;
        }

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        /**
         * Override together with getRealChildTypeCount when child rows come in several layouts.
         */
        public int getRealChildType(int groupPosition, int childPosition) {
            return 0;
        }

        public int getRealChildTypeCount() {
            return 1;
        }

        private void startAnimation(int groupPosition, boolean expanding) {
            // Replaces any entry already held for that group, together with the DummyView cached
            // in it.
            animations.put(groupPosition, new GroupAnimation(expanding));
        }

        private void stopAnimation(int groupPosition) {
            animations.remove(groupPosition);
        }

        @Override
        public final int getChildType(int groupPosition, int childPosition) {
            // Type 0 is kept for the DummyView, and real types are shifted up by one, so the list
            // never hands a recycled real row to the animated path, or the reverse. For example,
            // real types 0 and 1 are reported as 1 and 2, and getChildTypeCount gives 3.
            if (animations.get(groupPosition) != null) {
                return 0;
            }
            return getRealChildType(groupPosition, childPosition) + 1;
        }

        @Override
        public final int getChildTypeCount() {
            return getRealChildTypeCount() + 1;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            // While animating, the group reports one child: the DummyView row.
            if (animations.get(groupPosition) != null) {
                return 1;
            }
            return getRealChildrenCount(groupPosition);
        }

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            GroupAnimation animation = animations.get(groupPosition);
            if (animation == null) {
                // With no animation, the subclass gets the list's convertView as usual.
                return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            }
            // convertView is ignored here. The DummyView is built on the first bind and cached in
            // the entry, so later binds during the animation return the same view with its running
            // animation instead of starting a new one.
            if (animation.dummyView == null) {
                animation.dummyView = buildDummyView(groupPosition, animation.expanding, parent);
            }
            return animation.dummyView;
        }

        /**
         * Draws the real child rows into one stand-in row and starts its height animation. Rows
         * beyond the list's visible height are left out, since they could not be seen anyway.
         */
        private DummyView buildDummyView(final int groupPosition, final boolean expanding, ViewGroup listView) {
            DummyView dummyView = new DummyView(listView.getContext());
            int width = listView.getWidth();
            // Children are measured at the list's exact width and with unbounded height, so each
            // reports its natural height.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int maxHeight = listView.getHeight();
            int totalHeight = 0;
            int count = getRealChildrenCount(groupPosition);
            // The loop stops once the summed height reaches the list's height. Example: with a
            // list 800 px tall, 100 px rows and 20 children, totalHeight hits 800 after eight
            // rows, the test fails, and only those eight are drawn and animated.
            for (int i = 0; i < count && totalHeight < maxHeight; i++) {
                // A null convertView gives fresh views that are never rows of the list itself.
                View child = getRealChildView(groupPosition, i, i == count - 1, null, listView);
                if (child.getLayoutParams() == null) {
                    // Views made without a parent can lack layout params; these give full width
                    // and content height, as a list row would have.
                    child.setLayoutParams(new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                child.measure(widthSpec, heightSpec);
                totalHeight += child.getMeasuredHeight();
                dummyView.addFakeView(child);
            }

            // Expanding grows the row from 0 to totalHeight, and collapsing shrinks it from
            // totalHeight to 0. The row's params start at startHeight, so its first frame already
            // matches the animation.
            final int startHeight = expanding ? 0 : totalHeight;
            final int endHeight = expanding ? totalHeight : 0;
            dummyView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, startHeight));
            HeightAnimation heightAnimation = new HeightAnimation(dummyView, startHeight, endHeight);
            heightAnimation.setDuration(ANIMATION_DURATION);
            heightAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (parent != null) {
                        parent.onAnimationFinished(groupPosition, expanding);
                    } else {
                        stopAnimation(groupPosition);
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // The animation runs on the DummyView itself, and each step resizes it through its
            // layout params.
            dummyView.startAnimation(heightAnimation);
            return dummyView;
        }
    }

    /**
     * State of one group while it animates.
     */
    private static class GroupAnimation {
        final boolean expanding;
        /**
         * Built lazily on the first getChildView for the group; null until then.
         */
        DummyView dummyView;

        GroupAnimation(boolean expanding) {
            this.expanding = expanding;
        }
    }

    /**
     * Stand-in row that draws the given detached child views stacked top to bottom.
     */
    private static class DummyView extends View {
        /**
         * These views are never added as children. They are only measured, laid out and drawn by
         * this row.
         */
        private final List<View> views = new ArrayList<>();

        DummyView(Context context) {
            super(context);
        }

        void addFakeView(View childView) {
            views.add(childView);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // Each view draws in its own coordinates; dispatchDraw moves the canvas down between them.
            for (View view : views) {
                // Every view is placed at the origin with the row's width and its measured height.
                view.layout(0, 0, right - left, view.getMeasuredHeight());
            }
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            canvas.save();
            // Clipping to the row's current animated height shows only the top part of the stacked
            // views. Example: rows of 100 and 60 px in a row 120 px high draw the first from 0 to
            // 100, and the second from 100, cut off at 120.
            canvas.clipRect(0, 0, getWidth(), getHeight());
            for (View view : views) {
                view.draw(canvas);
                canvas.translate(0, view.getMeasuredHeight());
            }
            canvas.restore();
        }
    }

    /**
     * Animates a view's layout height from one value to another.
     */
    private static class HeightAnimation extends Animation {
        private final View view;
        private final int startHeight;
        /**
         * Signed change in height; it is negative when collapsing.
         */
        private final int delta;

        HeightAnimation(View view, int startHeight, int endHeight) {
            this.view = view;
            this.startHeight = startHeight;
            this.delta = endHeight - startHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Example: from 0 to 300, delta is 300, so at interpolatedTime 0.5 the height is 150.
            // requestLayout makes the list measure the row again at that height.
            view.getLayoutParams().height = startHeight + (int) (delta * interpolatedTime);
            view.requestLayout();
        }
    }
}
