package mx.talroro.hd.video.player.app_utils;

/**
 * Process-wide share state. VideoAdapter's share button clears it before each share.
 */
public class ShareState {

    public static Object pendingShare = null;
}
