/*
 * Adapts a cursor of track rows for a drag-sortable list and keeps a parallel list of each row's
 * "_id" string in the order shown. The constructor reads every id from the cursor once. drop()
 * then moves the matching id each time the superclass moves a row, so callers can read the new
 * order from getDragModel(). getView reuses rows through a holder and fills each row's title and
 * thumbnail from the cursor.
 */
package pearl.video.player.adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.LinkedList;

import pearl.video.player.R;
import pearl.video.player.app.MyApp;
import pearl.video.player.dragsortlist.SimpleDragSortCursorAdapter;
import pearl.video.player.utils.MyImageUtil;

public class DragListAdapter extends SimpleDragSortCursorAdapter {

    private static final String TAG = "DragListAdapter";
    /**
     * Entry i is the "_id" of the row at list position i. This holds only while every reorder goes
     * through drop().
     */
    final LinkedList<String> dragModels = new LinkedList<>();
    private Context ctx;
    protected LayoutInflater mInflater;
    private int mLayoutId;
    private MyImageUtil mMyImageUtil;

    public DragListAdapter(Context context, int layout, Cursor c,
                           String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        ctx = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layout;
        mMyImageUtil = MyApp.getInstance().getMyImageUtil();
        // An empty cursor makes moveToFirst() return false, so the id list stays empty. The cursor
        // must not be null.
        if (c.moveToFirst()) {
            do {
                String id = c.getString(c.getColumnIndex("_id"));
                dragModels.add(id);
            } while (c.moveToNext());
        }
    }

    /**
     * Returns the list this adapter edits, not a snapshot, so later drops change what the caller
     * holds.
     */
    public LinkedList<String> getDragModel() {
        return dragModels;
    }

    @Override
    public void drop(int from, int to) {
        super.drop(from, to);
        Log.i("drop old", dragModels.toString());
        // Removing before inserting shifts the later ids. For [a,b,c,d] with drop(0,2): removing
        // index 0 gives [b,c,d], and inserting at 2 gives [b,c,a,d].
        final String dm = dragModels.remove(from);
        dragModels.add(to, dm);

        Log.i("drop new", dragModels.toString());
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row gets a holder stored as its tag. A recycled row returns that holder, which
        // saves repeated findViewById calls.
        if (row == null) {
            row = mInflater.inflate(mLayoutId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) row.findViewById(R.id.title);
            viewHolder.image = (ImageView) row.findViewById(R.id.image);
            row.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) row.getTag();
        }
        Cursor cursor = (Cursor) getItem(position);
        // The "" + concatenation turns a null track_name into the text "null" instead of passing
        // null to setText.
        String trackName = "" + cursor.getString(cursor.getColumnIndex("track_name"));
        String stream = cursor.getString(cursor.getColumnIndex("stream"));
        viewHolder.title.setText(trackName);
        mMyImageUtil.loadImageLocalVideo("" + stream, (viewHolder.image));
        return row;
    }

    private static class ViewHolder {
        private TextView title;
        private ImageView image;
    }
}
