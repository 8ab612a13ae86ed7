package mx.talroro.hd.video.player;

import android.app.Application;

/**
 * The application object. getInstance() is null until the system has created it.
 */
public class Mx_Video_Application extends Application {

    private static Mx_Video_Application instance;

    public static Mx_Video_Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
