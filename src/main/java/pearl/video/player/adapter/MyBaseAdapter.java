/*
 * Base ArrayAdapter for Track lists that keeps the host activity, a layout inflater, the app
 * singleton and its image helper ready for subclasses. Both constructors pass 0 as the row
 * resource, so the inherited getView has no row layout to inflate, and rows have to come from an
 * override.
 */
package pearl.video.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import pearl.video.player.BaseActivity;
import pearl.video.player.app.MyApp;
import pearl.video.player.model.Track;
import pearl.video.player.utils.MyImageUtil;

public class MyBaseAdapter extends ArrayAdapter<Track> {

	protected static final String TAG = "MyBaseAdapter";

	protected BaseActivity ctx;

	protected LayoutInflater mInflater;

	protected MyApp app;

	protected MyImageUtil mImageUtil;

	public MyBaseAdapter(Context context) {
		super(context, 0);
		// The cast requires the context to be a BaseActivity, or construction throws a
		// ClassCastException.
		ctx = (BaseActivity) context;
		mInflater = LayoutInflater.from(context);
		app = MyApp.getInstance();
		mImageUtil = app.getMyImageUtil();

	}

	public MyBaseAdapter(Context context, ArrayList<Track> list) {
		// ArrayAdapter keeps this list as its backing store, so add() and remove() on the adapter
		// change the caller's list.
		super(context, 0, list);
		ctx = (BaseActivity) context;
		mInflater = LayoutInflater.from(context);
		app = MyApp.getInstance();
		mImageUtil = app.getMyImageUtil();
	}


}
