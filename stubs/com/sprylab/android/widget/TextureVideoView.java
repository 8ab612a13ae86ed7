package com.sprylab.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Stand-in for com.sprylab.android.widget.TextureVideoView (the texturevideoview library, which
 * no registry this build reaches serves): a TextureView that plays one URI through
 * android.media.MediaPlayer, with the members VideoPlayerActivity calls.
 * Playback does not wait for the surface: the player prepares as soon as the URI is set and is
 * given the surface whenever the view has one.
 */
public class TextureVideoView extends TextureView {

    private static final String TAG = "TextureVideoView";

    private MediaPlayer player;
    private Surface surface;
    private boolean prepared;
    // Requests made before the player is prepared, applied in onPrepared.
    private boolean startWhenPrepared;
    private int seekWhenPrepared;
    private int bufferPercentage;
    private MediaPlayer.OnPreparedListener onPreparedListener;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (player != null) {
                    player.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                // The view is going away: playback ends with its surface.
                release();
                surface.release();
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    /**
     * Releases any current player and prepares a new one for the URI. A null URI leaves no player.
     */
    public void setVideoURI(Uri uri) {
        release();
        seekWhenPrepared = 0;
        bufferPercentage = 0;
        if (uri == null) {
            return;
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != player) {
                    return;
                }
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
                if (seekWhenPrepared != 0) {
                    seekTo(seekWhenPrepared);
                }
                if (startWhenPrepared) {
                    start();
                }
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferPercentage = percent;
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.w(TAG, "Playback error " + what + ", " + extra);
                prepared = false;
                startWhenPrepared = false;
                return true;
            }
        });
        try {
            player.setDataSource(getContext(), uri);
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            Log.w(TAG, "Unable to open " + uri, e);
            release();
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void start() {
        if (isPrepared()) {
            player.start();
        }
        startWhenPrepared = true;
    }

    public void pause() {
        if (isPrepared() && player.isPlaying()) {
            player.pause();
        }
        startWhenPrepared = false;
    }

    public boolean isPlaying() {
        return isPrepared() && player.isPlaying();
    }

    public void seekTo(int msec) {
        if (isPrepared()) {
            player.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    /** 0 until the player is prepared. */
    public int getCurrentPosition() {
        return isPrepared() ? player.getCurrentPosition() : 0;
    }

    /** -1 until the player is prepared. */
    public int getDuration() {
        return isPrepared() ? player.getDuration() : -1;
    }

    public int getBufferPercentage() {
        return player != null ? bufferPercentage : 0;
    }

    /**
     * The frame on the texture. Where the renderer has given the view no texture (so no frame),
     * a blank frame of the view's size.
     */
    @Override
    public Bitmap getBitmap() {
        Bitmap frame = super.getBitmap();
        return frame != null ? frame : Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
    }

    private boolean isPrepared() {
        return player != null && prepared;
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }
}
