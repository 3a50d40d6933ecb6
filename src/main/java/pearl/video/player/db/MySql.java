/*
 * Reads a table_favorite row back into a Track.
 */
package pearl.video.player.db;

import android.database.Cursor;

import pearl.video.player.model.Track;

public class MySql {

	/** The Track of a table_favorite row. */
	public static Track initTrack(Cursor c) {
		// The cursor must already sit on a row; each field comes from the column
		// MenuActivitymain.insertRow stored it under, all as strings.
		Track track = new Track();
		track.setId(c.getString(c.getColumnIndex("track_id")));
		track.setTitle(c.getString(c.getColumnIndex("track_name")));
		track.setPath(c.getString(c.getColumnIndex("stream")));
		track.setType(c.getString(c.getColumnIndex("type")));
		track.setDuration(c.getString(c.getColumnIndex("track_duration")));
		track.setPublishedAt(c.getString(c.getColumnIndex("publishedAt")));
		track.setChannelId(c.getString(c.getColumnIndex("channel_id")));
		track.setChannelTitle(c.getString(c.getColumnIndex("channel_title")));
		return track;
	}
}
