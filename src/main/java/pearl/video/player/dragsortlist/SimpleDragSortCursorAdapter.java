/*
 * Shows a cursor's rows in a movable order without touching the cursor. mOrder maps each list
 * position to a cursor position, and getItem, getItemId and getView read through it.
 */
package pearl.video.player.dragsortlist;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

import java.util.ArrayList;

/**
 * A SimpleCursorAdapter whose rows can be moved: it keeps the cursor position of each list
 * position, and drop(from, to) moves a row to a new place.
 */
public class SimpleDragSortCursorAdapter extends SimpleCursorAdapter {

    /**
     * Starts as 0..count-1, one entry per cursor row; a null cursor leaves it empty.
     */
    private final ArrayList<Integer> mOrder = new ArrayList<>();

    public SimpleDragSortCursorAdapter(Context context, int layout, Cursor c, String[] from,
                                       int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        for (int i = 0; c != null && i < c.getCount(); i++) {
            mOrder.add(i);
        }
    }

    public void drop(int from, int to) {
        // remove(int) takes out by index. With order [0, 1, 2], drop(0, 2) removes 0, leaving [1,
        // 2], then inserts it at 2, giving [1, 2, 0].
        mOrder.add(to, mOrder.remove(from));
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Returns the cursor row that now stands at this list position, not the row at that cursor
        // position.
        return super.getItem(mOrder.get(position));
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(mOrder.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(mOrder.get(position), convertView, parent);
    }
}
