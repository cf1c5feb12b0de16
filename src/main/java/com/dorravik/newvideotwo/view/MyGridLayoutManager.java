/*
 * Grid layout manager for key navigation that picks the next focused item by adapter position
 * arithmetic rather than by screen geometry. Left and right step one position, so they wrap across
 * row ends, while up and down step one span. A target outside the adapter range keeps focus on the
 * current view. onFocusSearchFailed adds a separate fallback for the down direction.
 */
package com.dorravik.newvideotwo.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorravik.newvideotwo.util.LogUtil;

public class MyGridLayoutManager extends GridLayoutManager {
    private static final String TAG = "MyGridLayoutManager";
    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Returns the adapter position of the focused child, or -1 when no child holds focus.
     */
    public int getFocusedChildPosition() {
        View focus = getFocusedChild();
        LogUtil.i(TAG,"getFocusedChild(),child = "+focus);
        int position = -1;
        if (focus != null) {
            position = getPosition(focus);
        } else {
            LogUtil.e(TAG,"getFocusedChild(),child == null , and return -1 !!!!!!!!!!");
        }
        return position;
    }
    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        LogUtil.i(TAG,"onInterceptFocusSearch , focused = "+focused+" direction = "+direction);

        final int span = getSpanCount();
        final int count = getItemCount();
        // With span 4, pressing left from position 4 lands on position 3, which is the end of the
        // row above.
        int fromPos = getPosition(focused);


        switch (direction){
            case View.FOCUS_LEFT:
                fromPos -= 1;
                break;

            case View.FOCUS_RIGHT:
                fromPos++;
                break;

            case View.FOCUS_UP:
                fromPos -= span;
                break;

            case View.FOCUS_DOWN:
                fromPos += span;
                // Down past the last row lands on the last item, so a short final row can still be
                // reached: with span 4 and count 10, down from 7 goes to 9; down from the final row
                // stays put.
                if (fromPos >= count) {
                    return (fromPos - span) / span < (count - 1) / span ? findViewByPosition(count-1) : focused;
                }

                break;

            // Other directions, such as forward and backward, leave fromPos unchanged, so the
            // current view is returned.
            default:
                break;
        }

        LogUtil.i(TAG,"onInterceptFocusSearch , fromPos = "+fromPos+" count = "+count+" span = "+span);

        if (fromPos < 0) {
            return focused;
        } else if (fromPos >= count) {
            return focused;
        }

        // findViewByPosition returns null when the target isn't laid out, and a null result lets
        // RecyclerView fall back to its normal focus search.
        View view = findViewByPosition(fromPos);
        LogUtil.d(TAG,"view = "+view);
        return view;
    }

    @Override
    public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (focusDirection==View.FOCUS_DOWN){

            // Moves one row down only if that view is attached; otherwise focus stays where it is.
            int nextPosition=getPosition(focused)+getSpanCount();
            return findViewByPosition(nextPosition)!=null ?findViewByPosition(nextPosition):focused;

        }
        return super.onFocusSearchFailed(focused, focusDirection, recycler, state);
    }



}
