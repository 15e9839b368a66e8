package pip.camera.photo.libs.colorpickerview.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.jaredrummler.android.colorpicker.ColorPickerView;

/**
 * Stand-in for the vendored colour picker library's dialog (ColorPickerDialogFragment), which no
 * registry serves; the picking is done by the served ColorPickerView. The hosting Activity, a
 * ColorPickerDialogListener, hears onColorSelected when OK is pressed and onDialogDismissed when
 * the dialog goes, either way.
 */
public class ColorPickerDialogFragment extends DialogFragment {

    private static final String ARG_ID = "id", ARG_TITLE = "title", ARG_OK = "ok", ARG_COLOR = "color", ARG_ALPHA = "alpha";

    public static ColorPickerDialogFragment newInstance(int dialogId, String title, String okText, int initialColor, boolean showAlphaSlider) {
        ColorPickerDialogFragment fragment = new ColorPickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ID, dialogId);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_OK, okText);
        args.putInt(ARG_COLOR, initialColor);
        args.putBoolean(ARG_ALPHA, showAlphaSlider);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final ColorPickerView colorPickerView = new ColorPickerView(getActivity());
        colorPickerView.setAlphaSliderVisible(args.getBoolean(ARG_ALPHA));
        colorPickerView.setColor(args.getInt(ARG_COLOR), true);
        String okText = args.getString(ARG_OK);
        return new AlertDialog.Builder(getActivity(), getTheme())
                .setTitle(args.getString(ARG_TITLE))
                .setView(colorPickerView)
                .setPositiveButton(okText == null ? getString(android.R.string.ok) : okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((ColorPickerDialogListener) getActivity()).onColorSelected(args.getInt(ARG_ID), colorPickerView.getColor());
                    }
                })
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ((ColorPickerDialogListener) getActivity()).onDialogDismissed(getArguments().getInt(ARG_ID));
    }

    public interface ColorPickerDialogListener {
        void onColorSelected(int dialogId, int color);

        void onDialogDismissed(int dialogId);
    }
}
