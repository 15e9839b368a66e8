/*
 * Tests the caption screen of the video maker, which opens only when the app's selection holds at
 * least three photos. A caption is made in two dialogs: the first takes the text, the second picks
 * its start and end frames on a RangeBar. Dragging is simulated with raw touch events. The
 * finished caption then has to show up in the app-wide static textItems list and in the screen's
 * list view.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.slideshow.model.PhotoItem;
import lib.app.video.editor.model.TextItem;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.ApplicationVideomaker;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.rangebar.RangeBar;

@RunWith(RobolectricTestRunner.class)
public class ActAddTextVideoTest {

    @After
    public void tearDown() {
        // textItems is static, so without clearing it a caption from one test would stay in the
        // list and break the next test's size check of 1.
        ApplicationVideomaker.textItems.clear();
    }

    /**
     * The photo paths are only strings and no files are created for them. With three photos the
     * screen reports 60 frames in totalWidth.
     */
    private static ActAddTextVideo open(int photos) {
        for (int i = 0; i < photos; i++) {
            PhotoItem photo = new PhotoItem();
            photo.path = "/sdcard/DCIM/" + i + ".jpg";
            ApplicationVideomaker.getInstance().getSelectedImages().add(photo);
        }
        return Robolectric.buildActivity(ActAddTextVideo.class).setup().get();
    }

    /**
     * Sends down, move and up at one timestamp and at y 10, which lies inside the bar's 80 px
     * height. The pin is grabbed at fromX and let go at toX.
     */
    private static void drag(RangeBar bar, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    /** Text, then frames on the range bar: the caption keeps them and joins the list. */
    @Test
    public void captionKeepsTheFramesChosenOnTheRangeBar() {
        ActAddTextVideo activity = open(3);
        assertEquals(60, activity.totalWidth);

        activity.findViewById(R.id.buttonAddText).performClick();
        Dialog textDialog = ShadowDialog.getLatestDialog();
        ((TextView) textDialog.findViewById(R.id.add_txt)).setText("Hello");
        textDialog.findViewById(R.id.buttonDone).performClick();

        Dialog rangeDialog = ShadowDialog.getLatestDialog();
        RangeBar bar = rangeDialog.findViewById(R.id.rangebar1);
        // The bar has no layout inside a dialog that is never drawn, so the test gives it explicit
        // bounds. Its x positions map to frames only after this.
        bar.layout(0, 0, 640, 80);
        // The bar runs from x 20 to 620, 10 px a frame: drag the left pin to frame 10, the right
        // one from 0 past the end, where it stops at frame 60.
        drag(bar, 620, 700);
        drag(bar, 20, 120);
        assertEquals("End frame: 60", ((TextView) rangeDialog.findViewById(R.id.rightIndexValue)).getText().toString());
        rangeDialog.findViewById(R.id.buttonDone).performClick();
        // Runs the work the Done button posted, so the caption reaches textItems and the list
        // adapter before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ApplicationVideomaker.textItems.size());
        TextItem caption = ApplicationVideomaker.textItems.get(0);
        assertEquals("Hello", caption.getText());
        assertEquals(10, caption.getStartFrame());
        assertEquals(60, caption.getEndFrame());
        ListView list = activity.findViewById(R.id.listViewText);
        assertEquals(1, list.getAdapter().getCount());

        // Save sets RESULT_OK and finishes the screen; the caption stays in the static list.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyTextBecomesEmpty() {
        ActAddTextVideo activity = open(3);
        activity.findViewById(R.id.buttonAddText).performClick();
        // Done is pressed with the text field left blank, and the range dialog still opens,
        // labelling the content "Empty".
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonDone).performClick();
        Dialog rangeDialog = ShadowDialog.getLatestDialog();
        assertEquals("Empty", ((TextView) rangeDialog.findViewById(R.id.tvContentSelect)).getText().toString());
    }

    @Test
    public void fewerThanThreePhotosCloseTheScreen() {
        // With only two photos selected the screen finishes itself during setup.
        assertTrue(open(2).isFinishing());
    }
}
