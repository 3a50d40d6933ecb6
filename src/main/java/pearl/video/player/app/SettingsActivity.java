/*
 * Settings screen that hosts SettingsFragment, which loads the settings XML and wires a listener
 * to each entry. Each listener copies the new value into the matching static field on
 * BaseActivity, so running code sees it at once, while the preference framework stores it. Layout,
 * sleep mode and portrait mode changes set the shared static isRestartApp flag. When the activity
 * is destroyed, that flag is cleared and the app is restarted so those settings take effect. Two
 * further entries open a share chooser and the store page for this package.
 */
package pearl.video.player.app;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.widget.TextView;

import pearl.video.player.BaseActivity;
import pearl.video.player.R;
import pearl.video.player.utils.MyUtils;

public class SettingsActivity extends PreferenceActivity {

	/**
	 * Static so the listeners in the static nested fragment can set it. It is cleared before the
	 * restart so a later visit to this screen does not restart again.
	 */
	private static boolean isRestartApp = false;

	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void onCreate(Bundle savedInstanceState) {
		// The action bar is styled before super.onCreate. The title view is looked up through the
		// platform id "action_bar_title", and when that lookup finds nothing, setTextColor throws.
		// The empty catch absorbs that, and the background set just before it still applies.
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			try {
				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setDisplayShowTitleEnabled(true);
				int titleId = getResources().getIdentifier("action_bar_title",
				        "id", "android");
				TextView abTitle = (TextView) findViewById(titleId);
				actionBar.setBackgroundDrawable(new ColorDrawable(0xFFF2F2F2));
				abTitle.setTextColor(Color.BLACK);
			} catch (Exception e) {
			}
		}
		super.onCreate(savedInstanceState);
		// The fragment replaces android.R.id.content, so it fills the whole activity.
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new SettingsFragment()).commit();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (isRestartApp) {
			isRestartApp = false;
			MyUtils.restartApplication(this);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			// Up only finishes the activity. Any pending restart then happens in onDestroy.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public static class SettingsFragment extends PreferenceFragment {

		protected static final String TAG = "MySettings";

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			addPreferencesFromResource(R.xml.settings);

			final String[] entries_layout = getResources().getStringArray(
					R.array.entries_layout);

			final ListPreference layout = (ListPreference) findPreference("layout");
			// The stored value is used as an index into entries_layout, so the values must be "0",
			// "1" and so on, in the same order as the array. For example, a value of "1" shows the
			// second entry's label.
			layout.setSummary(entries_layout[Integer.valueOf(layout.getValue())]);
			layout.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					Integer val = Integer.valueOf(newValue.toString());
					// A restart is requested without comparing against the old layout, unlike the
					// sleep and portrait handlers, which compare first.
					isRestartApp = true;
					BaseActivity.sLayout = val;
					((ListPreference) preference).setSummary(entries_layout[val]);

					// Returning true lets the framework store the new value.
					return true;
				}
			});

			CheckBoxPreference sleep_mode = (CheckBoxPreference) findPreference("sleep_mode_off");
			sleep_mode.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

				@Override
				public boolean onPreferenceChange(Preference preference,
						Object newValue) {
					final boolean result = (Boolean)newValue;
					// A restart is requested only when the new value differs from the current
					// static flag.
					if (BaseActivity.isSleepMode != result) {
						isRestartApp = true;
					}
					BaseActivity.isSleepMode = result;
					return true;
				}
			});

			CheckBoxPreference switch_to_next_video = (CheckBoxPreference) findPreference("switch_to_next_video");
			switch_to_next_video.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

				@Override
				public boolean onPreferenceChange(Preference preference,
						Object newValue) {
					// Takes effect through the static flag alone; no restart is requested.
					final boolean result = (Boolean)newValue;
					BaseActivity.isSwitchNextVideo = result;
					return true;
				}
			});

			CheckBoxPreference portrait_mode = (CheckBoxPreference) findPreference("portrait_mode_off");
			portrait_mode.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

				@Override
				public boolean onPreferenceChange(Preference preference,
						Object newValue) {
					final boolean result = (Boolean)newValue;
					if (BaseActivity.isPortraitMode != result) {
						isRestartApp = true;
					}
					BaseActivity.isPortraitMode = result;
					return true;
				}
			});

			CheckBoxPreference main_video_viewer = (CheckBoxPreference) findPreference("main_video_viewer");
			main_video_viewer.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

				@Override
				public boolean onPreferenceChange(Preference preference,
						Object newValue) {
					final boolean result = (Boolean)newValue;
					// Updated through the static flag only, with no restart.
					BaseActivity.isBuiltInVideoViewer = result;
					return true;
				}
			});
			String scrTitle = getString(R.string.settings_video_viewer_summary);
			Spannable sbt = new SpannableString(scrTitle);
			// The span runs from 0 to the full length, so the entire summary is drawn in white.
			sbt.setSpan(new ForegroundColorSpan(Color.WHITE), 0, sbt.length(), 0);
			main_video_viewer.setSummary(sbt);
			Preference share_app = findPreference("share_app");
			share_app.setOnPreferenceClickListener(new OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
							getString(R.string.settings_share_app_summary));
					// The shared text is a store link built from this app's own package name.
					sharingIntent.putExtra(
							Intent.EXTRA_TEXT,
							"https://market.android.com/details?id="
									+ getActivity().getPackageName());
					startActivity(Intent.createChooser(sharingIntent,
							getString(R.string.settings_share_app)));
					// Returning false reports that this listener did not consume the click.
					return false;
				}
			});
			Preference rate_app = findPreference("rate_app");
			rate_app.setOnPreferenceClickListener(new OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {
					String url = "https://market.android.com/details?id="
							+ getActivity().getPackageName();
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(browserIntent);

					// Same store link as the share entry, opened directly with ACTION_VIEW.
					return false;
				}
			});
		}
	}

}
