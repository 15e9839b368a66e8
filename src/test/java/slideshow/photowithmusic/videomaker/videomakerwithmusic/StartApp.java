/*
 * Reads the screen's class name and String extras from system properties, then starts the ads
 * server and gives the emulated device OpenGL ES 2. It registers Picasso's provider, runs the
 * launcher with AsyncTasks executed inline, then builds the chosen screen. For two seconds it
 * draws the screen, sleeps and advances the main looper in steps. It then writes one final clean
 * frame as a PNG.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.ConfigurationInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.squareup.picasso.PicassoProvider;

import adsserver.AdsServer;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.main.ActLauncher;

/**
 * Starts the program under Robolectric and writes a screenshot of its screen to
 * target/screenshots/. Not part of the test suite; run it as the README says:
 * -Dactivity=<class name> opens another screen, -Dextras=key=value,key2=value2 gives it String
 * extras. The ads stand-in server runs meanwhile, and the launcher first loads the ads config from
 * it, as it does before any other screen on a device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // The cast is unchecked, so the property must name an Activity subclass, and Class.forName
        // fails the run if no class has that name.
        String name = System.getProperty("activity", ActLauncher.class.getName());
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(name);
        Intent intent = new Intent();
        // An unset property splits to a single empty string, which has no '=' and is skipped. The
        // limit of 2 keeps later '=' in the value: "a=b,c=d=e" gives a→"b" and c→"d=e".
        for (String pair : System.getProperty("extras", "").split(",")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) intent.putExtra(kv[0], kv[1]);
        }
        AdsServer ads = AdsServer.startForApp();
        // The device reports OpenGL ES 2, which the filter screens' GPUImageView asks for.
        ConfigurationInfo gl = new ConfigurationInfo();
        // ConfigurationInfo keeps the major version in the high 16 bits and the minor in the low
        // 16, so this value is 2.0.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gl);
        // Registered before any activity is built, so screens that load images through Picasso
        // find it set up.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // While the launcher is set up, its AsyncTasks run on the calling thread, so its
        // ads-config load completes before setup() returns. The reset right after puts the default
        // executor back for the chosen screen.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(ActLauncher.class).setup();
        ShadowPausedAsyncTask.reset();
        // setup() drives create, start and resume and lays out the window, which gives the decor
        // view the size read below.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Two seconds, on the wall clock and the looper's, drawing the screen as a device does, for
        // images loading in the background (photos, the house-ad logos) to arrive and fade in.
        View root = activity.getWindow().getDecorView();
        // createBitmap throws when a dimension is zero, so this relies on the decor view having
        // been laid out by setup().
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 40; i++) {
            root.draw(new Canvas(shot));
            Thread.sleep(50);
            // Advances the paused main looper's clock by the same 50 ms the thread slept and runs
            // whatever became due, so posted callbacks and animations keep pace with real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Clears the bitmap to transparent so the saved frame shows only the final drawing and
        // nothing left from the 40 earlier passes.
        shot.eraseColor(0);
        root.draw(new Canvas(shot));
        // Named by the screen's simple class name, so running the same screen again overwrites its
        // earlier shot.
        File out = new File("target/screenshots/" + screen.getSimpleName() + ".png");
        // mkdirs returns false when the folder already exists, and that result is ignored.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
        ads.stop();
    }
}
