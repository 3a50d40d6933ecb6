/*
 * Checks under Robolectric that saved preferences reach BaseActivity's static settings when MyApp
 * starts, and that a screen created after that applies portrait mode and keep-screen-on. A second
 * test checks the defaults when nothing is saved, and that the player volume starts at 100 and
 * reads back what was set.
 */
package pearl.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.MediaProviderStub;
import pearl.video.player.app.MyApp;
import pearl.video.player.model.Constant;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startRestoresSavedSettingsThatScreensApply() {
        MyApp app = MyApp.getInstance();
        // Saves the opposite of every default; layout is stored as the string "1", which the
        // assertion below expects as the int 1.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("main_video_viewer", false).putBoolean("switch_to_next_video", false)
                .putBoolean("portrait_mode_off", true).putBoolean("sleep_mode_off", true)
                .putInt(Constant.PREF_SEARCH_ORDERS, 2).putString("layout", "1").commit();
        // Calling onCreate again makes MyApp read the preferences that were just written.
        app.onCreate();
        assertFalse(BaseActivity.isBuiltInVideoViewer);
        assertFalse(BaseActivity.isSwitchNextVideo);
        assertTrue(BaseActivity.isPortraitMode);
        assertTrue(BaseActivity.isSleepMode);
        assertEquals(2, BaseActivity.sSortOrder);
        assertEquals(1, BaseActivity.sLayout);

        // Registers the MediaStore stub under the "media" authority, so MainActivity's video and
        // search queries have a provider to answer them.
        Robolectric.setupContentProvider(MediaProviderStub.class, "media");
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        // BaseActivity.onCreate sets these two effects from the flags restored above.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        assertTrue((screen.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void startWithNothingSavedKeepsDefaultsAndVolume() {
        // Expects the fields to hold their declared values, as no preferences are written in this
        // test.
        assertTrue(BaseActivity.isBuiltInVideoViewer);
        assertTrue(BaseActivity.isSwitchNextVideo);
        assertFalse(BaseActivity.isPortraitMode);
        assertFalse(BaseActivity.isSleepMode);
        assertEquals(0, BaseActivity.sLayout);
        MyApp app = MyApp.getInstance();
        assertEquals(100, app.getPlayerVolumeVideo());
        app.setPlayerVolumeVideo(40);
        assertEquals(40, app.getPlayerVolumeVideo());
    }
}
