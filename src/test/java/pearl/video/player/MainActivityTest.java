package pearl.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowApplication;

import host.MediaProviderStub;
import pearl.video.player.dragsortlist.DragSortListView;
import pearl.video.player.model.Track;

/**
 * Drives MainActivity under Robolectric against a MediaStore stub that holds three videos. The
 * tests go through the real track menu to write favourites and last-viewed rows, then check what
 * each page shows: titles, formatted durations, menu extras, drag reordering, search narrowing and
 * the grid layout. The fixed portrait size gives views real positions for the drag gesture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class MainActivityTest {

    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private ActivityController<MainActivity> controller;

    @Before
    public void fillMediaStore() {
        // Inserted before each test in this order. Sorted by title they read Beach day, Beach
        // party, Concert, and Concert is read back as id "2".
        Robolectric.setupContentProvider(MediaProviderStub.class, "media");
        video("Beach day", 125000);
        video("Concert", 3725000);
        video("Beach party", 60000);
    }

    /**
     * Durations are in milliseconds: 125000 is 125 s, shown as 2:05, and 3725000 is 3725 s, shown
     * as 1:02:05.
     */
    private static void video(String title, long durationMs) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("_data", "/videos/" + title + ".mp4");
        values.put("duration", durationMs);
        values.put("date_added", 1699963200L);
        values.put("bucket_id", "1");
        values.put("bucket_display_name", "videos");
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static void showPage(MainActivity screen, int page) {
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(page);
        // The spinner delivers onItemSelected later, so the main looper is idled before the grid
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(MainActivity screen, int position) {
        GridView grid = screen.findViewById(R.id.grid);
        // Builds a fresh row from the adapter, independent of which rows are laid out on screen.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static String titles(ListAdapter adapter, View parent) {
        StringBuilder titles = new StringBuilder();
        // Joins each row's title with ';', so the order of rows shows in one string.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, (android.view.ViewGroup) parent);
            titles.append(((TextView) row.findViewById(R.id.title)).getText()).append(';');
        }
        return titles.toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Clicks a row's menu button and returns the menu intent it starts. */
    private Intent menuOf(View row) {
        row.findViewById(R.id.menuButton).performClick();
        // The menu intent is taken off the queue of started activities, which also makes later
        // reads of that queue see only newer starts.
        Intent menu = app.getNextStartedActivity();
        assertEquals(MenuActivitymain.class.getName(), menu.getComponent().getClassName());
        return menu;
    }

    private static void click(Intent menuIntent, int button) {
        // Creates a real MenuActivitymain from the intent, so the click writes to the provider
        // just as a user's click would.
        Robolectric.buildActivity(MenuActivitymain.class, menuIntent).setup().get()
                .findViewById(button).performClick();
    }

    @Test
    public void videosPageShowsMediaStoreRowsAndOpensTheirMenu() {
        MainActivity screen = start();
        GridView grid = screen.findViewById(R.id.grid);
        // A 1-column grid is what sLayout 0 gives.
        assertEquals(1, grid.getNumColumns());
        assertEquals("Beach day;Beach party;Concert;", titles(grid.getAdapter(), grid));
        // Position 2 in title order is Concert.
        View row = row(screen, 2);
        assertEquals("Duratation: 1:02:05", text(row, R.id.time));
        assertEquals("Date: Nov 14, 2023", text(row, R.id.titlePublishedAt));

        Intent menu = menuOf(row);
        assertFalse(menu.getBooleanExtra("EXTRA_IS_FAVORITE", true));
        Track track = menu.getParcelableExtra("EXTRA_TRACK");
        assertEquals("2", track.getId());
        assertEquals("/videos/Concert.mp4", track.getPath());
        assertEquals("1:02:05", track.getDuration());
    }

    @Test
    public void favouritesAndLastViewedShowWhatTheTrackMenuWrote() {
        MainActivity screen = start();
        // Row 0 is Beach day; the same menu intent starts two separate menus, one to favourite it
        // and one to play it.
        Intent menu = menuOf(row(screen, 0));
        click(menu, R.id.favorite);
        click(menu, R.id.play);
        // Takes the player intent that play started off the queue, so menuOf below reads its own
        // menu intent.
        app.getNextStartedActivity();
        // Reruns onPause and onResume, as returning from the menu does, so the current page is
        // queried again.
        controller.pause().resume();

        showPage(screen, MainActivity.PAGE_FAVORITES);
        View row = row(screen, 0);
        assertEquals("Beach day", text(row, R.id.title));
        assertEquals("2:05", text(row, R.id.time));
        Intent favorite = menuOf(row);
        assertTrue(favorite.getBooleanExtra("EXTRA_IS_FAVORITE", false));
        // No playlist extra was given to the menu that added the row, so it went to the default
        // favourites playlist, whose name reads "Favourites" here.
        assertEquals("Favourites", favorite.getStringExtra("EXTRA_PLAYLIST_NAME"));
        assertEquals("1", ((Track) favorite.getParcelableExtra("EXTRA_TRACK")).getId());

        showPage(screen, MainActivity.PAGE_LAST_VIEW);
        Intent lastView = menuOf(row(screen, 0));
        assertTrue(lastView.getBooleanExtra("EXTRA_FROM_LAST_VIEW", false));
        assertEquals("Beach day", ((Track) lastView.getParcelableExtra("EXTRA_TRACK")).getTitle());
        click(lastView, R.id.removeLastView);
        // The resume re-queries the last-viewed page, which is now empty.
        controller.pause().resume();
        assertEquals(0, ((GridView) screen.findViewById(R.id.grid)).getAdapter().getCount());
    }

    @Test
    public void dragOnOrderPageChangesTheFavouritesOrder() {
        MainActivity screen = start();
        for (int i = 0; i < 3; i++) {
            // Favourites rows 0, 1 and 2 in title order, so they are inserted as Beach day, Beach
            // party, Concert.
            click(menuOf(row(screen, i)), R.id.favorite);
        }
        showPage(screen, MainActivity.PAGE_ORDER_FAVORITES);
        DragSortListView list = screen.findViewById(R.id.dragList);
        assertEquals("Beach day;Beach party;Concert;", titles(list.getAdapter(), list));
        long time = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // Adding 5 pixels puts each point inside a row rather than on its top edge.
        float fromY = list.getChildAt(0).getTop() + 5;
        float toY = list.getChildAt(2).getTop() + 5;
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // DragSortListView ignores the move; only the down and up positions decide the drop.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, toY, 0));
        // The drop is drop(0, 2), which turns order [0, 1, 2] into [1, 2, 0].
        assertEquals("Beach party;Concert;Beach day;", titles(list.getAdapter(), list));

        // Leaving the order page calls saveOrder before the favourites query, so the dragged order
        // is read back from position_video.
        showPage(screen, MainActivity.PAGE_FAVORITES);
        GridView grid = screen.findViewById(R.id.grid);
        assertEquals("Beach party;Concert;Beach day;", titles(grid.getAdapter(), grid));
    }

    @Test
    public void searchSuggestsMatchingTitlesAndShowsTheChosenVideo() throws Exception {
        MainActivity screen = start();
        AutoCompleteTextView search = screen.findViewById(R.id.search);
        search.setText("each");
        ListAdapter suggestions = search.getAdapter();
        // Filtering runs on a worker thread, so the test sleeps and idles the main looper up to
        // 100 times, about two seconds, until suggestions appear.
        for (int i = 0; i < 100 && suggestions.getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Beach day;Beach party;", titles(suggestions, search.getRootView()));

        // Calls the click listener directly with Beach party's MediaStore id, which narrows the
        // videos page to that one row.
        search.getOnItemClickListener().onItemClick(null, null, 1, suggestions.getItemId(1));
        GridView grid = screen.findViewById(R.id.grid);
        assertEquals("Beach party;", titles(grid.getAdapter(), grid));
    }

    @Test
    public void gridLayoutGivesTwoColumnsOfGridRowsAndSettingsOpens() {
        // Set before start because the column count is read only in onCreate.
        BaseActivity.sLayout = 1;
        MainActivity screen = start();
        assertEquals(2, ((GridView) screen.findViewById(R.id.grid)).getNumColumns());
        // Row 0's root is a vertical LinearLayout in the grid layout.
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) row(screen, 0)).getOrientation());

        // Any menu item opens the settings screen, since onOptionsItemSelected never looks at the
        // item.
        screen.onOptionsItemSelected(new RoboMenuItem());
        assertEquals("pearl.video.player.app.SettingsActivity",
                app.getNextStartedActivity().getComponent().getClassName());
    }
}
