/*
 * Content provider over a SQLite database with three tables: playlists, favorites and last-viewed
 * tracks. A static UriMatcher maps each table path, and that path followed by a numeric id, to one
 * of six codes. Every operation switches on that code to pick the table and, for single-item URIs
 * in query, update and delete, to add an id condition. insert, update and delete use AppDB's
 * writable database and notify observers of the request URI. query attaches that same URI to its
 * cursor so observers can reload. The helper is created in onCreate and opens the database only on
 * the first getWritableDatabase or getReadableDatabase call.
 */
package pearl.video.player.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

public class MyProvider extends ContentProvider {

	private static final String TAG = "AppProvider";
	private static final String TABLE_FAVORITE = "table_favorite";
	private static final String TABLE_LAST_VIEW = "table_last_view";
	private static final String TABLE_PLAYLIST = "table_playlist";
	private static final String TRACK_ID = "track_id";
	private static final String _ID = "_id";
	public static final String AUTHORITY = "pearl.video.player.authorities_my_provider";
	public static final Uri CONTENT_URI = Uri
			.parse("content://" + AUTHORITY + "/");
	public static final Uri PLAYLIST_URI = Uri.parse("content://" + AUTHORITY
			+ "/" + TABLE_PLAYLIST);
	public static final Uri FAVORITE_URI = Uri.parse("content://" + AUTHORITY
			+ "/" + TABLE_FAVORITE);
	public static final Uri LAST_VIEW_URI = Uri.parse("content://" + AUTHORITY
			+ "/" + TABLE_LAST_VIEW);
	// Uri type
	public static final int ALL_FAVORITE = 1;
	public static final int SINGLE_FAVORITE = 2;
	public static final int ALL_PLAYLIST = 3;
	public static final int SINGLE_PLAYLIST = 4;
	public static final int ALL_LAST_VIEW = 5;
	public static final int SINGLE_LAST_VIEW = 6;
	/**
	 * "/#" matches only a numeric last segment, so a URI like table_favorite/abc gives NO_MATCH
	 * and every method throws IllegalArgumentException.
	 */
	private static final UriMatcher sUriMatcher;
	static {
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sUriMatcher.addURI(AUTHORITY, TABLE_FAVORITE, ALL_FAVORITE);
		sUriMatcher.addURI(AUTHORITY, TABLE_FAVORITE + "/#", SINGLE_FAVORITE);
		sUriMatcher.addURI(AUTHORITY, TABLE_PLAYLIST, ALL_PLAYLIST);
		sUriMatcher.addURI(AUTHORITY, TABLE_PLAYLIST + "/#", SINGLE_PLAYLIST);
		sUriMatcher.addURI(AUTHORITY, TABLE_LAST_VIEW, ALL_LAST_VIEW);
		sUriMatcher.addURI(AUTHORITY, TABLE_LAST_VIEW + "/#", SINGLE_LAST_VIEW);
	}
	private AppDB mDatabase;

