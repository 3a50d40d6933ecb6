/*
 * Reorders rows by a press and a release. The row under ACTION_DOWN is remembered, and the row
 * under ACTION_UP is where it is dropped. Moves in between are ignored.
 */
package pearl.video.player.dragsortlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView whose rows are reordered by hand: a row pressed, moved and released over another
 * row is handed to the adapter's drop(from, to).
 */
public class DragSortListView extends ListView {

    /**
     * Holds INVALID_POSITION between gestures or when the press began outside any row.
     */
    private int mDragFrom = INVALID_POSITION;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDragFrom = position;
            break;
        case MotionEvent.ACTION_UP:
            // A release outside the rows, or on the starting row, moves nothing. Any other drop
            // requires the adapter to be a SimpleDragSortCursorAdapter, or the cast throws.
            if (mDragFrom != INVALID_POSITION && position != INVALID_POSITION
                    && position != mDragFrom) {
                ((SimpleDragSortCursorAdapter) getAdapter()).drop(mDragFrom, position);
            }
            mDragFrom = INVALID_POSITION;
            break;
        }
        // Every event still goes to ListView, so scrolling and row clicks keep working.
        return super.onTouchEvent(ev);
    }
}
