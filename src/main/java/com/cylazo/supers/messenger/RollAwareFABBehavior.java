/*
 * Hides a floating action button by sliding it down when nested content scrolls, and slides it
 * back when scrolling reverses. CoordinatorLayout reports vertical nested scrolls to
 * onStartNestedScroll and onNestedScroll; a positive consumed dy calls hide and a negative one
 * calls show. isAnimating is set and cleared by the hide animation's listener and keeps a second
 * hide from starting while one runs.
 */
package com.cylazo.supers.messenger;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

public class RollAwareFABBehavior extends FloatingActionButton.Behavior {

    private static final Interpolator interpolator = new FastOutSlowInInterpolator();
    private boolean isAnimating = false;

    /**
     * CoordinatorLayout uses this two-argument constructor when the behavior is named in a layout
     * XML file.
     */
    public RollAwareFABBehavior(Context context, AttributeSet attrs) {
        super();
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {
        // Accepting every vertical scroll is what makes onNestedScroll receive those scrolls.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if (dyConsumed > 0 && !isAnimating && child.getVisibility() == View.VISIBLE) {
            hide(child);
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            show(child);
        }
    }

    private void hide(final FloatingActionButton fab) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Example: a 56 px button with a 16 px bottom margin moves down 72 px, which takes it
            // fully past its resting bottom edge.
            ViewCompat.animate(fab).translationY(fab.getHeight() + getBottomMargin(fab)).
                    setInterpolator(interpolator).withLayer().setListener(new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View view) {
                    isAnimating = true;
                }

                @Override
                public void onAnimationCancel(View view) {
                    // A cancelled hide leaves the button visible where it stopped and allows the
                    // next hide to start.
                    isAnimating = false;
                }

                @Override
                public void onAnimationEnd(View view) {
                    isAnimating = false;
                    // Marking the button INVISIBLE at the end is what later lets the show branch
                    // in onNestedScroll run.
                    view.setVisibility(View.INVISIBLE);
                }
            }).start();

        }
    }

    private void show(FloatingActionButton fab) {
        // The button is made visible before animating so the slide back up can be seen. The null
        // listener drops the hide listener, so this animation changes neither isAnimating nor
        // visibility.
        fab.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ViewCompat.animate(fab).translationY(0)
                    .setInterpolator(interpolator).withLayer().setListener(null)
                    .start();
        }
    }

    private int getBottomMargin(View v) {
        int bottomMargin = 0;
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        // Layouts without margin parameters count as a zero margin.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            bottomMargin = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
        }
        return bottomMargin;
    }
}