	/**
	 * Insert record(s) in DB
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri itemUri = null;
		// Null values are rejected before any table is resolved or the database is opened.
		if (values == null) {
			throw new NullPointerException();
		}

		SQLiteDatabase db = mDatabase.getWritableDatabase();
		String tableName;
		switch (sUriMatcher.match(uri)) {
		case ALL_FAVORITE:
			tableName = TABLE_FAVORITE;
			break;
		case SINGLE_FAVORITE:
			tableName = TABLE_FAVORITE;
			break;
		case ALL_PLAYLIST:
			tableName = TABLE_PLAYLIST;
			break;
		case SINGLE_PLAYLIST:
			tableName = TABLE_PLAYLIST;
			break;
		case ALL_LAST_VIEW:
			tableName = TABLE_LAST_VIEW;
			break;
		case SINGLE_LAST_VIEW:
			tableName = TABLE_LAST_VIEW;
			break;
		default:
			throw new IllegalArgumentException("Invalid Uri: " + uri);
		}
		// Single-item URIs are accepted here, but their id is ignored and the values go into a new
		// row. db.insert returns -1 on failure, for example a playlist_name that already exists
		// under the UNIQUE constraint.
		long rowId = db.insert(tableName, null, values);
		if (rowId > 0) {
			itemUri = ContentUris.withAppendedId(
					Uri.withAppendedPath(CONTENT_URI, tableName), rowId);
			getContext().getContentResolver().notifyChange(uri, null);
			Log.i(TAG, "INSERTED");
		} else {
			Log.i(TAG, "NOT INSERTED");
		}
		// Null when the insert failed.
		return itemUri;
	}

	@Override
	public boolean onCreate() {
		Log.d(TAG, "on create DB");
		// Constructing the helper does not open the database; that happens on the first
		// get*Database call.
		mDatabase = new AppDB(getContext());
		return true;
	}

	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		String tableName;
		switch (sUriMatcher.match(uri)) {
		case ALL_FAVORITE:
			tableName = TABLE_FAVORITE;
			break;
		case SINGLE_FAVORITE:
			tableName = TABLE_FAVORITE;
			String id = uri.getLastPathSegment();
			// For single-item queries, the URI id filters on _id. SQLiteQueryBuilder ANDs this
			// condition with any selection passed by the caller.
			queryBuilder.appendWhere("_id =" + id);
			break;
		case ALL_PLAYLIST:
			tableName = TABLE_PLAYLIST;
			break;
		case SINGLE_PLAYLIST:
			tableName = TABLE_PLAYLIST;
			id = uri.getLastPathSegment();
			queryBuilder.appendWhere("_id =" + id);
			break;
		case ALL_LAST_VIEW:
			tableName = TABLE_LAST_VIEW;
			break;
		case SINGLE_LAST_VIEW:
			tableName = TABLE_LAST_VIEW;
			id = uri.getLastPathSegment();
			queryBuilder.appendWhere("_id =" + id);
			break;
		default:
			throw new IllegalArgumentException("Invalid Uri: " + uri);
		}
		Log.i("query", tableName);
		// Only logs the selection; it does not change the query.
		if (selection != null && selectionArgs != null) {
			Log.i("query", selection);
			Log.i("query", Arrays.toString(selectionArgs));

		}
		queryBuilder.setTables(tableName);
		SQLiteDatabase db = mDatabase.getReadableDatabase();
		Cursor c = queryBuilder.query(db, projection, selection, selectionArgs,
				null, null, sortOrder);
		// Lets cursor observers learn of notifyChange calls made on this URI by insert, update or
		// delete.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	/**
	 * Update record(s) in the table matched by the Uri.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// Favorites is the default table, which is why the ALL_FAVORITE case leaves tb_name
		// unchanged.
		String tb_name = TABLE_FAVORITE;
		switch (sUriMatcher.match(uri)) {
		case ALL_FAVORITE:
			break;
		case SINGLE_FAVORITE:
			String id = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection)) {
				// Favorite rows are matched on track_id, not _id. For example, table_favorite/42
				// with selection "type = ?" becomes "type = ? AND track_id = 42".
				selection = TRACK_ID + " = " + id;
			} else {
				selection = selection + " AND " + TRACK_ID + " = " + id;
			}
			break;
		case ALL_PLAYLIST:
			tb_name = TABLE_PLAYLIST;
			break;
		case SINGLE_PLAYLIST:
			tb_name = TABLE_PLAYLIST;
			id = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection)) {
				// Playlist rows are matched on the _id row key.
				selection = _ID + " = " + id;
			} else {
				selection = selection + " AND " + _ID + " = " + id;
			}
			break;
		case ALL_LAST_VIEW:
			tb_name = TABLE_LAST_VIEW;
			break;
		case SINGLE_LAST_VIEW:
			tb_name = TABLE_LAST_VIEW;
			id = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection)) {
				selection = " _id = " + id;
			} else {
				selection = selection + " AND _id = " + id;
			}
			break;
		default:
			throw new IllegalArgumentException("Wrong URI: " + uri);
		}
		SQLiteDatabase db = mDatabase.getWritableDatabase();
		// cnt is the number of changed rows. Observers are notified even when it is zero.
		int cnt = db.update(tb_name, values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return cnt;
	}

	/**
	 * Delete record(s) in the table matched by the Uri.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String tb_name = TABLE_FAVORITE;
		switch (sUriMatcher.match(uri)) {
		case ALL_FAVORITE:
			tb_name = TABLE_FAVORITE;
			break;
		case SINGLE_FAVORITE:
			tb_name = TABLE_FAVORITE;
			String id = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection)) {
				selection = TRACK_ID + " = " + id;
			} else {
				selection = selection + " AND " + TRACK_ID + " = " + id;
			}
			break;
		case ALL_PLAYLIST:
			tb_name = TABLE_PLAYLIST;
			break;
		case SINGLE_PLAYLIST:
			tb_name = TABLE_PLAYLIST;
			id = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection)) {
				selection = _ID + " = " + id;
			} else {
				selection = selection + " AND " + _ID + " = " + id;
			}
			break;
		case ALL_LAST_VIEW:
			tb_name = TABLE_LAST_VIEW;
			break;
		case SINGLE_LAST_VIEW:
			tb_name = TABLE_LAST_VIEW;
			// Unlike update, which matches last-view rows by _id, delete matches them by track_id.
			String lastViewId = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection)) {
				selection = TRACK_ID + " = " + lastViewId;
			} else {
				selection = selection + " AND " + TRACK_ID + " = "
						+ lastViewId;
			}
			break;
		default:
			throw new IllegalArgumentException("Wrong URI: " + uri);
		}
		SQLiteDatabase db = mDatabase.getWritableDatabase();
		// With a null selection on an ALL_ URI, every row of the table is deleted.
		int cnt = db.delete(tb_name, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return cnt;
	}

	/**
	 * Define and implement methods for content type of Uri.
	 */
	@Override
	public String getType(Uri uri) {
		// dir types describe collection URIs and item types describe single-row URIs, following
		// the platform's cursor MIME convention.
		switch (sUriMatcher.match(uri)) {
		case ALL_FAVORITE:
			return "vnd.android.cursor.dir/vnd.endcodedev.all_favorite";
		case SINGLE_FAVORITE:
			return "vnd.android.cursor.item/vnd.endcodedev.single_favorite";
		case ALL_PLAYLIST:
			return "vnd.android.cursor.dir/vnd.endcodedev.all_playlist";
		case SINGLE_PLAYLIST:
			return "vnd.android.cursor.item/vnd.endcodedev.single_playlist";
		case ALL_LAST_VIEW:
			return "vnd.android.cursor.dir/vnd.endcodedev.all_last_view";
		case SINGLE_LAST_VIEW:
			return "vnd.android.cursor.item/vnd.endcodedev.single_last_view";
		}
		throw new IllegalArgumentException("Unsupported URI: " + uri);
	}

