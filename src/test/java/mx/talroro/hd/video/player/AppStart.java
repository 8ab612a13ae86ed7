/*
 * Builds a media library from every .mp4 file found under a folder, then starts the launcher
 * activity and prints the rows of its list. It makes no assertions, so it fails only when a file
 * cannot be parsed or the launch itself throws.
 */
package mx.talroro.hd.video.player;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.MovieHeaderBox;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, as a device would, on the .mp4 files of a folder (-Dvideos=DIR):
 * puts each file into the media store with its duration, starts the launcher activity that the
 * manifest names and prints what its list shows, row by row.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MediaLibrary.open();
        for (File file : videos(new File(System.getProperty("videos", ".")), new ArrayList<File>())) {
            try (IsoFile iso = new IsoFile(file)) {
                MovieHeaderBox header = iso.getMovieBox().getMovieHeaderBox();
                String title = file.getName().replaceFirst("\\.mp4$", "");
                // The movie header gives the duration in timescale units; multiplying by 1000
                // before dividing by the timescale gives milliseconds without losing precision to
                // integer division, e.g. 90000 units at timescale 1000 give 90000 ms.
                MediaLibrary.add(context, file, title, header.getDuration() * 1000 / header.getTimescale());
            }
        }
        // The launch intent is resolved from the manifest, so the test follows whichever activity
        // the manifest marks as the launcher.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launcher.getComponent();
        Activity activity = Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), launcher)
                .setup().get();
        // Drains the main looper so that the list has bound its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(component.getShortClassName() + ":");
        for (String row : MediaLibrary.rows((RecyclerView) activity.findViewById(R.id.rvList))) {
            System.out.println(row);
        }
    }

    private static List<File> videos(File dir, List<File> found) {
        File[] files = dir.listFiles();
        // listFiles returns null for a path that is not a readable directory, such as a missing
        // -Dvideos folder; that case counts as an empty folder.
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory()) {
                videos(file, found);
            } else if (file.getName().endsWith(".mp4")) {
                found.add(file);
            }
        }
        return found;
    }
}
