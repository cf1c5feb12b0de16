package com.dorravik.newvideotwo.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

/**
 * Linear manager that keeps D-pad focus inside the list along its orientation: moving past the first
 * or last item leaves focus where it is. Keys across the orientation are handled as usual.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        int step;
        if (getOrientation() == HORIZONTAL) {
            // step 0 means a key across the orientation; null then leaves the search to the
            // default.
            step = direction == View.FOCUS_LEFT ? -1 : direction == View.FOCUS_RIGHT ? 1 : 0;
        } else {
            step = direction == View.FOCUS_UP ? -1 : direction == View.FOCUS_DOWN ? 1 : 0;
        }
        View item = findContainingItemView(focused);
        // Focus outside this list's items is also left to the default search.
        if (step == 0 || item == null) {
            return null;
        }
        // With reverseLayout, moving forward on screen means a lower adapter position.
        int target = getPosition(item) + (getReverseLayout() ? -step : step);
        // Example: item 0 of a horizontal list and FOCUS_LEFT give target -1, and focus stays.
        if (target < 0 || target >= getItemCount()) {
            return focused;
        }
        // null when the target is not laid out yet: the normal search then scrolls to it.
        return findViewByPosition(target);
    }
}
