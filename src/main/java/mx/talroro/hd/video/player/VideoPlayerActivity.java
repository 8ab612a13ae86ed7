/*
 * Plays a local video full screen with an overlay of controls, a playlist stepped through
 * VideoAdapter.allVideos, drag gestures for seek, volume and brightness, pinch zoom, audio track
 * choice and frame capture. onCreate picks the source, binds views through findViews and sets the
 * URI. Each onPrepared restarts a self-reposting loop whose updateProgress feeds the seek bar and
 * calls updatePlaybackState, which moves to playNext near the end. One-finger touches go to
 * GestureListener, which routes horizontal drags to adjustSeek and vertical drags to adjustVolume
 * or adjustBrightness by screen half, while two-finger touches go to ScaleListener. Controls hide
 * through uiHandler and hideControlsRunnable, and onPause and onResume carry state through the
 * static AdsHelper.adExtras.
 */
package mx.talroro.hd.video.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sprylab.android.widget.TextureVideoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import mx.talroro.hd.video.player.media.VideoAdapter;
import mx.talroro.hd.video.player.app_utils.AdsHelper;

/**
 * The playing flag is the play state that the buttons, the progress loop, the dialogs and the
 * lifecycle restore agree on. It can briefly differ from videoView.isPlaying, so some handlers ask
 * the view and others read the flag.
 */
