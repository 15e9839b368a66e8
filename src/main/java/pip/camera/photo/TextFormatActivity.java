/*
 * Lets the user set a text string, its color and its font on a preview, then returns all three to
 * the calling activity. Starting values come from the optional "Text", "Color" and "Font" intent
 * extras. Tapping the preview opens a text dialog, the color row opens a color picker whose choice
 * arrives through onColorSelected, and the font row opens a list of font thumbnails. textColor and
 * fontPath mirror what the preview shows, and the save menu item sends them back with the current
 * text as the result before closing.
 */
package pip.camera.photo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.gallery.ImageListAdapter;
import app.resources2.StickerAssets;

import pip.camera.photo.libs.colorpickerview.dialog.ColorPickerDialogFragment;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;

public class TextFormatActivity extends AppCompatActivity implements ColorPickerDialogFragment.ColorPickerDialogListener {
    public TextView textPreview;
    public LinearLayout colorLayout;
    public LinearLayout fontLayout;
    /**
     * Returned as "Color". It stays 0 unless the extra or the picker sets it, so a caller receives
     * 0 when no color was chosen.
     */
    public int textColor = 0;
    /**
     * Asset path of the chosen font, returned as "Font". It stays null if neither the extra nor
     * the font list set it.
     */
    public String fontPath = null;
    public ImageView blurLayer;
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_format);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Add text");
        // initViews must run before the extras are applied, because they write to textPreview.
        initViews();
        blurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        blurLayer.setImageResource(StickerAssets.backgroundImage);
        if (getIntent().hasExtra("Color")) {
            // Preview and textColor come from the same extra, so the value saved later matches the
            // color shown.
            textPreview.setTextColor(getIntent().getIntExtra("Color", 0));
            textColor = getIntent().getIntExtra("Color", 0);
        }
        if (getIntent().hasExtra("Font")) {
            // The Font extra is an asset path like those in the font list, and createFromAsset
            // throws if no asset exists at that path.
            Typeface font = Typeface.createFromAsset(TextFormatActivity.this.getApplicationContext().getAssets(), getIntent().getStringExtra("Font"));
            textPreview.setTypeface(font, Typeface.NORMAL);
            fontPath = getIntent().getStringExtra("Font");
        }
        if (getIntent().hasExtra("Text")) {
            textPreview.setText(getIntent().getStringExtra("Text"));
        }

        textPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater li = LayoutInflater.from(TextFormatActivity.this);
                View promptsView = li.inflate(R.layout.dialog_add_text, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TextFormatActivity.this);
                alertDialogBuilder.setView(promptsView);
                alertDialogBuilder.setTitle("Add text");
                final EditText input = (EditText) promptsView.findViewById(R.id.add_txt);
                // The dialog starts with the current preview text, so the user edits it instead of
                // retyping it.
                input.setText(textPreview.getText().toString());
                // With setCancelable(false), back presses and outside taps do not close the
                // dialog. Only OK, which copies the edit into the preview, or Cancel, which leaves
                // the preview unchanged, closes it.
                alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        textPreview.setText(input.getText().toString());
                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });

        colorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(), "color", Toast.LENGTH_LONG).show();
                DialogFragment pickerDialog = ColorPickerDialogFragment
                        .newInstance(0, null, null, Color.BLACK, true);
                pickerDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog);
                // The picked color arrives in onColorSelected(dialogId, color), which this activity
                // overrides.
                pickerDialog.show(getFragmentManager(), "d");


            }
        });

        fontLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog fontDialog = new Dialog(TextFormatActivity.this);
                fontDialog.setContentView(R.layout.dialog_txt_font);
                ListView listFont = (ListView) fontDialog.findViewById(R.id.list_style);
                // fontPathList and imgIDFont are parallel: row i shows thumbnail i and selects
                // font path i, so both arrays must keep the same length and order.
                final String fontPathList[] = {"fonts/font_abc_1.ttf", "fonts/font_abc_2.ttf", "fonts/font_abc_3.otf", "fonts/font_abc_4.otf", "fonts/font_abc_5.ttf", "fonts/font_abc_6.ttf", "fonts/font_abc_7.ttf", "fonts/font_abc_8.ttf"};
                Integer[] imgIDFont = {R.drawable.font_abc_thumb_1, R.drawable.font_abc_thumb_2, R.drawable.font_abc_thumb_3, R.drawable.font_abc_thumb_4, R.drawable.font_abc_thumb_5, R.drawable.font_abc_thumb_6, R.drawable.font_abc_thumb_7, R.drawable.font_abc_thumb_8};
                listFont.setAdapter(new ImageListAdapter(TextFormatActivity.this, imgIDFont));
                listFont.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Tapping the third row, for example, gives i = 2, which stores
                        // "fonts/font_abc_3.otf" in fontPath and applies it to the preview before
                        // the dialog closes.
                        fontPath = fontPathList[i];
                        Typeface font = Typeface.createFromAsset(TextFormatActivity.this.getApplicationContext().getAssets(), fontPathList[i]);
                        textPreview.setTypeface(font, Typeface.NORMAL);
                        fontDialog.cancel();
                    }
                });
                fontDialog.show();
            }
        });
    }

    /*---------------------CreateMenu-----------------------*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.text_format, menu);
        return true;
    }

    /*--------------------MenuItemSelected ---------------------*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Save returns the current text with textColor and fontPath, which may still be 0 and
            // null, under RESULT_OK, then closes the screen.
            case R.id.action_save: {
                // send the formatted text back to the caller
                Intent i = new Intent();
                i.putExtra("Text", textPreview.getText().toString());
                i.putExtra("Color", textColor);
                i.putExtra("Font", fontPath);
                setResult(RESULT_OK, i);
                finish();
            }

        }
        // Every item, save included, still reaches the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Looks up the views that the listeners and extras rely on; it must follow setContentView, or
     * the lookups return null.
     */
    public final void initViews() {
        textPreview = (TextView) findViewById(R.id.txt_format);
        colorLayout = (LinearLayout) findViewById(R.id.lout_txt_color);
        fontLayout = (LinearLayout) findViewById(R.id.lout_txt_font);
        blurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
    }

    // color picker callback with only a dialog id; nothing to do here
    @Override
    public void onDialogDismissed(int dialogId) {

    }


    // color picked in the color picker dialog
    @Override
    public void onColorSelected(int dialogId, int color) {
        // Updating textColor along with the preview keeps the saved result in step with the color
        // shown. dialogId is not checked, so any picker that reports here applies its color.
        textPreview.setTextColor(color);
        textColor = color;
    }
}
