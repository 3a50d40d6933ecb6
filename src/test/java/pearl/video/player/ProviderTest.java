/*
 * Exercises MyProvider through the application's ContentResolver, pinning down how each table
 * reads the number that ends an item URI. Favorites take it as the row id to query but as the
 * track id to update or delete. Playlists take the row id throughout, and last_view takes the row
 * id to update and the track id to delete. The counts assume each test starts with empty tables.
 */
package pearl.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pearl.video.player.db.MyProvider;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Builds a favorite whose track_name comes from the track id, so "7" gives "Video 7".
     */
    private ContentValues favorite(String playlist, String trackId) {
        ContentValues values = new ContentValues();
        values.put("playlist_name", playlist);
        values.put("track_id", trackId);
        values.put("track_name", "Video " + trackId);
        return values;
    }

    private int count(Uri uri, String selection, String... args) {
        try (Cursor c = resolver.query(uri, null, selection, args, null)) {
            return c.getCount();
        }
    }

    @Test
    public void favoritesItemUriIsRowIdForQueryAndTrackIdForUpdateAndDelete() {
        // Two rows share track 7 in different playlists, so an item URI ending in 7 that is read
        // as a track id matches both of them.
        Uri inserted = resolver.insert(MyProvider.FAVORITE_URI, favorite("Favourites", "7"));
        resolver.insert(MyProvider.FAVORITE_URI, favorite("Trips", "7"));
        // Only one row, Video 7, comes back, so the query took the inserted URI's number as a row
        // id; a track-id match would return two.
        try (Cursor c = resolver.query(inserted, null, null, null, null)) {
            c.moveToFirst();
            assertEquals("Video 7", c.getString(c.getColumnIndex("track_name")));
            assertEquals(1, c.getCount());
        }
        ContentValues rename = new ContentValues();
        rename.put("track_name", "Renamed");
        Uri track = Uri.withAppendedPath(MyProvider.FAVORITE_URI, "7");
        // The selection narrows the two track-7 rows to the Trips one, so exactly one row is
        // renamed.
        assertEquals(1, resolver.update(track, rename, "playlist_name = ?", new String[] { "Trips" }));
        assertEquals(1, count(MyProvider.FAVORITE_URI, "track_name = ?", "Renamed"));
        assertEquals(1, resolver.delete(track, "playlist_name = ?", new String[] { "Favourites" }));
        assertEquals(1, count(MyProvider.FAVORITE_URI, null));
        // Only the renamed Trips row is left, and the dir URI with no selection deletes it.
        assertEquals(1, resolver.delete(MyProvider.FAVORITE_URI, null, null));
    }

    @Test
    public void playlistNamesAreUniqueAndItemUriIsRowId() {
        ContentValues values = new ContentValues();
        values.put("playlist_name", "Trips");
        Uri inserted = resolver.insert(MyProvider.PLAYLIST_URI, values);
        assertNotNull(inserted);
        // A second insert with the same name gives null instead of throwing, so playlist names
        // stay unique.
        assertNull(resolver.insert(MyProvider.PLAYLIST_URI, values));
        Uri playlist = inserted;
        values.put("playlist_name", "Walks");
        assertEquals(1, resolver.update(playlist, values, null, null));
        assertEquals(1, count(playlist, "playlist_name = ?", "Walks"));
        assertEquals(1, resolver.delete(playlist, null, null));
        assertEquals(0, count(MyProvider.PLAYLIST_URI, null));
    }

    @Test
    public void lastViewItemUriIsRowIdForUpdateAndTrackIdForDelete() {
        ContentValues values = new ContentValues();
        values.put("track_id", "9");
        Uri lastView = resolver.insert(MyProvider.LAST_VIEW_URI, values);
        values.put("other", "seen");
        // The returned URI carries the row id, and the update adds other = seen to that row.
        assertEquals(1, resolver.update(lastView, values, null, null));
        assertEquals(1, count(MyProvider.LAST_VIEW_URI, "other = ?", "seen"));
        // Deletes on this table take the track id, so the path ends in the inserted 9 rather than
        // the row id.
        assertEquals(1, resolver.delete(Uri.withAppendedPath(MyProvider.LAST_VIEW_URI, "9"), null, null));
        assertEquals(0, count(MyProvider.LAST_VIEW_URI, null));
    }

    @Test
    public void typesAndUnknownUris() {
        assertEquals("vnd.android.cursor.dir/vnd.endcodedev.all_favorite",
                resolver.getType(MyProvider.FAVORITE_URI));
        assertEquals("vnd.android.cursor.item/vnd.endcodedev.single_playlist",
                resolver.getType(Uri.withAppendedPath(MyProvider.PLAYLIST_URI, "3")));
        assertEquals("vnd.android.cursor.item/vnd.endcodedev.single_last_view",
                resolver.getType(Uri.withAppendedPath(MyProvider.LAST_VIEW_URI, "3")));
        Uri unknown = Uri.withAppendedPath(MyProvider.CONTENT_URI, "table_other");
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(unknown, new ContentValues()));
        // An item URI whose last segment is not a number is rejected just like an unknown table.
        assertThrows(IllegalArgumentException.class,
                () -> resolver.query(Uri.withAppendedPath(MyProvider.FAVORITE_URI, "x"), null, null, null, null));
    }
}
