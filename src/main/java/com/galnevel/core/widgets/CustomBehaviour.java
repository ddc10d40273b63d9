package com.galnevel.core.widgets;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;

import java.util.Iterator;
import java.util.List;

/**
 * Scrolling-view behaviour that also reacts to vertical scrolls through each FloatingActionButton
 * found among the child's related views.
 */
public class CustomBehaviour extends AppBarLayout.ScrollingViewBehavior {


    public CustomBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxconsumed, int dyconsumed, int dxunconsumed, int dyunconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxconsumed, dyconsumed, dxunconsumed, dyunconsumed);
        // Positive and negative consumed distances call different FloatingActionButton methods; a
        // zero distance touches nothing.
        if (dyconsumed > 0) {
            List<View> dependency = coordinatorLayout.getDependents(child);
            Iterator<View> pagerLength = dependency.iterator();

            while (pagerLength.hasNext()) {
                View currentIndex = pagerLength.next();
                if (currentIndex instanceof FloatingActionButton) {
                    ((FloatingActionButton) currentIndex).hide();
                }
            }
        } else if (dyconsumed < 0) {
            List<View> dependency1 = coordinatorLayout.getDependents(child);
            Iterator<View> pagerLength1 = dependency1.iterator();

            while (pagerLength1.hasNext()) {
                View currentIndex1 = pagerLength1.next();
                if (currentIndex1 instanceof FloatingActionButton) {
                    ((FloatingActionButton) currentIndex1).show();
                }
            }
        }

    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Also returns true for any AppBarLayout, on top of the base result.
        return super.layoutDependsOn(parent, child, dependency) || dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directtargetchild, View target, int nestedscrollaxes) {
        // Accepts only vertical scrolling (value 2). A combined axes value such as 3 is refused.
        return nestedscrollaxes == 2;
    }
}
