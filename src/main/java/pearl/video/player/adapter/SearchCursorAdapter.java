/*
 * Shows MediaStore video search results, with each row's title and thumbnail taken from the TITLE
 * and DATA columns. bindView and getDropDownView both fill their rows through one private helper,
 * so list rows and dropdown rows look the same.
 */
package pearl.video.player.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import pearl.video.player.R;
import pearl.video.player.app.MyApp;
import pearl.video.player.utils.MyImageUtil;

public class SearchCursorAdapter extends SimpleCursorAdapter {

    /**
     * One static layout id, shared by every instance and used for both normal rows and dropdown
     * rows.
     */
    private static int sLayout = R.layout.row_search_video;
    protected Context ctx;
    protected LayoutInflater mInflater;
    private final MyImageUtil mMyImageUtil;

    public SearchCursorAdapter(Context context, Cursor c, String[] from, int[] to) {
        super(context, sLayout, c, from, to, 0);
        ctx = context;
        mInflater = LayoutInflater.from(context);
        mMyImageUtil = MyApp.getInstance().getMyImageUtil();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(sLayout, null);
    }

    @Override
    public void bindView(View row, Context context, Cursor cursor) {
        super.bindView(row, context, cursor);
        // The helper runs after the superclass mapping, so its title and thumbnail replace
        // anything the from/to mapping wrote.
        getView(row, cursor);
    }

    private View getView(View row, Cursor cursor) {

        TextView title = (TextView) row.findViewById(R.id.title);
        ImageView image = (ImageView) row.findViewById(R.id.thumbnail);
        String name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
        String trackPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

        title.setText(name);
        // The bitmap is cleared before the thumbnail load so a reused row does not show the
        // previous result's image.
        image.setImageBitmap(null);
        mMyImageUtil.loadImageLocalVideo(trackPath, image);
        return row;

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // CursorAdapter.getItem moves the cursor to the position and returns it, so the helper
        // reads that row.
        final Cursor item = (Cursor) getItem(position);
        // Every dropdown row is inflated fresh, and convertView is not reused.
        final View row = mInflater.inflate(sLayout, parent, false);
        return getView(row, item);

    }
}
