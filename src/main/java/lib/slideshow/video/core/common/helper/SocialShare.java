/*
 * Each named method fixes one app's package and passes on to share, which builds a single send
 * intent aimed at that package.
 */
package lib.slideshow.video.core.common.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

/**
 * Sends a saved image or video straight to one app. When that app is not installed, a toast says
 * so by its label.
 */
public class SocialShare {

    public static void shareFacebook(Activity activity, String label, String path) {
        share(activity, "com.facebook.katana", label, path);
    }

    public static void shareInstagram(Activity activity, String label, String path) {
        share(activity, "com.instagram.android", label, path);
    }

    public static void shareWhatsApp(Activity activity, String label, String path) {
        share(activity, "com.whatsapp", label, path);
    }

    public static void share(Activity activity, String packageName, String label, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(packageName);
        // Only a path ending in lowercase ".mp4" is sent as video; ".MP4" or any other file goes
        // as an image.
        intent.setType(path.endsWith(".mp4") ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Aiming at a package that is not installed makes startActivity throw
            // ActivityNotFoundException; the toast then reads, for example, "WhatsApp is not
            // installed".
            Toast.makeText(activity, label + " is not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
