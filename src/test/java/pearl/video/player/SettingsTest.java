/*
 * Opens SettingsActivity under Robolectric, finds preferences by key in the fragment at
 * android.R.id.content and calls their listeners directly. It then checks the static fields on
 * BaseActivity and the intents that the shadow application recorded. open must run before
 * restartOnClose, because it sets the screen that restartOnClose pauses, stops and destroys. Only
 * then does restartOnClose read the next started intent, which is null when nothing was started.
 */
package pearl.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import pearl.video.player.app.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * getNextStartedActivity takes intents off this shadow in order, so each check reads its own
     * intent.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private ActivityController<SettingsActivity> screen;

    private Preference open(String key) {
        // Every call builds a new activity and replaces screen.
        screen = Robolectric.buildActivity(SettingsActivity.class).setup();
        return ((PreferenceFragment) screen.get().getFragmentManager()
                .findFragmentById(android.R.id.content)).findPreference(key);
    }

    private static boolean change(Preference preference, Object newValue) {
        // Calls the listener directly, so its return value says whether the change was accepted.
        return preference.getOnPreferenceChangeListener().onPreferenceChange(preference, newValue);
    }

    private Intent restartOnClose() {
        screen.pause().stop().destroy();
        return app.getNextStartedActivity();
    }

    @Test
    public void layoutChangeSetsLayoutAndRestartsTheLauncherWhenClosed() {
        Preference layout = open("layout");
        assertEquals("List", layout.getSummary());
        // The value "1" sets sLayout to 1 and turns the summary from List to Grid.
        assertTrue(change(layout, "1"));
        assertEquals(1, BaseActivity.sLayout);
        assertEquals("Grid", layout.getSummary());
        Intent restart = restartOnClose();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The launcher restart clears the existing task.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        open("layout");
        // A screen closed with no change starts nothing.
        assertNull(restartOnClose());
    }

    @Test
    public void checkBoxesSetTheirFieldsAndRestartOnlyOnARealChange() {
        assertTrue(change(open("sleep_mode_off"), false));
        assertTrue(change(((PreferenceFragment) screen.get().getFragmentManager()
                .findFragmentById(android.R.id.content)).findPreference("switch_to_next_video"), false));
        assertFalse(BaseActivity.isSwitchNextVideo);
        // Neither of these two changes asks for a restart on close.
        assertNull(restartOnClose());

        change(open("main_video_viewer"), false);
        assertFalse(BaseActivity.isBuiltInVideoViewer);
        assertNull(restartOnClose());

        change(open("portrait_mode_off"), true);
        assertTrue(BaseActivity.isPortraitMode);
        // Of the changes here, only portrait_mode_off restarts MainActivity when the screen
        // closes.
        assertEquals(MainActivity.class.getName(), restartOnClose().getComponent().getClassName());
    }

    @Test
    public void shareAndRateStartTheirIntents() {
        Preference share = open("share_app");
        share.getOnPreferenceClickListener().onPreferenceClick(share);
        Intent chooser = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND intent that carries the store link as text; rating uses
        // the same link as the data of an ACTION_VIEW intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://market.android.com/details?id=pearl.video.player",
                send.getStringExtra(Intent.EXTRA_TEXT));

        Preference rate = open("rate_app");
        rate.getOnPreferenceClickListener().onPreferenceClick(rate);
        Intent view = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://market.android.com/details?id=pearl.video.player",
                view.getDataString());
    }
}
