/*
 * Drives the player activity the way a user reaches it: launch the home activity, tap the Movies
 * folder, tap a video, then build the player from the intent that tap started. Three videos of 65,
 * 90 and 125 s let the tests check per-mille seek arithmetic, next and previous, moving on near
 * the end, gestures on the root layout for volume, brightness, seeking and zoom, the dialogs,
 * frame capture, and the state kept when the player is left. Time moves only when idle runs the
 * main looper for a given number of milliseconds, so every timing check is in looper time. Statics
 * are cleared before and after each test.
 */
package mx.talroro.hd.video.player;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;

import mx.talroro.hd.video.player.app_utils.AdsHelper;
import mx.talroro.hd.video.player.media.VideoAdapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    private Context context;
    private Intent playerIntent;
    private ActivityController<VideoPlayerActivity> controller;
    private VideoPlayerActivity player;
    /**
     * The down time of the current gesture; every event of a gesture must carry the same down time
     * as its ACTION_DOWN.
     */
    private long downTime;

    @Before
    public void setUp() throws Exception {
        // Called here as well, so each test starts from cleared statics and not only those this
        // class left behind.
        clearStatics();
        context = RuntimeEnvironment.getApplication();
        MediaLibrary.open();
        // Durations are 65000, 90000 and 125000 ms; the per-mille seek positions below are worked
        // out from these.
        MediaLibrary.add(context, "Movies", "Alpha", 65000, 1536);
        MediaLibrary.add(context, "Movies", "Beta", 90000, 1024);
        MediaLibrary.add(context, "Movies", "Gamma", 125000, 2048);
    }

    @After
    public void clearStatics() {
        VideoAdapter.allVideos = null;
        HomePage_Activity.videoFile = null;
        HomePage_Activity.videoUri = null;
        AdsHelper.adExtras = null;
    }

    /** Launcher, tap the folder "Movies", tap the video row, then the player that tap started. */
    private void play(int row) {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        HomePage_Activity home = Robolectric.buildActivity(HomePage_Activity.class, launcher).setup().get();
        RecyclerView list = home.findViewById(R.id.rvList);
        tapRow(list, 0);
        tapRow(list, row);
        // The tap starts the player; its intent is kept so that open can later build a fresh
        // player from it.
        playerIntent = shadowOf(home).getNextStartedActivity();
        open();
    }

    private void open() {
        // setup takes the activity from create through resume, so the player is showing before the
        // looper idles.
        controller = Robolectric.buildActivity(VideoPlayerActivity.class, playerIntent).setup();
        player = controller.get();
        idle(0);
    }

    private static void tapRow(RecyclerView list, int row) {
        list.measure(0, 0);
        // A fixed layout taller than all the rows makes every row a child, so the child index
        // equals the row.
        list.layout(0, 0, 1080, 4000);
        // Taps a row's card view, the same target the home tests use to open a folder or a video.
        list.getChildAt(row).findViewById(R.id.cardView).performClick();
    }

    private static void idle(long ms) {
        // Advances the looper's clock by ms and runs every task that falls due; idle(0) runs only
        // what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private void click(int id) {
        player.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return player.findViewById(id).getVisibility();
    }

    private int position() {
        return player.videoView.getCurrentPosition();
    }

    private void seekBarTo(int perMille) {
        // Calls the listener with fromUser set to true, as a drag would; setProgress alone does
        // not seek, as the seek bar test shows.
        shadowOf(player.seekBar).getOnSeekBarChangeListener().onProgressChanged(player.seekBar, perMille, true);
    }

    /** One touch event on the root layout; xy holds x, y for each finger. */
    private void touch(int action, float... xy) {
        // Two floats per finger, so n is the number of pointers.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        MotionEvent event = MotionEvent.obtain(downTime, now, action, n, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        // Dispatched to the root layout, which receives the player's gestures, rather than to a
        // child view.
        player.mainLayout.dispatchTouchEvent(event);
        // Returns the event to the pool once it has been dispatched; it must not be used after
        // this.
        event.recycle();
    }

    private void slide(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        touch(MotionEvent.ACTION_MOVE, x1, y1);
        touch(MotionEvent.ACTION_UP, x1, y1);
    }

    private int volume() {
        // The music stream volume, from 0 to 15 on the host, as the clamp test shows.
        return ((AudioManager) player.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private float brightness() {
        return player.getWindow().getAttributes().screenBrightness;
    }

    @Test
    public void playsTheTappedVideoAndMovesThroughTheList() {
        play(2);
        assertEquals("Gamma", text(R.id.tvTitle));
        assertTrue(player.videoView.isPlaying());
        click(R.id.ivPlayPause);
        assertFalse(player.videoView.isPlaying());

        // The host's player completes a seek on the main looper.
        seekBarTo(500);
        idle(0);
        // 500 per-mille of Gamma's 125000 ms is 62500 ms, shown as 01:02.
        assertEquals(62500, position());
        assertEquals("01:02", text(R.id.app_video_currentTime));
        click(R.id.ivForward);
        idle(0);
        // Forward adds 12 s: 62500 + 12000 = 74500.
        assertEquals(74500, position());
        click(R.id.ivBackward);
        idle(0);
        // Backward takes the same 12 s off, back to 62500.
        assertEquals(62500, position());
        click(R.id.ivPlayPause);
        assertTrue(player.videoView.isPlaying());

        // Previous from Gamma opens Beta, and next returns to Gamma.
        click(R.id.ivPrivious);
        assertEquals("Beta", text(R.id.tvTitle));
        click(R.id.ivNext);
        assertEquals("Gamma", text(R.id.tvTitle));
        click(R.id.ivPrivious);
        idle(0);
        assertTrue(player.videoView.isPlaying());
        // Beta lasts 90 s: 996 per-mille leaves 360 ms, 998 leaves 180 ms, within 300 ms of the end.
        seekBarTo(996);
        idle(1);
        assertEquals("Beta", text(R.id.tvTitle));
        seekBarTo(998);
        idle(1);
        // Within 300 ms of the end, the player moves on to the next video, Gamma.
        assertEquals("Gamma", text(R.id.tvTitle));
        idle(0);
        // Moving on also starts the new video playing.
        assertTrue(player.videoView.isPlaying());

        // After five videos: one settings observer and one progress tick a millisecond; none
        // once the player is destroyed.
        assertEquals(1, shadowOf(context.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).size());
        assertEquals(1, progressTicks(1));
        // Destroying the player unregisters the settings observer and stops the progress poll.
        controller.pause().stop().destroy();
        assertEquals(0, shadowOf(context.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).size());
        assertEquals(0, progressTicks(10));
    }

    /** How often the player polls its progress in the next ms milliseconds. */
    private static int progressTicks(long ms) {
        ShadowLog.clear();
        idle(ms);
        // Counts the log lines written under the progress poll's tag; the log is cleared first so
        // that only this window counts.
        return ShadowLog.getLogsForTag("onPerasfsdgfdhf").size();
    }

    @Test
    public void seekBarIsPerMilleOfDuration() {
        play(2);
        click(R.id.ivPlayPause);
        int before = position();
        // A change that is not the user's does not seek; releasing the thumb does.
        player.seekBar.setProgress(800);
        idle(0);
        assertEquals(before, position());
        // Releasing the thumb seeks to the bar's progress: 800 per-mille of 125000 ms is 100000
        // ms.
        shadowOf(player.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(player.seekBar);
        idle(0);
        assertEquals(100000, position());
        idle(1);
        // A progress tick writes the position back to the bar: 100000 of 125000 ms gives 800.
        assertEquals(800, player.seekBar.getProgress());
        // After the drag the controls hide after 1 s.
        idle(1000);
        assertEquals(View.GONE, visibility(R.id.bottomlayout));
    }

    @Test
    public void rewindBackTwelveSecondsAboveTwentyToStartBelowTen() {
        play(2);
        click(R.id.ivPlayPause);
        // 120 per-mille of 125000 ms is 15000 ms.
        seekBarTo(120);
        idle(0);
        click(R.id.ivBackward);
        idle(0);
        // At 15000 ms, between 10 and 20 s, backward leaves the position where it was.
        assertEquals(15000, position());
        // 40 per-mille is 5000 ms, below 10 s, so backward goes to 0.
        seekBarTo(40);
        idle(0);
        click(R.id.ivBackward);
        idle(0);
        assertEquals(0, position());
    }

    @Test
    public void lockRotateMuteAndHideVideo() {
        play(0);
        click(R.id.ivLock);
        // Locking hides both bars and the rotate and audio buttons, leaving only unlock.
        for (int id : new int[]{R.id.toplayout, R.id.bottomlayout, R.id.ivRotate, R.id.ivAudioHideShow}) {
            assertEquals(View.GONE, visibility(id));
        }
        assertEquals(View.VISIBLE, visibility(R.id.ivUnlock));
        click(R.id.ivUnlock);
        assertEquals(View.VISIBLE, visibility(R.id.bottomlayout));
        assertEquals(View.GONE, visibility(R.id.ivUnlock));

        click(R.id.ivRotate);
        // Rotating from the start orientation requests landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());

        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        click(R.id.ivAudioHideShow);
        // The audio button toggles mute on the music stream.
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        click(R.id.ivAudioHideShow);
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));

        click(R.id.ivVideoViewHideShow);
        // Hiding the video sets its alpha to 0 instead of changing its visibility.
        assertEquals(0f, player.videoView.getAlpha(), 0f);
        click(R.id.ivVideoViewHideShow);
        assertEquals(1f, player.videoView.getAlpha(), 0f);
    }

    @Test
    public void tapShowsControlsThatHideAgain() {
        play(0);
        // By 2500 ms after start the controls have hidden on their own.
        idle(2500);
        assertEquals(View.GONE, visibility(R.id.toplayout));
        touch(MotionEvent.ACTION_DOWN, 160, 200);
        touch(MotionEvent.ACTION_UP, 160, 200);
        assertEquals(View.VISIBLE, visibility(R.id.toplayout));
        assertEquals(View.VISIBLE, visibility(R.id.bottomlayout));
        // After a tap the controls stay up for more than 1500 ms and are gone by 2600 ms.
        idle(1500);
        assertEquals(View.VISIBLE, visibility(R.id.toplayout));
        idle(1100);
        assertEquals(View.GONE, visibility(R.id.toplayout));
        assertEquals(View.GONE, visibility(R.id.bottomlayout));
    }

    @Test
    public void slidesSetVolumeBrightnessAndSeekAndPinchZooms() {
        play(2);
        int height = player.videoView.getHeight();
        int width = player.videoView.getWidth();
        assertTrue(height > 0 && width > 0);
        // Right half, up by half the height: 5 of 15 plus 7.
        ((AudioManager) player.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        slide(240, 300, 240, 300 - height / 2f);
        assertEquals(12, volume());
        // Left half, up by a quarter: the window's 0.50 plus 0.25.
        slide(80, 300, 80, 300 - height / 4f);
        assertEquals(0.75f, brightness(), 0.01f);
        // Horizontal, in two moves to half the width to the right: half of 5 s forward.
        click(R.id.ivPlayPause);
        // 480 per-mille is 60000 ms, so a slide across half the width, worth 2500 ms, ends at
        // 62500; the label shows only whole seconds, +2s.
        seekBarTo(480);
        idle(0);
        touch(MotionEvent.ACTION_DOWN, 80, 200);
        touch(MotionEvent.ACTION_MOVE, 80 + width / 4f, 200);
        idle(0);
        touch(MotionEvent.ACTION_MOVE, 80 + width / 2f, 200);
        touch(MotionEvent.ACTION_UP, 80 + width / 2f, 200);
        idle(0);
        assertEquals(62500, position());
        assertEquals("+2s", text(R.id.app_video_fastForward));

        touch(MotionEvent.ACTION_DOWN, 160, 100);
        // Shifting the pointer index into the action marks the second finger as the one going down
        // or up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(MotionEvent.ACTION_POINTER_DOWN | second, 160, 100, 160, 300);
        touch(MotionEvent.ACTION_MOVE, 160, 60, 160, 340);
        touch(MotionEvent.ACTION_MOVE, 160, 30, 160, 370);
        touch(MotionEvent.ACTION_POINTER_UP | second, 160, 30, 160, 370);
        touch(MotionEvent.ACTION_UP, 160, 30);
        // The finger gap goes from 200 to 280 to 340; the expected scale, 340/280, is measured
        // against the first move's gap rather than the 200 at pointer down.
        assertEquals(340f / 280f, player.mainLayout.getScaleX(), 0.001f);
        // Zooming keeps the aspect ratio, so the X and Y scales are equal.
        assertEquals(player.mainLayout.getScaleX(), player.mainLayout.getScaleY(), 0f);
    }

    @Test
    public void volumeAndBrightnessSlidesAreClamped() {
        play(0);
        int height = player.videoView.getHeight();
        ((AudioManager) player.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        touch(MotionEvent.ACTION_DOWN, 240, 200);
        // A full-height move up clamps the volume at its maximum of 15, shown as 100%.
        touch(MotionEvent.ACTION_MOVE, 240, 200 - height);
        assertEquals(15, volume());
        assertEquals("100%", text(R.id.app_video_volume));
        touch(MotionEvent.ACTION_MOVE, 240, 200 + height);
        // Moving down from there clamps it at 0, shown as off.
        assertEquals(0, volume());
        assertEquals("off", text(R.id.app_video_volume));
        touch(MotionEvent.ACTION_UP, 240, 200 + height);

        touch(MotionEvent.ACTION_DOWN, 80, 200);
        touch(MotionEvent.ACTION_MOVE, 80, 200 - height);
        // Brightness clamps at 1.0 going up and at 0.01, not 0, going down.
        assertEquals(1.0f, brightness(), 0f);
        touch(MotionEvent.ACTION_MOVE, 80, 200 + height);
        assertEquals(0.01f, brightness(), 0f);
        touch(MotionEvent.ACTION_UP, 80, 200 + height);
    }

    @Test
    public void audioTrackDialogListsTheHostsTracksAndItsButtonsClose() {
        play(0);
        click(R.id.ivSelectAudioTrack);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Opening the track dialog pauses playback; closing it with remind later resumes it.
        assertFalse(player.videoView.isPlaying());
        // The host's MediaPlayer reports no tracks, so the list is empty.
        assertEquals(0, ((RadioGroup) dialog.findViewById(R.id.radiogroup)).getChildCount());
        dialog.findViewById(R.id.btnRemLater).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(player.videoView.isPlaying());

        click(R.id.ivSelectAudioTrack);
        dialog = ShadowDialog.getLatestDialog();
        // Yes closes the dialog too.
        dialog.findViewById(R.id.btn_yes).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void captureShowsTheFrameAndSavesAJpeg() throws Exception {
        play(0);
        click(R.id.ivCapture);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(player.videoView.isPlaying());
        ImageView frame = dialog.findViewById(R.id.ivImage);
        // The captured bitmap is as wide as the video view, so the frame is taken at view size.
        assertEquals(player.videoView.getWidth(), ((BitmapDrawable) frame.getDrawable()).getBitmap().getWidth());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(player.videoView.isPlaying());
        File folder = new File(Environment.getExternalStorageDirectory() + "/Mx Player Capture/");
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("[0-9_-]+\\.jpg"));
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(saved[0])) {
            assertEquals(2, in.read(head));
        }
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the saved file holds JPEG data and not
        // just a .jpg name.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head);

        click(R.id.ivCapture);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(player.videoView.isPlaying());
        // Negative cancels the capture: playback resumes and no second file is saved.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(player.videoView.isPlaying());
        assertEquals(1, folder.listFiles().length);
    }

    @Test
    public void leavingKeepsThePlayersStateAndBackClearsIt() {
        play(2);
        ((AudioManager) player.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        slide(240, 300, 240, 300 - player.videoView.getHeight() / 2f);
        click(R.id.ivLock);
        seekBarTo(500);
        idle(1);
        // Pausing and stopping saves the player's state into the static AdsHelper.adExtras bundle.
        controller.pause().stop();
        Bundle kept = AdsHelper.adExtras;
        assertTrue(kept.getBoolean("isLockUnLock"));
        // progress is the seek bar's per-mille value, 500, which is 62500 ms of Gamma.
        assertEquals(500, kept.getInt("progress"));

        // Coming back in a new instance restores the lock and the position, and keeps the slid
        // volume; brightness, never slid, stays at the window's 0.50.
        open();
        assertEquals(View.VISIBLE, visibility(R.id.ivUnlock));
        // The restored 500 per-mille maps back to 62500 ms of Gamma's 125000 ms.
        assertEquals(62500, position(), 100);
        // Stream volume is held by the system, so the slid 12 stays without any restore.
        assertEquals(12, volume());
        assertEquals(0.5f, brightness(), 0.01f);

        click(R.id.ivBack);
        assertTrue(player.isFinishing());
        // The system pauses, stops and destroys the finishing player after back.
        controller.pause().stop().destroy();
        // After back and destroy, the kept bundle is cleared.
        assertTrue("adExtras kept after back", AdsHelper.adExtras == null);
    }
}
