/*
 * Sets an ImageView to a frame taken from a local video file; the context is not used.
 */
package pearl.video.player.utils;

import android.content.Context;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

public class MyImageUtil {

	public MyImageUtil(Context context) {
	}

	/** Shows the thumbnail made from the video file at path. */
	public void loadImageLocalVideo(String path, ImageView image) {
		// Decodes on the calling thread; a null bitmap, returned when no frame can be made, clears
		// the image.
		image.setImageBitmap(ThumbnailUtils.createVideoThumbnail(path,
				MediaStore.Images.Thumbnails.MINI_KIND));
	}
}
