/*
 * Shows one track's actions and finishes after any button. Favourites rows are written to or
 * removed from the named playlist, and MyApp's favourite map is kept in step. Play moves the track
 * to the top of the last-viewed playlist, then starts a view intent on its MediaStore content URI.
 * The remove-from-last-viewed button is shown only when the caller asks for it.
 */
package pearl.video.player;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import pearl.video.player.app.MyApp;
import pearl.video.player.db.MyProvider;
import pearl.video.player.model.Constant;
import pearl.video.player.model.Track;

/**
 * The track menu the lists open: play, add to or remove from favourites, remove from last viewed.
 */
public class MenuActivitymain extends BaseActivity implements View.OnClickListener {

	private Track mTrack;
	private boolean isFavorite;
	private String mPlaylistName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		Intent intent = getIntent();
		mTrack = intent.getParcelableExtra("EXTRA_TRACK");
		// The extra can only make the track a favourite; if it is false, the state comes from
		// MyApp's map, which MainActivity builds from the favourites rows.
		isFavorite = intent.getBooleanExtra("EXTRA_IS_FAVORITE", false)
				|| MyApp.getInstance().isFavorite(mTrack);
		mPlaylistName = intent.getStringExtra("EXTRA_PLAYLIST_NAME");
		// Without a playlist extra, add and remove act on the favourites playlist.
		if (mPlaylistName == null) {
			mPlaylistName = getString(R.string.favorites_playlist);
		}
		((TextView) findViewById(R.id.title)).setText(mTrack.getTitle());
		Button favorite = (Button) findViewById(R.id.favorite);
		favorite.setText(isFavorite ? R.string.menu_remove_favorite : R.string.menu_add_favorite);
		favorite.setOnClickListener(this);
		findViewById(R.id.play).setOnClickListener(this);
		View removeLastView = findViewById(R.id.removeLastView);
		removeLastView.setOnClickListener(this);
		// Otherwise the button keeps the visibility the layout gives it.
		if (intent.getBooleanExtra("EXTRA_FROM_LAST_VIEW", false)) {
			removeLastView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.play) {
			// Once per track: the older row goes, the new one is the newest.
			deleteRow(Constant.LAST_VIEW_PLAYLIST);
			insertRow(Constant.LAST_VIEW_PLAYLIST);
			Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					Long.parseLong(mTrack.getId()));
			Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/*")
					.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// When the flag is false the same intent is wrapped in a chooser titled with the
			// track's name.
			startActivity(BaseActivity.isBuiltInVideoViewer ? view
					: Intent.createChooser(view, mTrack.getTitle()));
		} else if (id == R.id.favorite) {
			if (isFavorite) {
				deleteRow(mPlaylistName);
				MyApp.getInstance().removeFromFavoriteMap(mTrack);
			} else {
				insertRow(mPlaylistName);
				MyApp.getInstance().addToFavoriteMap(mTrack);
			}
		} else if (id == R.id.removeLastView) {
			deleteRow(Constant.LAST_VIEW_PLAYLIST);
		}
		// Every button closes the menu, so isFavorite never needs to be updated after a change.
		finish();
	}

	private void insertRow(String playlistName) {
		// These column names are the ones MySql.initTrack reads back into a Track.
		ContentValues values = new ContentValues();
		values.put("playlist_name", playlistName);
		values.put("track_id", mTrack.getId());
		values.put("track_name", mTrack.getTitle());
		values.put("stream", mTrack.getPath());
		values.put("type", mTrack.getType());
		values.put("track_duration", mTrack.getDuration());
		values.put("publishedAt", mTrack.getPublishedAt());
		values.put("channel_id", mTrack.getChannelId());
		values.put("channel_title", mTrack.getChannelTitle());
		getContentResolver().insert(MyProvider.FAVORITE_URI, values);
	}

	private void deleteRow(String playlistName) {
		// Sends the track id appended to the URI together with the playlist_name selection, so the
		// delete is aimed at this track within one playlist.
		getContentResolver().delete(Uri.withAppendedPath(MyProvider.FAVORITE_URI, mTrack.getId()),
				"playlist_name = ?", new String[] { playlistName });
	}
}
