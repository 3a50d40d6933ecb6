/*
 * Keeps the app's settings in static fields that every screen shares, and applies two of them as
 * each screen that extends this class is created.
 */
package pearl.video.player;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

/**
 * Base of the app's screens. MyApp copies the saved settings into these fields at start and
 * SettingsActivity changes them; portrait and sleep mode take effect as a screen is created.
 */
public class BaseActivity extends FragmentActivity {

	public static boolean isBuiltInVideoViewer = true;
	public static boolean isSwitchNextVideo = true;
	public static boolean isPortraitMode;
	/** Set by the "sleep mode off" box: the screen stays on. */
	public static boolean isSleepMode;
	public static int sSortOrder;
	/** 0 shows lists, any other value grids. */
	public static int sLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Orientation and keep-screen-on are only set when a screen is created and never cleared,
		// so a changed flag shows on screens made afterwards.
		if (isPortraitMode) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		if (isSleepMode) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
}
