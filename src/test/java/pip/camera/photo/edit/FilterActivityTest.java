/*
 * Checks that FilterActivity's eight filter packs each list thumbnails whose clicks put a distinct
 * tone-curve filter on its GPUImageView. The test reports OpenGL ES 2.0 support to the activity
 * manager so the GPU image view can be set up, opens the screen on a small JPEG, and walks every
 * pack and every thumb. Each click's filter is reduced to a string of its control points by
 * reflection, and a set of those strings shows that no two thumbs share a curve and none is the
 * default curve.
 */
package pip.camera.photo.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static pip.camera.photo.pip.PIPFrameTest.jpeg;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The filter screen up to the GPU: its drawing and the Done capture need OpenGL, which does not run here. */
@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    @Test
    public void eachThumbOfEachPackAppliesItsOwnToneCurve() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // 0x20000 encodes version 2.0, with the major version in the high 16 bits.
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gles2);
        File photo = jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/a.jpg"), 40, 30);
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class,
                new Intent().putExtra("image", photo.getPath())).setup().get();

        // The pack grid's first child holds its eight pack cells.
        ViewGroup packs = (ViewGroup) filter.packGrid.getChildAt(0);
        assertEquals(8, packs.getChildCount());
        Set<String> curves = new HashSet<>();
        for (int pack = 0; pack < 8; pack++) {
            packs.getChildAt(pack).performClick();
            // Opening a pack hides the pack grid and shows its thumbs.
            assertEquals(View.GONE, filter.packGrid.getVisibility());
            ViewGroup thumbs = (ViewGroup) filter.filterGrid.getChildAt(0);
            // Packs 0 to 6 have 10 thumbs and pack 7 has 12, so 7 × 10 + 12 = 82 thumbs in all.
            assertEquals(pack == 7 ? 12 : 10, thumbs.getChildCount());
            for (int i = 0; i < thumbs.getChildCount(); i++) {
                thumbs.getChildAt(i).performClick();
                curves.add(curvesOf(filter.gpuImageView.getFilter()));
            }
            filter.back.performClick();
            assertEquals(View.VISIBLE, filter.packGrid.getVisibility());
            assertEquals(View.GONE, filter.filterGrid.getVisibility());
        }
        // 82 distinct strings for 82 thumbs means every thumb's curve differs from all the others.
        assertEquals(82, curves.size());
        // No thumb leaves the curves at the default filter's points.
        assertFalse(curves.contains(curvesOf(new GPUImageToneCurveFilter())));
    }

    /** The composite, red, green and blue control points the filter holds. */
    private static String curvesOf(GPUImageFilter filter) throws Exception {
        StringBuilder points = new StringBuilder();
        // The four point arrays are private fields of GPUImageToneCurveFilter, so they are read by
        // reflection and joined into one string that stands for the whole curve.
        for (String name : new String[] {"rgbCompositeControlPoints", "redControlPoints", "greenControlPoints", "blueControlPoints"}) {
            Field field = GPUImageToneCurveFilter.class.getDeclaredField(name);
            field.setAccessible(true);
            points.append(Arrays.toString((Object[]) field.get(filter)));
        }
        return points.toString();
    }
}
