/*
 * Binds cursor rows of saved tracks to list or grid rows, showing the duration, the published date
 * and a thumbnail loaded from the stream path. bindView stores each row's cursor position on its
 * menu button. onClick reads that position back, moves the shared cursor there and builds a Track
 * through MySql.initTrack. It then opens MenuActivitymain with the track flagged as a favorite,
 * along with the playlist name given to the constructor.
 */
package pearl.video.player.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import pearl.video.player.db.MySql;
import pearl.video.player.model.Track;
import pearl.video.player.utils.MyImageUtil;

public class FavoriteAdapter extends SimpleCursorAdapter implements View.OnClickListener {

    private Context ctx;
    private int row;
    private LayoutInflater mInflater;
    private boolean isGrid;
    /**
     * Passed unchanged as EXTRA_PLAYLIST_NAME each time a menu is opened.
     */
    private String mPlaylistName;
    private MyImageUtil mMyImageUtil;

    public FavoriteAdapter(FragmentActivity context, int row, Cursor c, String[] from,
                           int[] to, String pPlaylistName) {
        super(context, row, c, from, to, 0);
        this.row = row;
        mPlaylistName = pPlaylistName;
        ctx = context;
        mInflater = LayoutInflater.from(context);
        mMyImageUtil = MyApp.getInstance().getMyImageUtil();
        // BaseActivity.sLayout is read only here. Any non-zero value replaces the caller's layout
        // with the grid row, so a later change to sLayout needs a new adapter.
        isGrid = BaseActivity.sLayout != 0;
        if (isGrid) {
            this.row = R.layout.row_video_grid;
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The row is inflated without a parent, so the root layout params from the XML are not
        // applied.
        return mInflater.inflate(row, null);
    }

    @Override
    public void bindView(View row, Context context, Cursor cursor) {
        // The superclass first fills the from/to mapped views. The lines below then set the
        // button, duration, thumbnail and date themselves.
        super.bindView(row, context, cursor);
        ImageView menuToggleButton = (ImageView) row.findViewById(R.id.menuButton);
        TextView time = (TextView) row.findViewById(R.id.time);
        TextView publishedAt = (TextView) row.findViewById(R.id.titlePublishedAt);

        final String trackPath = cursor.getString(cursor.getColumnIndex("stream"));
        String type = cursor.getString(cursor.getColumnIndex("type"));
        String artWork = cursor.getString(cursor.getColumnIndex("artwork"));
        String duration = cursor.getString(cursor.getColumnIndex("track_duration"));
        String publishedDate = cursor.getString(cursor.getColumnIndex("publishedAt"));
        int pos = cursor.getPosition();

        // The cursor position is stored on the button so onClick can find this row again after the
        // view has been recycled.
        menuToggleButton.setTag(pos);
        menuToggleButton.setOnClickListener(this);

        // Visibility is set explicitly so a recycled row always shows its duration.
        time.setVisibility(View.VISIBLE);
        time.setText(duration);

        ImageView image = (ImageView) row.findViewById(R.id.thumbnail);
        // The old bitmap is cleared so a recycled row does not show the previous video's thumbnail
        // while the new one loads.
        image.setImageBitmap(null);
        mMyImageUtil.loadImageLocalVideo(trackPath, image);

        // findViewById returns null when the inflated layout has no titlePublishedAt view, so the
        // date is set only when that view exists.
        if (publishedAt != null) {
            publishedAt.setText(publishedDate);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menuButton) {
            // The tag is the position saved in bindView. The cursor is moved there because
            // initTrack reads whichever row is current.
            int pos = (Integer) v.getTag();
            Cursor cursor = getCursor();
            cursor.moveToPosition(pos);
            Track track = MySql.initTrack(cursor);

            ctx.startActivity(new Intent(ctx, MenuActivitymain.class)
                    .putExtra("EXTRA_TRACK", track)
                    .putExtra("EXTRA_IS_FAVORITE", true)
                    .putExtra("EXTRA_PLAYLIST_NAME", mPlaylistName));
        }
    }
}
