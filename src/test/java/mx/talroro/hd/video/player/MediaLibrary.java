package mx.talroro.hd.video.player;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import mx.talroro.hd.video.player.stubs.MediaStoreProvider;

/**
 * The host's side for the app: the media-store stand-in with video rows, each video's duration
 * registered with the host's MediaPlayer, and the rows a list shows.
 */
public final class MediaLibrary {

    private MediaLibrary() {
    }

    public static void open() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** Writes a file of the given size under external storage and adds it as a video. */
    public static File add(Context context, String folder, String title, long durationMs, int bytes) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, title + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        add(context, file, title, durationMs);
        return file;
    }

    public static void add(Context context, File file, String title, long durationMs) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.TITLE, title);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.DURATION, durationMs);
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.fromFile(file)),
                new ShadowMediaPlayer.MediaInfo((int) durationMs, 0));
    }

    /** Runs the main looper until the condition holds: a list filter works on a thread of its own. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        } while (!condition.call() && System.currentTimeMillis() < end && sleep());
    }

    private static boolean sleep() throws InterruptedException {
        Thread.sleep(10);
        return true;
    }

    /** Each row's texts, joined by " | ", in the order the list shows them. */
    public static List<String> rows(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : new int[]{R.id.tvVideoTitle, R.id.tvVideoTime, R.id.tvSize}) {
                TextView text = list.getChildAt(i).findViewById(id);
                if (text != null) {
                    row.append(row.length() > 0 ? " | " : "").append(text.getText());
                }
            }
            rows.add(row.toString());
        }
        return rows;
    }
}
