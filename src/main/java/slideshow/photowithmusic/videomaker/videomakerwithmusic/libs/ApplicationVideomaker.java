package slideshow.photowithmusic.videomaker.videomakerwithmusic.libs;

import android.app.Application;

/**
 * The application: holds the state the screens share.
 */
public class ApplicationVideomaker extends Application {

    private static ApplicationVideomaker instance;

    public static ApplicationVideomaker getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
