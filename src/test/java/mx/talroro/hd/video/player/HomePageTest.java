/*
 * Drives the home activity through the host: a media store holds three videos in two folders, and
 * each test launches the activity, reads the list rows through MediaLibrary and taps buttons
 * inside the rows. The folder list comes first; tapping a folder row swaps the list to that
 * folder's videos, and back returns to the folders. setUp resets the static app state and the ad
 * load flag before each test, because those values outlive a single activity. Further tests cover
 * sharing, deleting, cursor closing, opening a file from outside, the rate dialog and ad loading.
 */
package mx.talroro.hd.video.player;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mx.talroro.hd.video.player.app_utils.AdsHelper;
import mx.talroro.hd.video.player.app_utils.AppConstants;
import mx.talroro.hd.video.player.app_utils.AppState;
import mx.talroro.hd.video.player.app_utils.PrefsHelper;
import mx.talroro.hd.video.player.media.VideoLoader;
import mx.talroro.hd.video.player.stubs.MediaStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    private Context context;
    private File alpha;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Reset before each test because tests change this static, and its value lasts across
        // activity launches in the same process.
        AppState.enabled = true;
        AdsHelper.adLoadState = "load";
        MediaLibrary.open();
        // Sizes are in bytes and durations in ms: 1536 bytes shows as 1.50 Kb and 5 * 1048576 as
        // 5.00 Mb, while 65000 ms shows as 1:05 and 3725000 ms as 1:02:05.
        alpha = MediaLibrary.add(context, "Movies", "Alpha", 65000, 1536);
        MediaLibrary.add(context, "Movies", "Beta", 3725000, 5 * 1048576);
        MediaLibrary.add(context, "Clips", "Gamma", 5000, 500);
    }

    private HomePage_Activity launch() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(HomePage_Activity.class, launcher).setup().get();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.rvList);
    }

    /**
     * Reading the rows first measures the list and lays it out, so getChildAt finds the row's
     * view; idling afterwards runs whatever the click posted.
     */
    private static void tap(RecyclerView list, int row, int id) {
        MediaLibrary.rows(list);
        list.getChildAt(row).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the "Movies" folder, whose rows are Alpha then Beta. */
    private HomePage_Activity openMovies() {
        HomePage_Activity home = launch();
        tap(list(home), 0, R.id.cardView);
        return home;
    }

    @Test
    public void startListsFoldersWithTheirVideoCounts() {
        // Movies counts 2 because both Alpha and Beta were added under it, and Clips counts only
        // Gamma.
        assertEquals(Arrays.asList("Movies | 2 video", "Clips | 1 video"), MediaLibrary.rows(list(launch())));
    }

    @Test
    public void openingAFolderListsItsVideosAndBackReturnsToTheFolders() {
        HomePage_Activity home = openMovies();
        assertEquals(Arrays.asList("Alpha | Time : 1:05 | Size : 1.50 Kb", "Beta | Time : 1:02:05 | Size : 5.00 Mb"),
                MediaLibrary.rows(list(home)));

        // Back from inside a folder returns to the two folder rows instead of finishing the
        // activity.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals(2, MediaLibrary.rows(list(home)).size());
    }

    @Test
    public void searchFiltersFoldersByNameOrPathAndVideosByTitle() throws Exception {
        final HomePage_Activity home = launch();
        final EditText search = home.findViewById(R.id.etSearch);
        search.setText("CLI");
        // Filtering runs on another thread, so the test idles until the row count matches instead
        // of asserting at once; the query CLI matching Clips shows that the match ignores case.
        MediaLibrary.idleUntil(() -> MediaLibrary.rows(list(home)).size() == 1);
        assertEquals(Collections.singletonList("Clips | 1 video"), MediaLibrary.rows(list(home)));
        // The external storage path is part of every folder's path.
        search.setText(alpha.getParentFile().getParent().toUpperCase());
        MediaLibrary.idleUntil(() -> MediaLibrary.rows(list(home)).size() == 2);
        assertEquals(2, MediaLibrary.rows(list(home)).size());

        search.setText("");
        MediaLibrary.idleUntil(() -> MediaLibrary.rows(list(home)).size() == 2);
        // With the search cleared both folders are back, so row 0 opens Movies again.
        tap(list(home), 0, R.id.cardView);
        search.setText("bet");
        MediaLibrary.idleUntil(() -> MediaLibrary.rows(list(home)).size() == 1);
        assertTrue(MediaLibrary.rows(list(home)).get(0).startsWith("Beta | "));
    }

    private void assertSharesAlpha(String title) {
        // getNextStartedActivity takes the intent off the queue, so each call checks the next
        // share, and an empty queue gives null.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        // Alpha was the first row inserted, so the test expects its media store id to be 1.
        assertEquals(Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/1"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareButtonAndPopupShareAndRenameSendTheVideosContentUri() {
        HomePage_Activity home = openMovies();
        tap(list(home), 0, R.id.ivShare);
        assertSharesAlpha("Share via:");

        // Both popup items, share and rename, send the same chooser, titled Upload video via:.
        for (int item : new int[]{R.id.share, R.id.rename}) {
            tap(list(home), 0, R.id.more);
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            // Calls the popup's listener directly with the chosen item, as a tap on that menu
            // entry would.
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
            shadowOf(Looper.getMainLooper()).idle();
            assertSharesAlpha("Upload video via:");
        }

        // A video that the media store no longer holds has no content URI: nothing is shared.
        context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.DATA + " = ?", new String[]{alpha.getAbsolutePath()});
        // Alpha's file is still on disk and its row is still shown; only its media store entry is
        // gone.
        tap(list(home), 0, R.id.ivShare);
        // null means that this tap started no chooser and no other activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void deleteButtonAndPopupDeleteRemoveTheFileAndTheRow() throws Exception {
        // A video with no duration shows no time, and its row's buttons still act on it.
        File delta = new File(alpha.getParentFile(), "Delta.mp4");
        assertTrue(delta.createNewFile());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, delta.getAbsolutePath());
        values.put(MediaStore.Video.Media.TITLE, "Delta");
        // Delta is inserted without DURATION, so its row shows an empty time, and as an empty file
        // it shows 0.00 Kb.
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        final HomePage_Activity home = openMovies();
        // Delta is the third row of Movies, at index 2.
        assertEquals("Delta | Time :  | Size : 0.00 Kb", MediaLibrary.rows(list(home)).get(2));
        // The delete button removes the file from disk, not only the row.
        tap(list(home), 2, R.id.ivDelete);
        assertFalse(delta.exists());

        // Deleted while a search shows it alone, a video stays gone once the search is cleared.
        EditText search = home.findViewById(R.id.etSearch);
        search.setText("alpha");
        MediaLibrary.idleUntil(() -> MediaLibrary.rows(list(home)).size() == 1);
        tap(list(home), 0, R.id.ivDelete);
        assertFalse(alpha.exists());
        // The toast text carries the absolute path of the deleted file.
        assertEquals("file Deleted :" + alpha.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        search.setText("");
        MediaLibrary.idleUntil(() -> MediaLibrary.rows(list(home)).size() == 1);
        // With the search cleared only Beta is left: Delta and Alpha, both deleted, do not come
        // back in the unfiltered list.
        assertEquals(1, MediaLibrary.rows(list(home)).size());

        tap(list(home), 0, R.id.more);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Deleting the last row through the popup empties the list at once, without idling the
        // looper.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.delete));
        assertEquals(0, MediaLibrary.rows(list(home)).size());
    }

    /** The media store as the host gives it, keeping each cursor that it hands out. */
    public static class CursorKeepingMediaStore extends MediaStoreProvider {
        /**
         * Static because Robolectric creates the provider instance, so the test reads the cursors
         * through the class; the test that uses it clears the list first.
         */
        static final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            // The cursor is recorded before it is returned, so the test can later check that the
            // caller closed it.
            cursors.add(cursor);
            return cursor;
        }
    }

    @Test
    public void loadingTheVideosClosesEachCursorAlsoWhenARowEndsTheScan() {
        CursorKeepingMediaStore.cursors.clear();
        // Registering this provider for the media store authority replaces the one set up in
        // setUp, so the store starts empty and holds only what this test adds.
        Robolectric.setupContentProvider(CursorKeepingMediaStore.class, MediaStore.AUTHORITY);
        MediaLibrary.add(context, alpha, "Alpha", 65000);
        assertEquals(1, VideoLoader.loadVideos(context).size());
        // A path with no folder ends the scan.
        ContentValues values = new ContentValues();
        // A bare file name has no parent folder, which is the case that ends the scan.
        values.put(MediaStore.Video.Media.DATA, "c.mp4");
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // Still 1: the row with no folder adds nothing to the result.
        assertEquals(1, VideoLoader.loadVideos(context).size());
        // The two loads made three queries in all, and every cursor handed out must be closed,
        // including any that was open when the scan stopped early.
        assertEquals(3, CursorKeepingMediaStore.cursors.size());
        for (Cursor cursor : CursorKeepingMediaStore.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void aVideoFileOpenedFromOutsideIsPlayed() {
        // A file URI with a video type, as another app would send to have the video opened here.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(alpha), "video/mp4");
        // The manifest must route this view intent to the home activity as the first match.
        assertEquals(HomePage_Activity.class.getName(), context.getPackageManager()
                .queryIntentActivities(view, 0).get(0).activityInfo.name);

        HomePage_Activity home = Robolectric.buildActivity(HomePage_Activity.class, view).setup().get();
        // Launched with a view intent, the home activity forwards straight to the player instead
        // of showing its list.
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());

        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, player).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The player shows the file name with its extension, whereas the list shows the stored
        // title.
        assertEquals("Alpha.mp4", activity.titleText.getText().toString());
        assertTrue(activity.videoView.isPlaying());
        // Cleared because opening the file sets these statics, and their values would otherwise
        // reach later tests.
        HomePage_Activity.videoFile = null;
        HomePage_Activity.videoUri = null;
    }

    @Test
    public void rateDialogShowsOncePerRunAndYesStoresRatedAndOpensTheStore() {
        HomePage_Activity home = launch();
        home.onBackPressed();
        // The first back press on the home list shows the rate dialog instead of finishing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Remind later closes the dialog and keeps the activity; the next back press finishes it,
        // because the dialog shows only once per run.
        dialog.findViewById(R.id.btnRemLater).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());

        // Set again so that the next launch behaves as a fresh run.
        AppState.enabled = true;
        home = launch();
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Yes stores the rating as the string true in preferences and opens this package's store
        // page.
        assertEquals("true", PrefsHelper.getRateOrNot());
        assertEquals(Uri.parse("market://details?id=" + context.getPackageName()),
                shadowOf(home).getNextStartedActivity().getData());

        AppState.enabled = true;
        home = launch();
        home.onBackPressed();
        // Once the app is rated, back finishes at once without showing a dialog.
        assertTrue(home.isFinishing());
    }

    @Test
    public void startAsksTheAdNetworkForTheSavedInterstitialAndNoFillAllowsAnotherLoad() {
        launch();
        // With no interstitial unit saved, starting leaves the state at load and logs no loaded
        // ad.
        assertEquals("load", AdsHelper.adLoadState);
        assertTrue(ShadowLog.getLogsForTag("onAdLoaded").isEmpty());

        // Saving a unit id under the key that start reads makes the next start request that unit.
        AdsHelper.saveSetting(AppConstants.interstitialId12Key, "unit-12", context);
        launch();
        assertEquals("Google Fullacreen unit-12", ShadowLog.getLogsForTag("onAdLoaded").get(0).msg);
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper runs, the ad network's no-fill answer sets the state back to load,
        // which allows another request.
        assertEquals("load", AdsHelper.adLoadState);
    }
}
