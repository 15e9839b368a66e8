/*
 * Drives TextFormatActivity through its text, colour and font dialogs, then saves. The result
 * intent must carry the typed text, the picked colour and the chosen font's asset path, and the
 * activity must finish.
 */
package pip.camera.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.jaredrummler.android.colorpicker.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;

@RunWith(RobolectricTestRunner.class)
public class TextFormatActivityTest {

    @Test
    public void saveReturnsTheTypedTextThePickedColourAndTheChosenFont() {
        TextFormatActivity activity = Robolectric.buildActivity(TextFormatActivity.class).setup().get();

        activity.findViewById(R.id.txt_format).performClick();
        AlertDialog textDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) textDialog.findViewById(R.id.add_txt)).setText("Hello");
        textDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        activity.findViewById(R.id.lout_txt_color).performClick();
        // The colour dialog is shown through the main looper, so it must be idled before the
        // latest dialog can be read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog colorDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((ColorPickerView) shadowOf(colorDialog).getView()).setColor(Color.RED);
        colorDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.lout_txt_font).performClick();
        Dialog fontDialog = ShadowDialog.getLatestDialog();
        ListView fonts = fontDialog.findViewById(R.id.list_style);
        // The item at position 2 maps to the asset fonts/font_abc_3.otf.
        fonts.performItemClick(null, 2, 2);

        // Save puts the three values in the result, sets RESULT_OK and finishes.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Hello", result.getStringExtra("Text"));
        assertEquals(Color.RED, result.getIntExtra("Color", 0));
        assertEquals("fonts/font_abc_3.otf", result.getStringExtra("Font"));
        assertTrue(activity.isFinishing());
    }
}
