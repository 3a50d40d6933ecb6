/*
 * Checks MyUtils' time and date formatting, and how DragListAdapter's drop reorders rows while
 * keeping its id list in step.
 */
package pearl.video.player;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.MatrixCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pearl.video.player.adapter.DragListAdapter;
import pearl.video.player.utils.MyUtils;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void durationsAndDates() {
        assertEquals("0:59", MyUtils.secondsToString(59));
        // Below an hour, minutes are unpadded and seconds have two digits; hours appear from 3600,
        // so 36125 = 10 h 2 min 5 s gives "10:02:05".
        assertEquals("2:05", MyUtils.secondsToString(125));
        assertEquals("1:00:00", MyUtils.secondsToString(3600));
        assertEquals("10:02:05", MyUtils.secondsToString(36125));
        // The argument is in seconds; 1699963200 is noon UTC, so any zone within twelve hours of
        // UTC gives Nov 14.
        assertEquals("Nov 14, 2023", MyUtils.convertDateToString(1699963200L));
    }

    private static String order(DragListAdapter adapter) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.append(((Cursor) adapter.getItem(i)).getString(0));
        }
        // The _id column, read in adapter order, must equal the joined drag model.
        assertEquals(String.join("", adapter.getDragModel()), ids.toString());
        return ids.toString();
    }

    @Test
    public void dropMovesARowDownOrUpAndKeepsTheIdListInStep() {
        MatrixCursor rows = new MatrixCursor(new String[] { "_id", "track_name", "stream" });
        for (int id = 1; id <= 4; id++) {
            rows.addRow(new Object[] { id, "Video " + id, "/videos/" + id + ".mp4" });
        }
        DragListAdapter adapter = new DragListAdapter(RuntimeEnvironment.getApplication(),
                R.layout.row_drag, rows, new String[] { "track_name" }, new int[] { R.id.title }, 0);
        // drop(0, 2) moves the first row to index 2, so 1234 becomes 2314; drop(3, 1) then makes
        // 2431.
        adapter.drop(0, 2);
        assertEquals("2314", order(adapter));
        adapter.drop(3, 1);
        assertEquals("2431", order(adapter));
        assertEquals(4, adapter.getItemId(1));
    }
}
