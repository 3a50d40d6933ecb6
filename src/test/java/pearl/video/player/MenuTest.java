/*
 * Opens MenuActivitymain directly with a hand-made Track and checks, for each button, what lands
 * in MyProvider's table and what intent is started. Every click must finish the menu. trackIds
 * reads a playlist's track ids in a given order to check favourites and the newest-first
 * last-viewed list.
 */
package pearl.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pearl.video.player.app.MyApp;
import pearl.video.player.db.MyProvider;
import pearl.video.player.model.Constant;
import pearl.video.player.model.Track;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * The id is numeric because play parses it into the MediaStore content URI.
     */
    private static Track track(String id) {
        Track track = new Track();
        track.setId(id);
        track.setTitle("Video " + id);
        track.setPath("/videos/" + id + ".mp4");
        track.setType("media");
        track.setDuration("2:05");
        return track;
    }

    private static MenuActivitymain open(Track track, boolean fromLastView) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuActivitymain.class)
                .putExtra("EXTRA_TRACK", track)
                .putExtra("EXTRA_IS_FAVORITE", false)
                .putExtra("EXTRA_FROM_LAST_VIEW", fromLastView);
        return Robolectric.buildActivity(MenuActivitymain.class, intent).setup().get();
    }

    private static Button click(MenuActivitymain menu, int id) {
        Button button = menu.findViewById(id);
        button.performClick();
        assertTrue(menu.isFinishing());
        return button;
    }

    private static String trackIds(String playlist, String sortOrder) {
        StringBuilder ids = new StringBuilder();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                MyProvider.FAVORITE_URI, null, "playlist_name = ?", new String[] { playlist }, sortOrder)) {
            while (c.moveToNext()) {
                ids.append(c.getString(c.getColumnIndex("track_id"))).append(' ');
            }
        }
        // Ids are joined by spaces, so an empty playlist gives "".
        return ids.toString().trim();
    }

    @Test
    public void addsAndRemovesAFavourite() {
        // The label was set when the menu opened, so it shows the state before the click: first
        // "Add", then "Remove" once the map holds the track.
        assertEquals("Add to favourites", click(open(track("42"), false), R.id.favorite).getText());
        assertEquals("42", trackIds("Favourites", null));
        assertTrue(MyApp.getInstance().isFavorite(track("42")));

        assertEquals("Remove from favourites", click(open(track("42"), false), R.id.favorite).getText());
        assertEquals("", trackIds("Favourites", null));
        assertFalse(MyApp.getInstance().isFavorite(track("42")));
    }

    @Test
    public void playKeepsEachTrackOnceNewestFirstAndViewsItsContentUri() {
        click(open(track("42"), false), R.id.play);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://media/external/video/media/42", view.getDataString());
        assertEquals("video/*", view.getType());
        click(open(track("43"), false), R.id.play);
        click(open(track("42"), false), R.id.play);
        // The second play of 42 deletes its older row and inserts a newer one, so newest first
        // reads "42 43" with one row each.
        assertEquals("42 43", trackIds(Constant.LAST_VIEW_PLAYLIST, "_id DESC"));

        BaseActivity.isBuiltInVideoViewer = false;
        click(open(track("43"), false), R.id.play);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // With the flag false, the view intent travels inside the chooser as EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("content://media/external/video/media/43",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void removesFromLastViewedOnlyWhenOpenedFromThere() {
        MenuActivitymain menu = open(track("42"), false);
        // The menu is not opened from last viewed, so the button keeps the layout's GONE.
        assertEquals(View.GONE, menu.findViewById(R.id.removeLastView).getVisibility());
        click(menu, R.id.play);
        click(open(track("42"), true), R.id.removeLastView);
        // The play above added the row, and the menu opened from last viewed removed it.
        assertEquals("", trackIds(Constant.LAST_VIEW_PLAYLIST, null));
    }
}
