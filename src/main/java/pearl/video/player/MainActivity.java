/*
 * Runs the main screen: the spinner position picks a page, and showPage swaps the grid or the drag
 * list and gives it a fresh cursor adapter. Device videos come from MediaStore, and playlist rows
 * come from MyProvider. The favourite map in MyApp is rebuilt from the favourites rows on
 * creation. The search box filters MediaStore titles, and a chosen suggestion narrows the videos
 * page to one id held in mSearchId. The order set by dragging is written to position_video by
 * saveOrder whenever the page changes or the screen pauses.
 */
package pearl.video.player;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.FilterQueryProvider;
import android.widget.GridView;
import android.widget.Spinner;

import java.util.List;

import pearl.video.player.adapter.DragListAdapter;
import pearl.video.player.adapter.FavoriteAdapter;
import pearl.video.player.adapter.LastViewAdapter;
import pearl.video.player.adapter.SearchCursorAdapter;
import pearl.video.player.adapter.SpinnerAdapter;
import pearl.video.player.adapter.VideoAdapter;
import pearl.video.player.app.MyApp;
import pearl.video.player.app.SettingsActivity;
import pearl.video.player.db.MyProvider;
import pearl.video.player.dragsortlist.DragSortListView;
import pearl.video.player.model.Constant;

/**
 * The launcher: a spinner of pages (videos, favourites, last viewed, order favourites) and a
 * search box over the device's videos.
 */
