/*
 * Builds the app's video list from MediaStore with one query on the external video table and one
 * on the internal table. Each query is walked row by row into VideoItem objects with the same
 * columns. Each item's folder path and folder name come from its file path through getParentPath
 * and getFolderName, which is what lets videos be grouped by directory.
 */
package mx.talroro.hd.video.player.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

public class VideoLoader {

    /**
     * Reads every video MediaStore knows, external storage first and then internal, into one list.
     * Any exception ends the scan and returns the items gathered so far. Both cursors are closed
     * either way.
     */
    public static ArrayList<VideoItem> loadVideos(Context context) {

        ArrayList<VideoItem> videoList = new ArrayList<>();
        Cursor cursor = null, internalCursor = null;
        //Get the sdcard and files.
        try {
            final String[] projections = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
                    MediaStore.Video.VideoColumns.MINI_THUMB_MAGIC, MediaStore.Video.Media.DURATION};
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projections, null, null, null + " ASC");
            if (cursor != null) {
                // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop body
                // does not run.
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    VideoItem item = new VideoItem();
                    int titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
                    // A null title leaves the item's title null, the same result the internal loop
                    // gets by setting it directly.
                    if (cursor.getString(titleColumn) != null) {
                        item.setTitle(cursor.getString(titleColumn));
                    }
                    int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                    item.setPath(cursor.getString(pathColumn));
                    // A path with no separator or no parent throws in these helpers, which ends
                    // the scan through the outer catch.
                    item.setFolderPath(getParentPath(item.getPath()));
                    item.setFolderName(getFolderName(item.getPath()));
                    int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                    item.setId(cursor.getString(idColumn));
                    int durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
                    // Stored as the column's string; a null duration later reads back as an empty
                    // string through getDuration.
                    item.setDuration(cursor.getString(durationColumn));

                    videoList.add(item);
                    cursor.moveToNext();
                }
            }

            //Get the internal storage files.
            internalCursor = context.getContentResolver().query(MediaStore.Video.Media.INTERNAL_CONTENT_URI, projections, null, null, null + " ASC");
            if (internalCursor != null) {
                internalCursor.moveToFirst();
                while (internalCursor.isAfterLast() == false) {
                    VideoItem item = new VideoItem();
                    int titleColumn = internalCursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
                    item.setTitle(internalCursor.getString(titleColumn));
                    int pathColumn = internalCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                    item.setPath(internalCursor.getString(pathColumn));
                    item.setFolderPath(getParentPath(item.getPath()));
                    item.setFolderName(getFolderName(item.getPath()));
                    int idColumn = internalCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                    item.setId(internalCursor.getString(idColumn));
                    int durationColumn = internalCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
                    item.setDuration(internalCursor.getString(durationColumn));

                    videoList.add(item);
                    internalCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (internalCursor != null)
                internalCursor.close();
        }
        return videoList;
    }

    /**
     * Cuts the path at its last separator, skipping one trailing separator: "/sdcard/Movies/a.mp4"
     * gives "/sdcard/Movies" and "/sdcard/Movies/" gives "/sdcard". With no separator to find,
     * substring throws.
     */
    public static String getParentPath(String path) {
        if (path.endsWith(File.separator)) {
            return path.substring(0, path.lastIndexOf(File.separatorChar, path.length() - 2));
        }
        return path.substring(0, path.lastIndexOf(File.separatorChar, path.length() - 1));
    }

    public static String getFolderName(String videoPath) {
        // Takes the name of the parent directory, so "/sdcard/Movies/a.mp4" gives "Movies". A path
        // with no parent makes getParentFile return null, and this line throws.
        return new File(videoPath).getParentFile().getName();
    }
}
