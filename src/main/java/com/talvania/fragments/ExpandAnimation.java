package com.talvania.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Slides a panel open or shut by animating its bottom margin: a hidden panel starts at minus its
 * height and ends at 0, a shown one the other way round and is set to GONE at the end. The view's
 * layout params must be margin params.
 */
public class ExpandAnimation extends Animation {

    private final View animatedView;
    private final ViewGroup.MarginLayoutParams viewLayoutParams;
    private final int marginStart;
    private final int marginEnd;
    private final boolean wasVisible;
    private boolean ended = false;

    public ExpandAnimation(View view, int duration) {
        setDuration(duration);
        animatedView = view;
        viewLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        wasVisible = view.getVisibility() == View.VISIBLE;

        int height = view.getHeight();
        if (height == 0) {
            // A GONE view has never been laid out, so measure it at its parent's width.
            View parent = (View) view.getParent();
            int widthSpec = parent != null && parent.getWidth() > 0
                    ? View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.AT_MOST)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height = view.getMeasuredHeight();
        }
        marginStart = wasVisible ? 0 : -height;
        marginEnd = wasVisible ? -height : 0;
        viewLayoutParams.bottomMargin = marginStart;
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (interpolatedTime < 1.0f) {
            viewLayoutParams.bottomMargin = marginStart + (int) ((marginEnd - marginStart) * interpolatedTime);
            animatedView.requestLayout();
        } else if (!ended) {
            viewLayoutParams.bottomMargin = marginEnd;
            animatedView.requestLayout();
            if (wasVisible) {
                animatedView.setVisibility(View.GONE);
            }
            ended = true;
        }
    }
}
