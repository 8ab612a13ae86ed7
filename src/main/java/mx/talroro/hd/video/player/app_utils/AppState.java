/*
 * Holds two global mutable fields: enabled starts true and appCounter starts at zero.
 */
package mx.talroro.hd.video.player.app_utils;

public class AppState {

    public static boolean enabled = true;
    public static int appCounter = 0;
}
