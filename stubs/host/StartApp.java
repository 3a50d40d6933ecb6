/*
 * The host's part of starting the app here: fills the media-store stand-in from the video files
 * of the folder -Dvideos names, starts the launcher that the manifest declares under Robolectric,
 * prints the rows the screen shows and writes a PNG of it (-Dpng, default target/screen.png).
 *   mvn -B test -Dtest=StartApp -Dvideos=/path/to/folder
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import pearl.video.player.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class StartApp {

    /** Registers the stand-in and adds a row for each file in the folder. */
    public static void fillMediaStore(File folder) throws Exception {
        // Registers MediaProviderStub under the "media" authority, so inserts and queries on
        // MediaStore URIs here reach its single in-memory table instead of the platform's media
        // store.
        Robolectric.setupContentProvider(MediaProviderStub.class, "media");
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            File file = files[i];
            if (!file.isFile()) {
                continue;
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(file.getPath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            ContentValues values = new ContentValues();
            values.put("title", file.getName().replaceFirst("\\.[^.]*$", ""));
            values.put("_data", file.getPath());
            values.put("duration", duration == null ? 0 : Long.parseLong(duration));
            values.put("date_added", file.lastModified() / 1000);
            values.put("bucket_id", String.valueOf(folder.getPath().hashCode()));
            values.put("bucket_display_name", folder.getName());
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    /** The launcher activity of the manifest, created, started and resumed. */
    @SuppressWarnings("unchecked")
    public static Activity startLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<Activity> launcher = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void start() throws Exception {
        fillMediaStore(new File(System.getProperty("videos", ".")));
        Activity activity = startLauncher();
        GridView grid = activity.findViewById(R.id.grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            System.out.println(((TextView) row.findViewById(R.id.title)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.time)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.titlePublishedAt)).getText());
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("png", "target/screen.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }
}
