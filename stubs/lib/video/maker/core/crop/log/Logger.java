package lib.video.maker.core.crop.log;

import android.util.Log;

/**
 * Stands in for the crop library's logger (SimpleCropView's, not served): writes to the Android
 * log under the tag "CropView".
 */
public class Logger {
    public static void log(String message) {
        Log.d("CropView", message);
    }
}
