/*
 * Holds eight string fields and crosses activity boundaries as an Intent extra through Parcelable.
 * A MediaStore video uses its _ID as id, which the track menu parses as a long. Playlist rows fill
 * the same fields from table_favorite columns through MySql. Duration is already formatted text,
 * such as "2:05".
 */
package pearl.video.player.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video as the lists and the track menu hand it on: a device video or a table_favorite row.
 */
public class Track implements Parcelable {

	private String id;
	private String title;
	private String path;
	private String type;
	private String duration;
	private String publishedAt;
	private String channelId;
	private String channelTitle;

	public Track() {
	}

	/**
	 * Reads must follow the exact order of writeToParcel, or fields land in the wrong place.
	 */
	private Track(Parcel in) {
		id = in.readString();
		title = in.readString();
		path = in.readString();
		type = in.readString();
		duration = in.readString();
		publishedAt = in.readString();
		channelId = in.readString();
		channelTitle = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Every field, null included, is written as a string, in the order the private constructor
		// reads them.
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(path);
		dest.writeString(type);
		dest.writeString(duration);
		dest.writeString(publishedAt);
		dest.writeString(channelId);
		dest.writeString(channelTitle);
	}

	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors.
		return 0;
	}

	/**
	 * Parcelable needs this static field so getParcelableExtra can rebuild a Track from an Intent.
	 */
	public static final Creator<Track> CREATOR = new Creator<Track>() {
		@Override
		public Track createFromParcel(Parcel in) {
			return new Track(in);
		}

		@Override
		public Track[] newArray(int size) {
			return new Track[size];
		}
	};

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getPublishedAt() {
		return publishedAt;
	}

	public void setPublishedAt(String publishedAt) {
		this.publishedAt = publishedAt;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelTitle() {
		return channelTitle;
	}

	public void setChannelTitle(String channelTitle) {
		this.channelTitle = channelTitle;
	}
}
