/*
 * Keeps the colour as one packed ARGB int that every slider edits in place, a byte at a time, and
 * repaints the swatch on each move. setShowAlpha and the listener must be set before the dialog is
 * first shown, since onCreate reads showAlpha when it builds the sliders.
 */
package lib.app.video.editor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Picks a colour with a slider for each channel (alpha only when shown) and a swatch of the
 * result; OK hands the colour to the listener.
 */
public class ColorPickerDialog extends Dialog {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private int color;
    private boolean showAlpha;
    private OnColorChangedListener listener;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        this.color = initialColor;
    }

    public void setShowAlpha(boolean showAlpha) {
        this.showAlpha = showAlpha;
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(getContext().getResources().getDisplayMetrics().density * 16);
        root.setPadding(padding, padding, padding, padding);
        if (!showAlpha) {
            // Without an alpha slider the alpha byte is forced to 0xff, so 0x00FF0000 becomes
            // opaque 0xFFFF0000 and cannot stay invisible.
            color |= Color.BLACK;
        }
        final View swatch = new View(getContext());
        swatch.setBackgroundColor(color);
        root.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3 * padding));
        // Alpha, red, green, blue: the bits of the colour each slider sets.
        final int[] shifts = {24, 16, 8, 0};
        // Starting at index 1 leaves out the alpha slider.
        for (int i = showAlpha ? 0 : 1; i < shifts.length; i++) {
            final int shift = shifts[i];
            SeekBar bar = new SeekBar(getContext());
            bar.setMax(255);
            // Reads the channel's byte: for 0xFF336699 and shift 8 this is 0x66, which is 102. The
            // progress is set before the listener is attached, so setting it does not write back
            // to the colour.
            bar.setProgress((color >>> shift) & 0xff);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Clears the channel's eight bits, then puts the new value there: shift 8 and
                    // progress 0x80 turn 0xFF336699 into 0xFF338099.
                    color = (color & ~(0xff << shift)) | (progress << shift);
                    swatch.setBackgroundColor(color);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            root.addView(bar);
        }
        Button ok = new Button(getContext());
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The colour goes out only through OK; closing the dialog any other way reports
                // nothing.
                if (listener != null) {
                    listener.onColorChanged(color);
                }
                dismiss();
            }
        });
        root.addView(ok);
        setContentView(root);
    }
}
