/*
 * A scrolling behaviour for a view placed below an AppBarLayout that also hides the floating
 * action buttons depending on that view while content scrolls down, and shows them again when it
 * scrolls up. Only vertical nested scrolls are accepted. onNestedScroll then checks the vertical
 * distance that was consumed: a positive value hides the buttons, a negative value shows them, and
 * zero leaves them as they are.
 */
package com.galnevel.core.widgets;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import java.util.Iterator;
import java.util.List;

public class CustomBehaviour extends AppBarLayout.ScrollingViewBehavior {


    public CustomBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxconsumed, int dyconsumed, int dxunconsumed, int dyunconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxconsumed, dyconsumed, dxunconsumed, dyunconsumed);
        if (dyconsumed > 0) {
            // getDependents returns the views whose layout depends on this child, which is how an
            // anchored button is found here.
            List<View> dependents = coordinatorLayout.getDependents(child);
            Iterator<View> iterator = dependents.iterator();

            while (iterator.hasNext()) {
                View dependent = iterator.next();
                if (dependent instanceof FloatingActionButton) {
                    ((FloatingActionButton) dependent).hide();
                }
            }
        } else if (dyconsumed < 0) {
            List<View> dependents = coordinatorLayout.getDependents(child);
            Iterator<View> iterator = dependents.iterator();

            while (iterator.hasNext()) {
                View dependent = iterator.next();
                if (dependent instanceof FloatingActionButton) {
                    ((FloatingActionButton) dependent).show();
                }
            }
        }

    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Keeps the base dependency rule and adds any AppBarLayout, so the child is laid out
        // against the app bar.
        return super.layoutDependsOn(parent, child, dependency) || dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directtargetchild, View target, int nestedscrollaxes) {
        // Returning true only for the vertical axis is what lets onNestedScroll reach this
        // behaviour; horizontal scrolls are ignored.
        return nestedscrollaxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}