public class VideoPlayerActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The bar runs from 0 to 1000 (set in findViews), so progress is thousandths of the duration.
     * Example: duration 600000 ms and progress 250 give 150000 ms, shown as "02:30".
     */
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Every change is recorded, including those the polling loop makes with setProgress.
            // Only user drags seek, because the loop's own updates arrive with fromUser false and
            // seeking on them would send the player back to a position it just reported.
            VideoPlayerActivity.this.progress = progress;
            if (!fromUser) {
                return;
            }
            // Uses the duration cached by updateProgress, so before the first poll it is 0 and the
            // seek goes to 0.
            long newPosition = (duration * progress) / 1000;
            String time = formatTime(newPosition);
            videoView.seekTo((int) newPosition);
            currentTimeText.setText(time);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Clears the pending hide so the controls stay up while the thumb is held.
            uiHandler.removeCallbacksAndMessages(null);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks once more from the final thumb position, then restarts the hide timer with a 1
            // s delay instead of the usual 2.5 s.
            long newPosition = (duration * seekBar.getProgress()) / 1000;
            String time = formatTime(newPosition);
            videoView.seekTo((int) newPosition);
            currentTimeText.setText(time);
            // Clears the old handler before initHideControls swaps in a new one. A hide left on
            // the old handler would still fire.
            uiHandler.removeCallbacksAndMessages(null);
            initHideControls();
            uiHandler.postDelayed(hideControlsRunnable, 1000);

        }
    };
    /**
     * Every playback command goes through this view. The MediaPlayer underneath is only reachable
     * after onPrepared.
     */
    TextureVideoView videoView;
    /**
     * Replaced on every initHideControls call. removeCallbacksAndMessages(null) on it cancels the
     * scheduled hide.
     */
    Handler uiHandler;
    /**
     * Held so the radio group and button listeners, built before the dialog exists, can dismiss
     * it.
     */
    AlertDialog trackDialog;
    Runnable hideControlsRunnable;
    int selectedTrackIndex;
    /**
     * Set to the same prepared player as mediaPlayer.
     */
    MediaPlayer currentPlayer;
    MediaMetadataRetriever metadataRetriever;
    /**
     * Created during construction on the main thread, so the loop runs on the main looper. It is
     * stopped in onDestroy and before each restart in onPrepared.
     */
    private Handler progressHandler = new Handler();
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Reposts itself with a 1 ms delay, so the bar and time labels refresh about as often
            // as the main loop allows.
            progressHandler.postDelayed(this, 1);
        }
    };
    /**
     * Null until the first onPrepared. The audio track dialog lists no tracks while it is null.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Starts true so the first video plays as soon as it is prepared.
     */
    boolean playing = true;
    /**
     * Milliseconds. Cached by updateProgress and onPause, read by the seek bar listener and
     * onResume.
     */
    long duration = 0;
    int progress = 0;
    /**
     * 0 means no lock chosen yet for this video, 1 portrait, 2 landscape. The video size listener
     * only acts on 0, and playNext and playPrevious reset it.
     */
    int orientation = 0;
    long position = 0;
    /**
     * -1 until onCreate reads the intent. Afterwards it indexes VideoAdapter.allVideos.
     */
    int playlistIndex = -1;
    public LinearLayout topLayout, bottomLayout;
    public RelativeLayout mainLayout;
    public TextView currentTimeText, titleText, endTimeText;
    String videoPath = "";
    Uri videoUri = null;
    public boolean touchEnabled = true;
    public SeekBar seekBar;
    public TextView volumeText;
    public TextView brightnessText;
    public TextView fastForwardText;
    public TextView fastForwardTargetText;
    public TextView fastForwardAllText;
    public ImageView backButton;
    public ImageView playPauseButton;
    public ImageView nextButton;
    public ImageView previousButton;
    public ImageView cropButton;
    public ImageView audioToggleButton;
    public ImageView videoToggleButton;
    public ImageView rotateButton;
    public ImageView lockButton;
    public ImageView unlockButton;
    public ImageView volumeIcon;
    public ImageView brightnessIcon;
    public ImageView backwardButton;
    public ImageView forwardButton;
    public ImageView selectAudioTrackButton;
    public ImageView captureButton;
    public LinearLayout volumeBox, brightnessBox, fastForwardBox;
    public FrameLayout centerBox;
    public SeekBar progressSeekBar;
    /**
     * videoVisible changes only the view's alpha. audioMuted mirrors the music stream's mute or
     * zero volume and picks the toggle icon.
     */
    public boolean videoVisible = true, audioMuted = false;
    private AudioManager audioManager;
    private int screenWidth;
    private int maxVolume;
    private ScaleGestureDetector scaleDetector;
    /**
     * onScale clamps it to at least 1 on the first scale event, so this starting value only scales
     * that first factor.
     */
    private float zoomScale = 0.25f;
    /**
     * Holds a "Track n" label built by the track dialog. Reopening the dialog compares against it
     * to restore the choice.
     */
    public String selectedTrackLabel = "";
    MediaPlayer.TrackInfo[] trackInfos = null;
    public int cropMode = 0;
    public boolean locked = false;
    private SettingsObserver contentObserver;
    /**
     * -1 means no vertical slide is under way. adjustVolume captures the stream volume into it on
     * the first event of a slide.
     */
    private int baseVolume = -1;
    /**
     * Last offset handed to adjustVolume, saved in onPause so a slide cut short can be reapplied
     * on resume.
     */
    private float volumePercent = 0f;
    /**
     * Last position adjustSeek sought to, in milliseconds.
     */
    private long seekTarget = -1;
    /**
     * Same -1 convention as baseVolume: the position a horizontal slide started from.
     */
    private long baseSeekPosition = -1;
    private float lastScrollValue = -1;
    /**
     * Below 0 means no slide is under way. adjustBrightness captures the window brightness on the
     * next event.
     */
    private float baseBrightness = -1;
    /**
     * Tracks which set of system UI flags was applied last, so single taps can alternate between
     * them.
     */
    public boolean fullscreen = true;
    boolean controlsVisible = true;
    private float brightnessPercent = 0f;


    @Override
    protected void onStart() {
        super.onStart();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.main_page);

            findViews();

            // The music stream is the one read and changed by the mute button, the volume slide
            // and SettingsObserver.
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Scales the volume slide: a full-height drag spans the whole range.
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            final GestureDetector gestureDetector = new GestureDetector(this, new GestureListener());


            // Pixels. Used only to decide which half of the screen a vertical drag started in.
            screenWidth = getResources().getDisplayMetrics().widthPixels;
            try {
                if (getIntent() != null) {
                    // The intent is read only while the index is still -1. A missing "position"
                    // extra falls back to 0.
                    if (playlistIndex == -1)
                        playlistIndex = getIntent().getIntExtra("position", 0);
                }
            } catch (Exception e) {
                e.printStackTrace();


            }

            // A file handed over through HomePage_Activity takes precedence over the playlist. If
            // neither is available, videoUri stays null and nothing is loaded.
            if (HomePage_Activity.videoFile != null) {
                videoPath = HomePage_Activity.videoFile.getAbsolutePath();
                videoUri = HomePage_Activity.videoUri;
                titleText.setText(HomePage_Activity.videoFile.getName());
            } else if (VideoAdapter.allVideos != null && VideoAdapter.allVideos.size() != 0) {
                // get(playlistIndex) needs the intent's position to be inside the list.
                videoPath = VideoAdapter.allVideos.get(playlistIndex).getPath();
                titleText.setText(VideoAdapter.allVideos.get(playlistIndex).getTitle());
                videoUri = Uri.fromFile(new File(videoPath));
            }


            videoView.setVideoURI(videoUri);



            // A clickable layout receives the whole touch stream, so move and up events reach the
            // listener below.
            mainLayout.setClickable(true);


            // ScaleListener ignores the layout passed in and scales mainLayout directly.
            scaleDetector = new ScaleGestureDetector(this, new ScaleListener(mainLayout));

            mainLayout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {


                    // One finger drives taps and drags, and two fingers drive the pinch. Events
                    // with three or more pointers are dropped.
                    int pointerCount = event.getPointerCount();

                    if (pointerCount == 1) {
                        // Cleared while a pinch is in progress, so the single-pointer events left
                        // when one finger lifts do not turn into a drag.
                        if (touchEnabled) {
                            // singleTouch
                            if (gestureDetector.onTouchEvent(event)) {
                                return true;
                            }

                            // Reached only when the gesture detector did not consume the event.
                            // Hiding the overlays and resetting the bases to -1 makes the next
                            // slide start from the level current at that time. The level now
                            // holds the slide, so no offset is left to apply again on resume.
                            int action = event.getAction() & MotionEvent.ACTION_MASK;
                            // Taps end before this point, because onSingleTapUp returns true and
                            // the listener returns early. So only drags and long presses reach
                            // this reset.
                            if (action == MotionEvent.ACTION_UP) {
                                brightnessBox.setVisibility(View.GONE);
                                fastForwardBox.setVisibility(View.GONE);
                                volumeBox.setVisibility(View.GONE);
                                baseVolume = -1;
                                baseBrightness = -1;
                                baseSeekPosition = -1;
                                volumePercent = 0;
                                brightnessPercent = 0;
                            }
                        }
                    } else if (pointerCount == 2) {
                        // multi-touch
                        scaleDetector.onTouchEvent(event);
                    }
                    // Returning false leaves the event unconsumed after the gesture and scale
                    // detectors have seen it.
                    return false;
                }

            });

            // Called before the video is prepared. onPrepared applies the same choice again once
            // the player exists.
            if (playing) {
                videoView.start();
                playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_button));
            } else {
                playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_button));
                videoView.pause();
            }

            // Fires after every setVideoURI, including those in playNext, playPrevious and
            // onResume, so the player listeners and the progress loop are renewed for each load.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    try {
                        VideoPlayerActivity.this.mediaPlayer = mediaPlayer;
                        // Timed text events are only logged.
                        mediaPlayer.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
                            @Override
                            public void onTimedText(MediaPlayer mp, TimedText text) {
                                if (text != null) {
                                    Log.d("TimedText", text.getText());
                                }
                            }
                        });
                        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                            @Override
                            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                                // Example: 1920 x 1080 locks landscape and stores 2. A square
                                // frame locks portrait, since width is not greater than height.
                                // Once the field is non-zero, later size changes for the same
                                // video leave the lock alone.
                                if (orientation == 0) {
                                    if (width > height) {
                                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                        orientation = 2;

                                    } else {
                                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                        orientation = 1;

                                    }
                                }
                            }
                        });

                        currentPlayer = mediaPlayer;
                        // Reapplies the intended play state now that the player is ready. A pause
                        // requested before preparation is kept this way.
                        if (playing) {
                            videoView.start();
                            playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_button));
                        } else {
                            playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_button));
                            videoView.pause();
                        }
                        // Starts the progress polling loop for this player, in place of the
                        // previous player's.
                        progressHandler.removeCallbacks(progressRunnable);
                        progressRunnable.run();

                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onCreate and again from playNext and playPrevious. Each call rebinds every view
     * and listener, shows both bars and schedules a hide 2.5 s later. It also replaces the
     * settings observer and the metadata retriever.
     */
    public void findViews() {
        captureButton = findViewById(R.id.ivCapture);
        backButton = findViewById(R.id.ivBack);
        backwardButton = findViewById(R.id.ivBackward);
        forwardButton = findViewById(R.id.ivForward);
        centerBox = findViewById(R.id.app_video_center_box);
        volumeBox = findViewById(R.id.app_video_volume_box);
        volumeIcon = findViewById(R.id.app_video_volume_icon);
        volumeText = findViewById(R.id.app_video_volume);
        brightnessBox = findViewById(R.id.app_video_brightness_box);
        brightnessIcon = findViewById(R.id.app_video_brightness_icon);
        brightnessText = findViewById(R.id.app_video_brightness);
        fastForwardBox = findViewById(R.id.app_video_fastForward_box);
        fastForwardText = findViewById(R.id.app_video_fastForward);
        fastForwardTargetText = findViewById(R.id.app_video_fastForward_target);
        fastForwardAllText = findViewById(R.id.app_video_fastForward_all);
        videoView = findViewById(R.id.videoView1);
        lockButton = findViewById(R.id.ivLock);
        videoToggleButton = findViewById(R.id.ivVideoViewHideShow);
        selectAudioTrackButton = findViewById(R.id.ivSelectAudioTrack);
        audioToggleButton = findViewById(R.id.ivAudioHideShow);
        previousButton = findViewById(R.id.ivPrivious);
        playPauseButton = findViewById(R.id.ivPlayPause);
        nextButton = findViewById(R.id.ivNext);
        cropButton = findViewById(R.id.ivCrop);
        rotateButton = findViewById(R.id.ivRotate);
        unlockButton = findViewById(R.id.ivUnlock);
        topLayout = findViewById(R.id.toplayout);
        bottomLayout = findViewById(R.id.bottomlayout);
        mainLayout = findViewById(R.id.rlMain);
        currentTimeText = findViewById(R.id.app_video_currentTime);
        titleText = findViewById(R.id.tvTitle);
        endTimeText = findViewById(R.id.app_video_endTime);
        seekBar = findViewById(R.id.app_video_seekBar);

        // Thousandths of the duration: the seek bar listener, updateProgress and onResume all
        // convert with this 1000.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        // Both names refer to the same bar.
        progressSeekBar = seekBar;

        previousButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        cropButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        unlockButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        backwardButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        videoToggleButton.setOnClickListener(this);
        audioToggleButton.setOnClickListener(this);
        selectAudioTrackButton.setOnClickListener(this);
        captureButton.setOnClickListener(this);

        topLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);

        // Must run before the postDelayed, because initHideControls creates uiHandler. During
        // onCreate uiHandler is still null until this call.
        initHideControls();
        uiHandler.postDelayed(hideControlsRunnable, 2500);

        // One observer at a time: findViews runs again for next and previous.
        if (contentObserver != null)
            this.getApplicationContext().getContentResolver().unregisterContentObserver(contentObserver);
        contentObserver = new SettingsObserver(new Handler());
        // Listens to the system settings URI and its descendants. SettingsObserver.onChange then
        // rereads the music stream volume to update the mute icon.
        this.getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, contentObserver);
        this.getApplicationContext().getContentResolver().unregisterContentObserver(contentObserver);
        contentObserver = new SettingsObserver(new Handler());
        this.getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, contentObserver);
        metadataRetriever = new MediaMetadataRetriever();
    }


    /**
     * Reads position and duration from the view on every loop tick and turns them into thousandths
     * for the bar. Example: 90000 of 360000 ms gives 250, with labels "01:30" and "06:00". While
     * the duration is not positive, before preparation, the bar and the end check are skipped, but
     * both labels are still written.
     */
    private long updateProgress() {
        final long position = videoView.getCurrentPosition();
        final long duration = videoView.getDuration();

        if (progressSeekBar != null) {
            if (duration > 0) {
                // use long to avoid overflow
                final long pos = 1000L * position / duration;
                int progressBarProgress = (int) pos;
                progressSeekBar.setProgress(progressBarProgress);

                Log.d("onPerasfsdgfdhf", "" + progressBarProgress);

                // The end-of-video check runs on every tick, so moving to the next video depends
                // on this loop running.
                updatePlaybackState(progressBarProgress);
            }
            final int percent = videoView.getBufferPercentage();
        }

        // Cached for the seek bar listener, which converts thumb positions with it.
        this.duration = duration;
        this.position = position;

        currentTimeText.setText(formatTime(position));
        endTimeText.setText(formatTime(VideoPlayerActivity.this.duration));


        return position;
    }

    /**
     * Example: 3725000 ms gives 3725 s, which is 1 h 2 min 5 s, so "01:02:05". 65000 ms gives
     * "01:05" because the hours part is dropped at zero. Hours are not wrapped, so 100 hours print
     * as "100:00:00".
     */
    private String formatTime(long timeInMs) {
        int totalSeconds = (int) (timeInMs / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        String result = "";
        if (hours > 0) {
            result = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            result = String.format("%02d:%02d", minutes, seconds);
        }
        return result;
    }


    /**
     * Only called from updateProgress with a positive duration. source is only logged.
     */
    public void updatePlaybackState(int source) {
        long currentTime = videoView.getCurrentPosition();
        long totalTime = videoView.getDuration();
        Log.d("timecompletedata", " ---current time  -- " + currentTime + " \n ---total time  -- " + totalTime);
        if (playing) {

            Log.d("onResume", " ---Play -- " + source);
            // The last 300 ms count as finished. Example: with a total of 120000, a position of
            // 119700 or later resets to 0, pauses and calls playNext.
            if (currentTime >= (totalTime - 300)) {
                playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_button));
                playing = false;
                videoView.seekTo(0);
                videoView.pause();
                playNext();
            } else {
                // Keeps the pause icon in step while playback continues.
                playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_button));
                playing = true;

            }

        } else {

            if (currentTime >= (totalTime - 300)) {
                playing = true;
            }
            Log.d("onResume", " ---Pause -- " + source);
            // In the paused branch the icon is play and the method leaves playing false.
            playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_button));
            playing = false;
        }


    }


    /**
     * Returns at once when there is no playlist. Otherwise it unlocks the controls and clears
     * orientation, so the new video's size picks the lock. findViews rebinds the controls before
     * the new URI is set.
     */
    public void playNext() {
        if (VideoAdapter.allVideos == null || VideoAdapter.allVideos.size() == 0)
            return;
        locked = false;
        applyLockState(locked);
        playlistIndex++;
        orientation = 0;
        // Past the end the index goes back to the last entry and nothing new loads. Example: 5
        // videos at index 4 step to 5, then return to 4. When called from updatePlaybackState, the
        // last video stays paused at 0.
        if (playlistIndex < VideoAdapter.allVideos.size()) {
            videoPath = VideoAdapter.allVideos.get(playlistIndex).getPath();
            videoUri = Uri.fromFile(new File(videoPath));
            titleText.setText(VideoAdapter.allVideos.get(playlistIndex).getTitle());
            findViews();
            // Set before setVideoURI so the onPrepared listener keeps playback running.
            playing = true;
            videoView.setVideoURI(videoUri);
            videoView.start();
            playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_button));
        } else {
            playlistIndex = VideoAdapter.allVideos.size() - 1;
        }

        uiHandler.removeCallbacksAndMessages(null);
        initHideControls();
        uiHandler.postDelayed(hideControlsRunnable, 2500);
    }

    /**
     * Mirrors playNext but does not call start. Because playing is set true first, the onPrepared
     * listener starts the video.
     */
    public void playPrevious() {
        if (VideoAdapter.allVideos == null || VideoAdapter.allVideos.size() == 0)
            return;
        locked = false;
        applyLockState(locked);
        playlistIndex--;
        orientation = 0;
        // Stepping below the first entry returns the index to 0 without loading anything. The
        // inner check guards against an index beyond the list.
        if (playlistIndex >= 0) {
            if (playlistIndex < VideoAdapter.allVideos.size()) {
                videoPath = VideoAdapter.allVideos.get(playlistIndex).getPath();
                videoUri = Uri.fromFile(new File(videoPath));

                titleText.setText(VideoAdapter.allVideos.get(playlistIndex).getTitle());
                findViews();
                playing = true;
                videoView.setVideoURI(videoUri);
                playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_button));
            }
        } else {
            playlistIndex = 0;
        }
        uiHandler.removeCallbacksAndMessages(null);
        initHideControls();
        uiHandler.postDelayed(hideControlsRunnable, 2500);
    }

    @Override
    public void onClick(View v) {
        // Every button registered in findViews is handled by id here.
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivAudioHideShow:
                // setStreamMute acts on the device's music stream, not only this player, so the
                // mute outlives the activity.
                if (audioMuted) {
                    audioMuted = false;
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                    audioToggleButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_high_volume));
                } else {
                    audioMuted = true;
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                    audioToggleButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_mute));
                }
                // Each button press restarts the 2.5 s countdown before the controls hide.
                uiHandler.removeCallbacksAndMessages(null);
                initHideControls();
                uiHandler.postDelayed(hideControlsRunnable, 2500);
                break;
            case R.id.ivSelectAudioTrack:
                try {
                    showAudioTrackDialog(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.ivCapture:
                try {
                    // Playback is paused first so the captured frame matches what the dialog
                    // shows. Both dialog buttons resume it.
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        playing = false;
                        playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_button));
                        uiHandler.removeCallbacksAndMessages(null);
                    }

                    captureScreen();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.ivVideoViewHideShow:
                // Only the alpha changes, so the view keeps its place in the layout while the
                // picture is hidden and sound continues.
                if (videoVisible) {
                    videoVisible = false;
                    videoView.setAlpha(0.0f);
                } else {
                    videoVisible = true;
                    videoView.setAlpha(1.0f);
                }
                break;
            case R.id.ivCrop:
                switch (cropMode) {
                    case 0:

                        break;
                    case 1:

                        break;
                    case 2:


                        break;
                }

                break;
            case R.id.ivBackward:
                rewind();
                break;
            case R.id.ivForward:
                fastForward();
                break;
            case R.id.ivLock:
                // While locked, onScroll ignores drags and single taps only bring up the unlock
                // button.
                locked = true;
                applyLockState(locked);
                uiHandler.removeCallbacksAndMessages(null);
                initHideControls();
                uiHandler.postDelayed(hideControlsRunnable, 2500);
                break;
            case R.id.ivUnlock:
                locked = false;
                applyLockState(locked);
                uiHandler.removeCallbacksAndMessages(null);
                initHideControls();
                uiHandler.postDelayed(hideControlsRunnable, 2500);
                break;
            case R.id.ivRotate:
                toggleOrientation();
                break;
            case R.id.ivPrivious:
                playPrevious();
                break;
            case R.id.ivNext:
                playNext();
                break;
            case R.id.ivPlayPause:
                // The choice reads the view's real state rather than the playing flag. Pausing
                // clears the hide timer so the controls stay visible while paused.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playing = false;
                    playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_button));
                    uiHandler.removeCallbacksAndMessages(null);
                } else {
                    videoView.start();
                    playing = true;
                    playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_button));
                    uiHandler.removeCallbacksAndMessages(null);
                    initHideControls();
                    uiHandler.postDelayed(hideControlsRunnable, 2500);
                }
                break;
        }

    }

    /**
     * Grabs the current frame of the texture view, previews it in a dialog and, on SAVE, writes it
     * as a JPEG at quality 100 under external storage. Any throwable while preparing the dialog is
     * printed, and playback then stays paused.
     */
    private void captureScreen() {

        Date now = new Date();
        // No colon or space, which external storage file systems refuse in a name.
        CharSequence stamp = android.text.format.DateFormat.format("yyyy-MM-dd_HH-mm-ss", now);

        try {
            final String folderPath = Environment.getExternalStorageDirectory().toString() + "/Mx Player Capture";

            File folder = new File(folderPath);
            // mkdir creates one directory level. It relies on the external storage root already
            // existing.
            if (!folder.exists())
                new File(folderPath).mkdir();

            // The file name is built from the date stamp of the same instant.
            final String filePath = folderPath + "/" + stamp + ".jpg";


            // Taken once, so the preview and the saved file hold the same frame.
            final Bitmap mediaImage = videoView.getBitmap(); //Take screenshot

            LayoutInflater inflater = LayoutInflater.from(this);
            //inflate custom dialog layout
            View dialogView = inflater.inflate(R.layout.screen_capture_dailog, null);
            ImageView imageView = dialogView.findViewById(R.id.ivImage);
            imageView.setImageBitmap(mediaImage);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();

                    File imageFile = new File(filePath);
                    try {
                        // Playback resumes and the toast appears only after the write and close
                        // succeed. On an exception the trace is printed and the player stays
                        // paused.
                        FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                        mediaImage.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        videoView.start();
                        playing = true;
                        playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_button));
                        uiHandler.removeCallbacksAndMessages(null);
                        initHideControls();
                        uiHandler.postDelayed(hideControlsRunnable, 2500);
                        Toast.makeText(VideoPlayerActivity.this, "Your Capturing Screenshort Save To SDCard", Toast.LENGTH_LONG).show();

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                }
            });
            builder.setNegativeButton("CANCLE", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    dialog.dismiss();
                    videoView.start();
                    playing = true;
                    playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_button));
                    uiHandler.removeCallbacksAndMessages(null);
                    initHideControls();
                    uiHandler.postDelayed(hideControlsRunnable, 2500);

                }
            });

            builder.show();


        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }


    /**
     * Lists each audio track of the prepared player as a radio button whose id is its index in
     * getTrackInfo. The dialog cannot be cancelled by tapping outside, so it closes through a
     * choice or one of its two buttons.
     */
    public void showAudioTrackDialog(boolean isPlaying) throws Exception {

        try {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
            View mView = getLayoutInflater().inflate(R.layout.audio_track_dialog, null);
            mBuilder.setView(mView);
            mBuilder.setCancelable(false);

            RadioGroup radioGroup = mView.findViewById(R.id.radiogroup);

            if (mediaPlayer != null) {
                trackInfos = mediaPlayer.getTrackInfo();
                for (int i = 0; i < trackInfos.length; i++) {
                    if (trackInfos[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                        // Index i is labelled "Track i+1". The change listener repeats this rule,
                        // and the two must stay identical because tracks are matched by label.
                        String title = "Track " + (i + 1);
                        RadioButton radioButton = new RadioButton(this);
                        radioButton.setTextSize(15);
                        radioButton.setPadding(5, 5, 5, 5);
                        radioButton.setText(title);


                        // The label of the last chosen track: reopening the dialog reselects that
                        // track.
                        if (title.equalsIgnoreCase(selectedTrackLabel)) {
                            selectedTrackIndex = i;
                            // Reapplies the stored choice on the player whenever the dialog is
                            // built, which covers a choice made while paused.
                            mediaPlayer.selectTrack(i);
                            radioButton.setChecked(true);

                        }


                        // The id equals the track index, though the change listener matches by
                        // label rather than by id.
                        radioButton.setId(i);

                        radioGroup.addView(radioButton, new RadioGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                }
            }

            // Attached after the initial setChecked, so restoring the saved choice while the list
            // is built does not trigger it.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    int selectedIndex = group.getCheckedRadioButtonId();
                    try {
                        trackInfos = mediaPlayer.getTrackInfo();
                        for (int i = 0; i < trackInfos.length; i++) {
                            if (trackInfos[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                                        String title = "Track " + (i + 1);

                                // When paused, only the label and index are stored, and
                                // selectTrack runs the next time the dialog is built. When
                                // playing, the track is switched and the position moves 1 s
                                // forward, for example from 45000 to 46000, before restarting.
                                if (title.equals(((RadioButton) group.findViewById(checkedId)).getText())) {
                                    selectedTrackLabel = title;
                                    selectedTrackIndex = i;
                                    trackDialog.dismiss();
                                    if (playing) {
                                        mediaPlayer.selectTrack(i);
                                        videoView.seekTo(videoView.getCurrentPosition() + 1000);
                                        videoView.start();

                                    }

                                    break;
                                }


                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });


            Button closeButton = mView.findViewById(R.id.btn_yes);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackDialog.dismiss();
                }
            });

            // Resumes only if playback was running when the dialog opened, since that is when it
            // was paused.
            Button resumeButton = mView.findViewById(R.id.btnRemLater);
            resumeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackDialog.dismiss();
                    if (playing) {
                        videoView.start();
                    }
                }
            });
            trackDialog = mBuilder.create();
            // Playback pauses while the dialog is open. The resume button restarts it if it was
            // playing, and the close button only dismisses.
            if (playing) {
                videoView.pause(); //When Audio Track Click while Playing the Video It Will Pause..Again Start
            }
            trackDialog.show();

        } catch (Exception ex) {
            ex.printStackTrace();
            // Rethrown wrapped. The button handler in onClick catches and prints it.
            throw new Exception(ex);
        }
    }


    /**
     * Example: at 30000 ms it seeks to 42000. The target is not clamped to the duration here.
     * Playback is paused around the seek only when the playing flag is set.
     */
    public void fastForward() {
        if (playing) {
            videoView.pause();
        }
        long fastPosition = videoView.getCurrentPosition();

        videoView.seekTo((int) (fastPosition + 12000));

        if (playing) {
            videoView.start();
        }
        uiHandler.removeCallbacksAndMessages(null);
        initHideControls();
        uiHandler.postDelayed(hideControlsRunnable, 2500);
    }

    public void rewind() {
        if (playing) {
            videoView.pause();
        }
        long rewindPosition = videoView.getCurrentPosition();

        // Above 20 s the step is 12 s back, so 30000 becomes 18000. Below 10 s it snaps to 0.
        if (rewindPosition > 20000) {
            videoView.seekTo((int) (rewindPosition - 12000));
        } else if (rewindPosition < 10000) {
            videoView.seekTo(0);
        }

        if (playing) {
            videoView.start();
        }
        uiHandler.removeCallbacksAndMessages(null);
        initHideControls();
        uiHandler.postDelayed(hideControlsRunnable, 2500);
    }

    /**
     * Locked shows only the unlock button. Unlocked shows the bars, rotate and audio buttons and
     * hides unlock. The hide timer is left to the callers.
     */
    public void applyLockState(boolean isLocked) {
        if (isLocked) {
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            rotateButton.setVisibility(View.GONE);
            audioToggleButton.setVisibility(View.GONE);
            unlockButton.setVisibility(View.VISIBLE);
        } else {
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            rotateButton.setVisibility(View.VISIBLE);
            audioToggleButton.setVisibility(View.VISIBLE);
            unlockButton.setVisibility(View.GONE);
        }
    }

    /**
     * Decides from the current display shape rather than the orientation field. A square display
     * (3) changes nothing. Storing the field keeps the video size listener from overriding the
     * choice.
     */
    public void toggleOrientation() {
        if (getDisplayOrientation() == 1) {
            orientation = 2;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        } else if (getDisplayOrientation() == 2) {
            orientation = 1;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Compares the default display's pixel size: 1 portrait, 2 landscape, 3 square. The local
     * variable hides the orientation field.
     */
    public int getDisplayOrientation() {
        Display display = getWindowManager().getDefaultDisplay();
        int orientation = 0;

        if (display.getWidth() == display.getHeight()) {
            orientation = 3; //Square
        } else {
            if (display.getWidth() < display.getHeight()) {
                orientation = 1; //Portrait
            } else {
                orientation = 2; //Landscape
            }
        }

        return orientation;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the 1 ms loop, which would otherwise keep reposting on the main looper after the
        // activity is gone.
        progressHandler.removeCallbacks(progressRunnable);
        if (contentObserver != null)
            getApplicationContext().getContentResolver().unregisterContentObserver(contentObserver);

    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // State goes into the static AdsHelper.adExtras, so a later onResume can restore it,
            // including one in a new activity instance. Leaving through back finishes the
            // activity, and the pause that follows keeps it cleared. The keys must match those
            // read in onResume.
            Bundle outState = new Bundle();
            outState.putBoolean("isLockUnLock", locked);
            outState.putBoolean("isVideoPlay", playing);
            outState.putBoolean("videoShowHide", videoVisible);
            outState.putBoolean("audioShowHide", audioMuted);
            outState.putInt("orientation", orientation);
            // Read fresh from the view rather than from the loop's cached copies.
            position = videoView.getCurrentPosition();
            duration = videoView.getDuration();
            outState.putLong("currentDuration", position);
            outState.putLong("totalDuration", duration);
            outState.putString("url", videoPath);
            outState.putString("uri", videoUri.toString());
            outState.putString("title", titleText.getText().toString());
            // Taken from the bar itself. onResume seeks from this value, not from the saved
            // position.
            progress = progressSeekBar.getProgress();

            outState.putInt("progress", progress);
            outState.putInt("pos", playlistIndex);
            outState.putFloat("brightnessPercent", brightnessPercent);
            outState.putFloat("volumePercent", volumePercent);
            outState.putString("selectLanguage", selectedTrackLabel);
            // The framework's save adds the view hierarchy state to this same bundle, and onResume
            // replays it through onRestoreInstanceState.
            onSaveInstanceState(outState);
            AdsHelper.adExtras = isFinishing() ? null : outState;
            Log.d("onResume", " ---onPause");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();


    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Only acts when a saved bundle exists. The first start has none, and back press
            // clears it, so onCreate's setup stands alone in those cases.
            if (AdsHelper.adExtras != null) {

                Bundle savedInstanceState = AdsHelper.adExtras;

                selectedTrackLabel = savedInstanceState.getString("selectLanguage");
                videoVisible = savedInstanceState.getBoolean("videoShowHide");
                audioMuted = savedInstanceState.getBoolean("audioShowHide");
                if (!audioMuted) {
                    // Reapplies the saved mute to the music stream, which may have changed while
                    // the player was away.
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                } else {
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                }
                if (!videoVisible) {
                    videoView.setAlpha(0.0f);
                } else {
                    videoView.setAlpha(1.0f);
                }
                position = savedInstanceState.getLong("currentDuration");
                duration = savedInstanceState.getLong("totalDuration");

                progress = savedInstanceState.getInt("progress");
                playlistIndex = savedInstanceState.getInt("pos");

                videoPath = savedInstanceState.getString("url");
                titleText.setText(savedInstanceState.getString("title"));
                try {
                    videoUri = Uri.parse(savedInstanceState.getString("uri"));
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                }

                // Reloading fires onPrepared again, which restarts the progress loop and reapplies
                // the play state.
                videoView.setVideoURI(videoUri);

                // The seek uses thousandths, so accuracy is one thousandth of the duration.
                // Example: a 600000 ms video at progress 500 resumes at 300000, up to 600 ms away
                // from the saved position.
                long currentPosition = (duration * progress) / 1000;
                String currentTime = formatTime(currentPosition);
                videoView.seekTo((int) currentPosition);
                currentTimeText.setText(currentTime);
                locked = savedInstanceState.getBoolean("isLockUnLock");
                playing = savedInstanceState.getBoolean("isVideoPlay");
                if (playing) {
                    videoView.start();
                    playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_button));
                } else {
                    playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_button));
                    videoView.pause();
                }
                applyLockState(locked);
                // Restored after the reload, so the size listener keeps the saved lock unless it
                // was 0.
                orientation = savedInstanceState.getInt("orientation");
                brightnessPercent = savedInstanceState.getFloat("brightnessPercent");


                // brightnessPercent is the offset of a slide still under way when the player left
                // (0 once a slide has ended), applied on top of the current base brightness.
                adjustBrightness(brightnessPercent);

                brightnessBox.setVisibility(View.GONE);
                volumePercent = savedInstanceState.getFloat("volumePercent");
                // Shows the volume overlay, which the next line hides again. A zero offset sets
                // the stream to its own level.
                adjustVolume(volumePercent);

                volumeBox.setVisibility(View.GONE);
                uiHandler.removeCallbacksAndMessages(null);
                initHideControls();
                // Allows 3 s before the controls hide, a little longer than the usual 2.5 s.
                uiHandler.postDelayed(hideControlsRunnable, 3000);
                onRestoreInstanceState(AdsHelper.adExtras);

            }
            Log.d("onResume", " ---onResume");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            super.onRestoreInstanceState(savedInstanceState);
            Log.d("onResume", " ---onResume");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The framework back handling runs first. Clearing adExtras means a later start of this screen
     * begins fresh, and the slide-out uses fade animations.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdsHelper.adExtras = null;
        if (videoView != null && videoView.isPlaying())
            videoView.pause();
        onRestoreInstanceState(new Bundle());
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * percent is the vertical drag over view height, positive upward, added to the volume captured
     * at the start of the slide. Example: max 15, base 5, percent 0.4 gives 6 + 5 = 11, shown as
     * 73%. Percent -0.5 gives -7 + 5 = -2, which is clamped to 0, shown as "off" with the muted
     * icons.
     */
    private void adjustVolume(float percent) {
        this.volumePercent = percent;
        if (baseVolume == -1) {
            baseVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);


            // Keeps the base inside the stream's range before the offset is added.
            if (baseVolume < 0) {
                baseVolume = 0;
            }
        }


        int index = (int) (percent * maxVolume) + baseVolume;
        if (index > maxVolume) {
            index = maxVolume;

        } else if (index < 0) {
            index = 0;
        }

        // change volume
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

        // Truncated to a whole percent, so 11 of 15 shows 73 rather than 73.3.
        int volumePercent = (int) ((index * 1.0 / maxVolume) * 100);
        String s = volumePercent + "%";
        if (volumePercent == 0) {
            s = "off";
        }
        Log.d("onPLayerHandler", " ---onVolumeSlide -- " + s);

        // A zero level counts as muted for the toggle icon, without calling setStreamMute.
        if (volumePercent == 0) {
            audioMuted = true;
            audioToggleButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_mute));
            volumeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_off_white_36dp));
        } else {
            audioMuted = false;
            audioToggleButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_high_volume));
            volumeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_up_white_36dp));
        }

        brightnessBox.setVisibility(View.GONE);
        fastForwardBox.setVisibility(View.GONE);
        volumeBox.setVisibility(View.VISIBLE);
        volumeText.setText(s);


        audioToggleButton.setImageDrawable(getResources().getDrawable(audioMuted ? R.drawable.ic_mute : R.drawable.ic_high_volume));

    }

    private void adjustSeek(float percent) {
        // Shows both bars and restarts the hide timer on every drag event, so they disappear 2.5 s
        // after the last one.
        topLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        uiHandler.removeCallbacksAndMessages(null);
        initHideControls();
        uiHandler.postDelayed(hideControlsRunnable, 2500);
        // Captured once per slide and reset to -1 on finger up, so each event measures from the
        // same start.
        if (baseSeekPosition == -1) {
            baseSeekPosition = videoView.getCurrentPosition();
        }
        long startPosition = baseSeekPosition;
        long duration = videoView.getDuration();


        // A full-width swipe moves at most 5 s, and near the end the step shrinks to the remaining
        // time. percent is the horizontal distance from touch-down over view width, positive to
        // the right, and the step is taken from the position the slide started at. Example: start
        // 60000, duration 600000, percent 0.5 moves 2500 ms to 62500.
        long delta = (long) (Math.min(5000, duration - startPosition) * percent);
        seekTarget = delta + startPosition;
        // When the lower clamp applies, delta is rewritten so the label shows the real distance
        // moved. Example: start 3000 and percent -1 give -5000 and a target of -2000, which is
        // clamped to 0 with delta -3000, so the label shows "-3s".
        if (seekTarget > duration) {
            seekTarget = duration;
        } else if (seekTarget <= 0) {
            seekTarget = 0;
            delta = -startPosition;
        }

        videoView.seekTo((int) seekTarget);
        // The cast applies to delta before the division, which truncates toward zero: 2500 shows
        // "+2s" and -900 shows "0s".
        int showDelta = (int) delta / 1000;
        Log.d("onPLayerHandler", " ---onProgressSlide -- " + seekTarget);
        brightnessBox.setVisibility(View.GONE);
        fastForwardBox.setVisibility(View.VISIBLE);
        volumeBox.setVisibility(View.GONE);

        String text = showDelta > 0 ? ("+" + showDelta) : "" + showDelta;
        fastForwardText.setVisibility(View.VISIBLE);
        fastForwardTargetText.setVisibility(View.VISIBLE);
        fastForwardAllText.setVisibility(View.VISIBLE);

        fastForwardText.setText(text + "s");
        fastForwardTargetText.setText(formatTime(seekTarget) + "/");
        fastForwardAllText.setText(formatTime(duration));

    }


    /**
     * percent is the vertical drag over view height, positive upward, added to the window
     * brightness captured when the slide began. Only this window changes, not the system setting.
     * Example: base 0.5 and percent 0.3 give 0.8, shown as "80%". Percent -0.7 gives -0.2, which
     * is clamped to 0.01 and shown as "1%".
     */
    private void adjustBrightness(float percent) {
        this.brightnessPercent = percent;
        if (baseBrightness < 0) {
            baseBrightness = getWindow().getAttributes().screenBrightness;

            // A window that follows the system brightness reports a negative value. That, and 0,
            // start the slide from the middle.
            if (baseBrightness <= 0.00f) {

                baseBrightness = 0.50f;
            } else if (baseBrightness < 0.01f) {

                baseBrightness = 0.01f;
            }
        }
        Log.d(this.getClass().getSimpleName(), "brightness:" + baseBrightness + ",percent:" + percent);


        WindowManager.LayoutParams lpa = getWindow().getAttributes();
        lpa.screenBrightness = this.baseBrightness + percent;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }

        brightnessBox.setVisibility(View.VISIBLE);
        fastForwardBox.setVisibility(View.GONE);
        volumeBox.setVisibility(View.GONE);
        Log.d("onPLayerHandler", " ---onBrightnessSlide -- " + (int) (lpa.screenBrightness * 100) + "%");
        brightnessText.setText((int) (lpa.screenBrightness * 100) + "%");

        // Changing the attributes object has no effect until it is set back on the window.
        getWindow().setAttributes(lpa);
    }

    /**
     * Each call creates a new handler and runnable and drops the old ones. Callers clear the old
     * handler first and post on the new one afterwards, since a post left on the old handler would
     * still fire.
     */
    public void initHideControls() {
        uiHandler = new Handler();
        hideControlsRunnable = new Runnable() {

            @Override
            public void run() {
                // The timed hide also enters immersive fullscreen, hiding the status and
                // navigation bars.
                enterFullscreen();
                rotateButton.setVisibility(View.GONE);
                audioToggleButton.setVisibility(View.GONE);
                unlockButton.setVisibility(View.GONE);
                topLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }
        };
    }

    public void enterFullscreen() {
        try {
            fullscreen = true;
            // Immersive mode hides the bars until the user swipes from an edge. The layout flags
            // let the content extend under them.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void exitFullscreen() {
        try {
            fullscreen = false;
            // Drops the hide flags so the bars return, keeping a stable layout and dark status bar
            // icons.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Registered in findViews with a handler made on the main thread, so onChange can touch views.
     */
    public class SettingsObserver extends ContentObserver {

        public SettingsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            Log.d("AUDIODETECT", currentVolume + "");
            // Above 2 shows unmuted and below 1 shows muted. Levels 1 and 2 leave the current icon
            // as it is.
            if (currentVolume > 2) {
                audioMuted = false;
                audioToggleButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_high_volume));

            } else if (currentVolume < 1) {
                audioMuted = true;
                audioToggleButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_mute));

            }
        }
    }


    /**
     * The direction and screen side are fixed by the first scroll event after each touch-down and
     * hold until the next onDown.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private boolean firstScroll;
        private boolean horizontalScroll;// is Horizontal scroll

        private boolean rightSide;// operating right side

        @Override
        public boolean onDown(MotionEvent e) {

            firstScroll = true;
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // While locked, drags change nothing.
            if (locked) {
                return super.onScroll(e1, e2, distanceX, distanceY);

            }
            float downX = e1.getX();
            // Measured from touch-down, so upward drags give positive values. deltaX is positive
            // for leftward drags and is negated below.
            float deltaY = e1.getY() - e2.getY();

            float deltaX = downX - e2.getX();


            if (firstScroll) {
                // Compares the first incremental step. Example: distanceX 8 and distanceY 3 make
                // the whole slide a seek.
                horizontalScroll = Math.abs(distanceX) >= Math.abs(distanceY);
                // The right half controls volume and the left half brightness.
                rightSide = downX > screenWidth * 0.5f;
                firstScroll = false;
            }


            if (horizontalScroll) {
                // Example: a 540 px drag to the right on a 1080 px wide view passes 0.5.
                adjustSeek(-deltaX / videoView.getWidth());
            } else {
                // Example: a 300 px drag upward on a 1200 px tall view passes 0.25.
                float percent = deltaY / videoView.getHeight();
                if (rightSide) {
                    adjustVolume(percent);
                } else {
                    adjustBrightness(percent);
                }
            }
            // The base class returns false, so drag events fall through to the touch listener and
            // its finger-up reset.
            return super.onScroll(e1, e2, distanceX, distanceY);
        }


        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.d("onResume", " ---onSingleTapUp");
            if (!locked) {
                if (fullscreen) {
                    exitFullscreen();
                } else {
                    enterFullscreen();
                }
                controlsVisible = true;
                rotateButton.setVisibility(View.VISIBLE);
                audioToggleButton.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                uiHandler.removeCallbacksAndMessages(null);
                initHideControls();
                uiHandler.postDelayed(hideControlsRunnable, 2500);
            } else {
                unlockButton.setVisibility(View.VISIBLE);
                uiHandler.removeCallbacksAndMessages(null);
                initHideControls();
                uiHandler.postDelayed(hideControlsRunnable, 2500);

            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.d("onResume", " ---onDoubleTap");
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            Log.d("onResume", " ---onDoubleTapEvent");
            return true;
        }
    }

    /**
     * Scales the whole main layout during a two-finger pinch and blocks single-finger handling
     * until the pinch ends.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        public ScaleListener(RelativeLayout relativeLayout) {

        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {

            touchEnabled = false;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            // The factor accumulates across pinches. The first event lifts it to at least 1.
            zoomScale *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            zoomScale = (zoomScale < 1.0f) ? 1.0f : zoomScale;
            // Truncates to five decimals, for example 1.234567 becomes 1.23456.
            zoomScale = ((int) (zoomScale * 100000)) / 100000f;
            // Values of 2 or more are stored but not applied, so the view stays at its last scale
            // below 2. Pinching in must bring the stored value back under 2 before the view
            // shrinks.
            if (zoomScale < 2) {
                mainLayout.setScaleX(zoomScale);
                mainLayout.setScaleY(zoomScale);
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

            // Single-finger gestures resume once the pinch ends.
            touchEnabled = true;
            super.onScaleEnd(detector);
        }
    }


}
