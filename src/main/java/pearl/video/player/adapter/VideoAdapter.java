/*
 * Binds MediaStore video cursor rows to list or grid rows, showing the title, a formatted
 * duration, the date added and a thumbnail loaded from the file path. bindView stores each row's
 * cursor position on its menu button. onClick moves the cursor to that position, copies the row's
 * MediaStore columns into a new Track and opens MenuActivitymain with it, marked as not a
 * favorite.
 */
package pearl.video.player.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import pearl.video.player.BaseActivity;
import pearl.video.player.MenuActivitymain;
import pearl.video.player.R;
import pearl.video.player.app.MyApp;
import pearl.video.player.model.Track;
import pearl.video.player.utils.MyImageUtil;
import pearl.video.player.utils.MyUtils;

public class VideoAdapter extends SimpleCursorAdapter implements View.OnClickListener {


    private FragmentActivity ctx;
    private int row;
    protected LayoutInflater mInflater;
    private boolean isGrid;
    private MyImageUtil mMyImageUtil;

    public VideoAdapter(FragmentActivity context, int row, Cursor c, String[] from,
                        int[] to) {
        super(context, row, c, from, to, 0);
        this.row = row;
        // BaseActivity.sLayout is read once here. A non-zero value replaces the given layout with
        // the grid row for this adapter's whole life.
        isGrid = BaseActivity.sLayout != 0;
        if (isGrid) {
            this.row = R.layout.row_video_grid;
        }

        ctx = context;
        mInflater = LayoutInflater.from(context);
        mMyImageUtil = MyApp.getInstance().getMyImageUtil();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The row is inflated with a null parent, so the root layout params in the XML are not
        // applied.
        return mInflater.inflate(row, null);
    }

    @Override
    public void bindView(View row, Context context, Cursor cursor) {
        // The superclass fills the from/to mapped views first. The title, duration, date and
        // thumbnail are then set directly.
        super.bindView(row, context, cursor);
        ImageView menuToggleButton = (ImageView) row.findViewById(R.id.menuButton);
        TextView title = (TextView) row.findViewById(R.id.title);
        TextView publishedAt = (TextView) row.findViewById(R.id.titlePublishedAt);
        TextView timeText = (TextView) row.findViewById(R.id.time);

        String trackName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
        final String trackPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        // MediaStore stores DURATION in milliseconds. Integer division by 1000 gives whole
        // seconds, so 125999 ms becomes 125 s before secondsToString runs.
        long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
        long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
        title.setText(trackName);
        // The position tag lets onClick find this cursor row again after the view has been reused.
        menuToggleButton.setTag(cursor.getPosition());
        menuToggleButton.setOnClickListener(this);
        timeText.setText("Duratation: " + MyUtils.secondsToString(duration / 1000));
        // findViewById returns null when the layout has no titlePublishedAt view, so the date line
        // is written only when that view exists.
        if (publishedAt != null) {
            publishedAt.setText("Date: " + MyUtils.convertDateToString(date));
        }

        ImageView image = (ImageView) row.findViewById(R.id.thumbnail);
        mMyImageUtil.loadImageLocalVideo(trackPath, image);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.menuButton) {
            // The position comes from the tag set in bindView. The cursor is moved there so every
            // column read below comes from the clicked row.
            int pos = (Integer) v.getTag();
            Cursor cursor = getCursor();
            cursor.moveToPosition(pos);

            String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            String trackName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
            String trackPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            // Every Track built here has the type "media".
            String type = "media";
            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
            String catId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
            String catTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

            // The duration and date are stored as the same formatted strings the row shows:
            // milliseconds are cut to whole seconds first, then passed through MyUtils. The bucket
            // id and name are stored as the channel.
            Track track = new Track();
            track.setId(id);
            track.setChannelTitle(catTitle);
            track.setChannelId(catId);
            track.setDuration(MyUtils.secondsToString(duration / 1000));
            track.setPath(trackPath);
            track.setType(type);
            track.setPublishedAt(MyUtils.convertDateToString(date));
            track.setTitle(trackName);

            // The Track is passed as an intent extra, and EXTRA_IS_FAVORITE is false for every
            // video opened from this list.
            ctx.startActivity(new Intent(ctx, MenuActivitymain.class)
                    .putExtra("EXTRA_TRACK", track)
                    .putExtra("EXTRA_IS_FAVORITE", false));
        }

    }
}
