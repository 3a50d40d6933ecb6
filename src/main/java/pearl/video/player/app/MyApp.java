/*
 * Application class that runs once per process and holds app-wide state. It installs multidex,
 * records itself as a static singleton and builds the shared image helper. It then copies stored
 * preferences into static fields on BaseActivity, so other code reads those flags directly instead
 * of going to storage. It also keeps an in-memory favorites map from track id to type, and reads
 * and writes the stored video volume.
 */
package pearl.video.player.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;

import java.util.concurrent.ConcurrentHashMap;

import pearl.video.player.BaseActivity;
import pearl.video.player.model.Constant;
import pearl.video.player.model.Track;
import pearl.video.player.utils.MyImageUtil;
import pearl.video.player.utils.MyUtils;

public class MyApp extends Application {
	
	/**
	 * Assigned in initState during onCreate, so getInstance returns null for any caller that runs
	 * before the Application's onCreate.
	 */
	private static MyApp instance;
	private ConcurrentHashMap<String, String> mFavoriteMap = new ConcurrentHashMap<String, String>();
	private MyImageUtil mMyImageUtil;
	
	@Override
	public void onCreate() {
		super.onCreate();
		initState();
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex.install has to run here, before onCreate, so classes from secondary dex files
		// can be loaded by everything that follows.
		MultiDex.install(this);
	}
	
	public MyImageUtil getMyImageUtil() {
		return mMyImageUtil;
	}
	
	private void initState() {
		instance = this;
		mMyImageUtil = new MyImageUtil(this);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		BaseActivity.isBuiltInVideoViewer = pref.getBoolean("main_video_viewer",
				true);
		BaseActivity.isSwitchNextVideo = pref.getBoolean("switch_to_next_video", true);
		BaseActivity.isPortraitMode = pref.getBoolean("portrait_mode_off", false);
		BaseActivity.isSleepMode = pref.getBoolean("sleep_mode_off", false);
		BaseActivity.sSortOrder = MyUtils.getGlobalPrefInt(this, Constant.PREF_SEARCH_ORDERS, 0);
		// The layout preference is stored as a string. Integer.valueOf throws
		// NumberFormatException if the stored text is not a whole number.
		BaseActivity.sLayout = Integer.valueOf(pref.getString("layout", "0"));
	}
	
	public static MyApp getInstance() {
		return instance;
	}
	
	public ConcurrentHashMap<String, String> getFavoriteMap() {
		return mFavoriteMap;
	}
	
	public void addToFavoriteMap(Track track) {
		// putIfAbsent keeps the first type recorded for an id, so adding the same track again does
		// not overwrite it.
		mFavoriteMap.putIfAbsent(track.getId(), track.getType());
	}
	
	public void removeFromFavoriteMap(Track track) {
		mFavoriteMap.remove(track.getId());
	}
	
	public void removeFromFavoriteMap(String id) {
		// Concatenating with "" turns a null id into the text "null".
		// ConcurrentHashMap.remove(null) would throw NullPointerException instead.
		mFavoriteMap.remove("" + id);
	}
	
	public boolean isFavorite(Track track) {
		return mFavoriteMap.containsKey(track.getId());
	}
	
	public boolean isFavoriteChannel(String id) {
		return mFavoriteMap.containsKey(id);
	}

	public void clearFavoriteMap() {
		mFavoriteMap.clear();
	}

	public void addToFavoriteMap(String id, String type) {
		mFavoriteMap.putIfAbsent(id, type);
	}

	public int getPlayerVolumeVideo() {
		return getPref(this).getInt("player_volum_video", 100);
	}

	private SharedPreferences getPref(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	public void setPlayerVolumeVideo(int progress) {
		// commit writes synchronously on the calling thread. The getter falls back to 100 until a
		// value has been stored.
		getPref(this).edit().putInt("player_volum_video", progress).commit();
		
	}
	
}
