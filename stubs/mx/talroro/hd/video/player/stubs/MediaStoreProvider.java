package mx.talroro.hd.video.player.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Stand-in for the device's media store (authority "media"), which the host lacks: the video rows
 * of each volume, content://media/external/video/media[/id] and
 * content://media/internal/video/media[/id], in an in-memory SQLite database, with the columns
 * the app reads and queries by. Not in the manifest: the start and the tests register it with
 * Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 */
public class MediaStoreProvider extends ContentProvider {

    private static final int VIDEOS = 1;
    private static final int VIDEO_ID = 2;
    private static final String[] VOLUMES = {"external", "internal"};
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (String volume : VOLUMES) {
            MATCHER.addURI(MediaStore.AUTHORITY, volume + "/video/media", VIDEOS);
            MATCHER.addURI(MediaStore.AUTHORITY, volume + "/video/media/#", VIDEO_ID);
        }
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // No name: the database lives in memory for as long as this provider.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String volume : VOLUMES) {
                    db.execSQL("CREATE TABLE " + volume + " ("
                            + MediaStore.Video.Media._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + MediaStore.Video.Media.DATA + " TEXT, "
                            + MediaStore.Video.Media.TITLE + " TEXT, "
                            + MediaStore.Video.Media.DISPLAY_NAME + " TEXT, "
                            + MediaStore.Video.Media.DURATION + " INTEGER, "
                            + MediaStore.Video.VideoColumns.MINI_THUMB_MAGIC + " INTEGER)");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(volume(uri), projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(volume(uri), MediaStore.Video.Media.DATA, values);
        return id == -1 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(volume(uri), where(uri, selection), whereArgs(uri, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(volume(uri), values, where(uri, selection), whereArgs(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** The volume named by the URI, which is also its table. */
    private static String volume(Uri uri) {
        if (MATCHER.match(uri) == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return uri.getPathSegments().get(0);
    }

    /** A row URI narrows the selection to its id, which goes in as the first argument. */
    private static String where(Uri uri, String selection) {
        if (MATCHER.match(uri) != VIDEO_ID) {
            return selection;
        }
        String byId = MediaStore.Video.Media._ID + " = ?";
        return selection == null || selection.isEmpty() ? byId : byId + " AND (" + selection + ")";
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (MATCHER.match(uri) != VIDEO_ID) {
            return selectionArgs;
        }
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        args[0] = uri.getLastPathSegment();
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, count);
        }
        return args;
    }
}
