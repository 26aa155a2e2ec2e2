/*
 * Builds a CoordinatorLayout by hand, holding a plain content view and a FloatingActionButton that
 * carries RollAwareFABBehavior. It then sends nested scroll calls to the coordinator as a
 * scrolling child would. A downward scroll of 20 must end with the button invisible and moved
 * down. An upward scroll of 20 must make it visible at once and bring it back to no offset once
 * its animation ends.
 */
package com.cylazo.supers.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The FAB hides while content scrolls down and comes back when it scrolls up. */
@RunWith(RobolectricTestRunner.class)
public class RollAwareFABBehaviorTest {

    @Test
    public void scrollingDownHidesAndUpShowsTheButton() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // The theme is set before setup, because FloatingActionButton reads theme attributes when
        // it is created.
        controller.get().setTheme(R.style.AppTheme);
        Activity activity = controller.setup().get();
        CoordinatorLayout coordinator = new CoordinatorLayout(activity);
        View content = new View(activity);
        coordinator.addView(content, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FloatingActionButton fab = new FloatingActionButton(activity);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setBehavior(new RollAwareFABBehavior(activity, null));
        coordinator.addView(fab, params);
        activity.setContentView(coordinator);
        // Idling lets the layout pass run, so the views have sizes before any scroll.
        shadowOf(Looper.getMainLooper()).idle();

        // The start call comes first, because the coordinator passes onNestedScroll only to
        // behaviors that accepted the start.
        coordinator.onStartNestedScroll(content, content, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
        coordinator.onNestedScroll(content, 0, 20, 0, 0, ViewCompat.TYPE_TOUCH);
        // Hiding is animated, so a second of looper time lets it finish before the end state is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, fab.getVisibility());
        assertTrue(fab.getTranslationY() > 0);

        coordinator.onNestedScroll(content, 0, -20, 0, 0, ViewCompat.TYPE_TOUCH);
        // Visibility is checked before idling, because the button shows at the start of its return
        // and only the slide back needs the extra second.
        assertEquals(View.VISIBLE, fab.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, fab.getTranslationY(), 0f);
    }
}