	/**
	 * Database helper class to be used to open/create/update SQLite database.
	 * All SQLite queries are fired via this class.
	 */
	private static class AppDB extends SQLiteOpenHelper {
		/**
		 * onUpgrade reruns onCreate, so raising this version only creates tables that are missing.
		 */
		public static final int DATABASE_VERSION = 1;
		public static final String DATABASE_NAME = "db_watch_video";

		public AppDB(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			// The UNIQUE playlist_name makes a second insert with the same name fail, so insert
			// returns null.
			db.execSQL("CREATE TABLE IF NOT EXISTS table_playlist ( _id INTEGER PRIMARY KEY AUTOINCREMENT,playlist_name VARCHAR UNIQUE);");
			// Both position columns default to 0, and date_added is set to the insertion time when
			// the caller omits it.
			db.execSQL("CREATE TABLE IF NOT EXISTS table_favorite ( _id INTEGER PRIMARY KEY AUTOINCREMENT, position_video INTEGER DEFAULT 0, position_playlist INTEGER DEFAULT 0, other VARCHAR, playlist_name VARCHAR, type VARCHAR, channel_id VARCHAR, channel_title VARCHAR, track_id VARCHAR, track_name VARCHAR, track_duration VARCHAR, stream VARCHAR, artwork VARCHAR, publishedAt VARCHAR, date_added DATETIME DEFAULT CURRENT_TIMESTAMP);");
			db.execSQL("CREATE TABLE IF NOT EXISTS table_last_view ( _id INTEGER PRIMARY KEY AUTOINCREMENT, other VARCHAR, track_id VARCHAR, date_added DATETIME DEFAULT CURRENT_TIMESTAMP);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.i(TAG, "on upgrade table");
			// Every statement uses IF NOT EXISTS, so existing tables and their columns are left
			// unchanged and only missing tables are created.
			onCreate(db);
		}
	}
}
