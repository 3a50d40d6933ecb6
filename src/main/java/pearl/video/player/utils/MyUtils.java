/*
 * Static helpers for reading preferences, restarting the launcher task and turning seconds into
 * display text.
 */
package pearl.video.player.utils;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class MyUtils {

	public static int getGlobalPrefInt(Context ctx, String key, int defValue) {
		// Reads from the default shared preferences, the same file the settings screen writes.
		return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(key, defValue);
	}

	/**
	 * Starts the launcher screen again in a cleared task, so every screen is made anew with the
	 * current settings.
	 */
	public static void restartApplication(Context ctx) {
		Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		ctx.startActivity(intent);
	}

	/** m:ss, or h:mm:ss from an hour on: 125 gives 2:05. */
	public static String secondsToString(long seconds) {
		// Example: 3725 seconds gives hours 1, then 3725 / 60 % 60 = 2 and 3725 % 60 = 5, so the
		// result is "1:02:05". Under an hour, minutes are not wrapped.
		long hours = seconds / 3600;
		if (hours > 0) {
			// Locale.US keeps the digits ASCII whatever the device language.
			return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
		}
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}

	/** The date of a time given in seconds since the epoch. */
	public static String convertDateToString(long seconds) {
		// Converts seconds to milliseconds for Date, then formats the date in the device's default
		// locale and time zone.
		return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(seconds * 1000));
	}
}
