package slideshow.photowithmusic.videomaker.videomakerwithmusic.videomakerservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Builds the .mp4 from the slideshow's frames and the music.
 */
public class CreateVideoService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
