/*
 * Binds cursor rows of recently viewed tracks to list or grid rows. Each row shows the menu
 * button, the duration, the published date and a thumbnail loaded from the stream path. bindView
 * tags each menu button with its cursor position. onClick moves the cursor back to that row,
 * builds a Track with MySql.initTrack and opens MenuActivitymain. The track is marked as not a
 * favorite, and EXTRA_FROM_LAST_VIEW is set to true.
 */
package pearl.video.player.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import pearl.video.player.BaseActivity;
import pearl.video.player.MenuActivitymain;
import pearl.video.player.R;
import pearl.video.player.app.MyApp;
import pearl.video.player.db.MySql;
import pearl.video.player.model.Track;
import pearl.video.player.utils.MyImageUtil;

public class LastViewAdapter extends SimpleCursorAdapter implements View.OnClickListener {

    private Context ctx;
    private int row;
    private LayoutInflater mInflater;
    private boolean isGrid;
    private MyImageUtil mMyImageUtil;

    public LastViewAdapter(FragmentActivity context, int row, Cursor c, String[] from, int[] to) {
        super(context, row, c, from, to, 0);
        this.row = row;
        ctx = context;
        mInflater = LayoutInflater.from(context);
        mMyImageUtil = MyApp.getInstance().getMyImageUtil();
        // Any non-zero BaseActivity.sLayout at construction time swaps in the grid row layout,
        // whatever layout the caller passed.
        isGrid = BaseActivity.sLayout != 0;
        if (isGrid) {
            this.row = R.layout.row_video_grid;
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated with no parent, so root layout params from the XML are dropped.
        return mInflater.inflate(row, null);
    }

    @Override
    public void bindView(View row, Context context, Cursor cursor) {
        super.bindView(row, context, cursor);
        // This cast needs menuButton to be an ImageButton in both the list and grid layouts, or
        // binding throws a ClassCastException.
        ImageButton menuToggleButton = (ImageButton) row.findViewById(R.id.menuButton);
        TextView publishedAt = (TextView) row.findViewById(R.id.titlePublishedAt);
        TextView time = (TextView) row.findViewById(R.id.time);

        final String publishedDate = cursor.getString(cursor.getColumnIndex("publishedAt"));
        final String trackPath = cursor.getString(cursor.getColumnIndex("stream"));
        String type = cursor.getString(cursor.getColumnIndex("type"));
        String artWork = cursor.getString(cursor.getColumnIndex("artwork"));
        String duration = cursor.getString(cursor.getColumnIndex("track_duration"));

        boolean isVideo = true;
        int pos = cursor.getPosition();

        // The position tag lets onClick find this cursor row later, even after the view has been
        // reused for another row.
        menuToggleButton.setTag(pos);
        menuToggleButton.setOnClickListener(this);

        // Visibility is set on every bind because recycled rows keep whatever visibility they had
        // before.
        if (isVideo) {
            menuToggleButton.setVisibility(View.VISIBLE);
            time.setVisibility(View.VISIBLE);
            time.setText(duration);
        } else {
            menuToggleButton.setVisibility(View.GONE);
            time.setVisibility(View.GONE);
        }

        ImageView image = (ImageView) row.findViewById(R.id.thumbnail);
        // The old bitmap is cleared first so a reused row never flashes the previous thumbnail.
        image.setImageBitmap(null);
        mMyImageUtil.loadImageLocalVideo(trackPath, image);

        // findViewById gives null when the current layout lacks titlePublishedAt, so the date is
        // set only when that view exists.
        if (publishedAt != null) {
            publishedAt.setText(publishedDate);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menuButton) {
            // The tag holds the position stored in bindView. initTrack reads the cursor's current
            // row, so the cursor is moved there first.
            int pos = (Integer) v.getTag();
            Cursor cursor = getCursor();
            cursor.moveToPosition(pos);
            Track track = MySql.initTrack(cursor);

            ctx.startActivity(new Intent(ctx, MenuActivitymain.class)
                    .putExtra("EXTRA_TRACK", track)
                    .putExtra("EXTRA_IS_FAVORITE", false)
                    .putExtra("EXTRA_FROM_LAST_VIEW", true));
        }
    }
}