public class MainActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

	/**
	 * These values are spinner positions, since onItemSelected passes its position straight to
	 * showPage, so they must follow the order of R.array.pages.
	 */
	public static final int PAGE_VIDEOS = 0;
	public static final int PAGE_FAVORITES = 1;
	public static final int PAGE_LAST_VIEW = 2;
	public static final int PAGE_ORDER_FAVORITES = 3;
	/**
	 * _ID comes first because CursorAdapter needs an _id column, and TITLE must stay at index 1
	 * for setStringConversionColumn(1) below.
	 */
	private static final String[] VIDEO_COLUMNS = { MediaStore.Video.Media._ID,
			MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA,
			MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED,
			MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME };
	/**
	 * Maps the table_favorite column track_name to the title view for the three playlist pages;
	 * the videos page maps MediaStore's TITLE instead.
	 */
	private static final String[] FROM = { "track_name" };
	private static final int[] TO = { R.id.title };

	private Spinner mSpinner;
	private GridView mGrid;
	private DragSortListView mDragList;
	private String mFavoritePlaylist;
	/** The video chosen in search, or -1 for all. */
	private long mSearchId = -1;
	private DragListAdapter mDragAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mFavoritePlaylist = getString(R.string.favorites_playlist);
		mGrid = (GridView) findViewById(R.id.grid);
		mGrid.setNumColumns(BaseActivity.sLayout == 0 ? 1 : 2);
		mDragList = (DragSortListView) findViewById(R.id.dragList);
		mSpinner = (Spinner) findViewById(R.id.spinner);
		mSpinner.setAdapter(new SpinnerAdapter(this, getResources().getStringArray(R.array.pages),
				SpinnerAdapter.PageType.VIDEOS));
		mSpinner.setOnItemSelectedListener(this);

		MyApp app = MyApp.getInstance();
		// The map is cleared and then refilled, so after each creation it holds exactly the rows
		// of the favourites playlist, keyed by track_id with their type.
		app.clearFavoriteMap();
		Cursor c = queryFavorites(mFavoritePlaylist, null);
		while (c.moveToNext()) {
			app.addToFavoriteMap(c.getString(c.getColumnIndex("track_id")),
					c.getString(c.getColumnIndex("type")));
		}
		c.close();

		SearchCursorAdapter search = new SearchCursorAdapter(this, null,
				new String[] { MediaStore.Video.Media.TITLE }, new int[] { R.id.title });
		// When a suggestion is chosen, column 1 of the VIDEO_COLUMNS cursor (the title) is what is
		// put into the box.
		search.setStringConversionColumn(1);
		search.setFilterQueryProvider(new FilterQueryProvider() {
			@Override
			public Cursor runQuery(CharSequence constraint) {
				// Filtering calls this off the main thread; typing "each" gives the pattern
				// "%each%", which matches "Beach day" and "Beach party", returned sorted by title.
				return queryVideos(MediaStore.Video.Media.TITLE + " LIKE ?",
						new String[] { "%" + constraint + "%" });
			}
		});
		AutoCompleteTextView searchView = (AutoCompleteTextView) findViewById(R.id.search);
		searchView.setAdapter(search);
		searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Here id is the _ID of the chosen MediaStore row. showPage is called directly
				// because setSelection fires no callback when the videos page is already selected.
				// When the selection does change, the later onItemSelected(PAGE_VIDEOS) keeps
				// mSearchId.
				mSearchId = id;
				mSpinner.setSelection(PAGE_VIDEOS);
				showPage(PAGE_VIDEOS);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-queries the current page each time the screen returns, so rows added or removed in
		// the track menu appear.
		showPage(mSpinner.getSelectedItemPosition());
	}

	@Override
	protected void onPause() {
		super.onPause();
		saveOrder();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The search filter applies only to the videos page; any other page drops it, so coming
		// back shows every video.
		if (position != PAGE_VIDEOS) {
			mSearchId = -1;
		}
		// Saving must come before showPage, or the favourites page would be queried with the old
		// position_video values.
		saveOrder();
		showPage(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(R.string.settings);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		startActivity(new Intent(this, SettingsActivity.class));
		return true;
	}

	private void showPage(int page) {
		mGrid.setVisibility(page == PAGE_ORDER_FAVORITES ? View.GONE : View.VISIBLE);
		mDragList.setVisibility(page == PAGE_ORDER_FAVORITES ? View.VISIBLE : View.GONE);
		switch (page) {
		case PAGE_VIDEOS:
			// A negative mSearchId lists every video; otherwise the selection matches the single
			// chosen _ID.
			Cursor videos = mSearchId < 0 ? queryVideos(null, null)
					: queryVideos(MediaStore.Video.Media._ID + " = ?",
							new String[] { String.valueOf(mSearchId) });
			mGrid.setAdapter(new VideoAdapter(this, R.layout.row_video, videos,
					new String[] { MediaStore.Video.Media.TITLE }, TO));
			break;
		case PAGE_FAVORITES:
			mGrid.setAdapter(new FavoriteAdapter(this, R.layout.row_video,
					queryFavorites(mFavoritePlaylist, "position_video, _id"), FROM, TO,
					mFavoritePlaylist));
			break;
		case PAGE_LAST_VIEW:
			mGrid.setAdapter(new LastViewAdapter(this, R.layout.row_video,
					queryFavorites(Constant.LAST_VIEW_PLAYLIST, "_id DESC"), FROM, TO));
			break;
		case PAGE_ORDER_FAVORITES:
			// A new adapter is made on each visit and kept in mDragAdapter, which is how saveOrder
			// knows the order page was shown.
			mDragAdapter = new DragListAdapter(this, R.layout.row_drag,
					queryFavorites(mFavoritePlaylist, "position_video, _id"), FROM, TO, 0);
			mDragList.setAdapter(mDragAdapter);
			break;
		}
	}

	/** Writes the order of the Order favourites page into position_video. */
	private void saveOrder() {
		// Nothing is written unless the order page was shown since the last save.
		if (mDragAdapter == null) {
			return;
		}
		List<String> ids = mDragAdapter.getDragModel();
		// Each id gets its list index, so ids [7, 3] give row 7 position 0 and row 3 position 1.
		for (int i = 0; i < ids.size(); i++) {
			ContentValues values = new ContentValues();
			values.put("position_video", i);
			getContentResolver().update(MyProvider.FAVORITE_URI, values, "_id = ?",
					new String[] { ids.get(i) });
		}
		// Clearing the adapter stops onPause or a later page change from writing the same order
		// again.
		mDragAdapter = null;
	}

	private Cursor queryVideos(String selection, String[] selectionArgs) {
		return getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				VIDEO_COLUMNS, selection, selectionArgs, MediaStore.Video.Media.TITLE);
	}

	private Cursor queryFavorites(String playlistName, String sortOrder) {
		// Both playlists live in one table, told apart by playlist_name.
		return getContentResolver().query(MyProvider.FAVORITE_URI, null, "playlist_name = ?",
				new String[] { playlistName }, sortOrder);
	}
}
