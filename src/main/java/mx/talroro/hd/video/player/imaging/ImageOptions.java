package mx.talroro.hd.video.player.imaging;

import android.content.Context;

/**
 * Image settings that an adapter keeps for its rows: a size and a flag, as given.
 */
public class ImageOptions {

    private Context context;
    private int size;
    private boolean enabled;

    public ImageOptions(Context context, int size, boolean enabled) {
        this.context = context;
        this.size = size;
        this.enabled = enabled;
    }
}
