/*
 * Lets the user edit one line of styled text and hands the result back to the calling activity.
 * onCreate preloads text, color and font from the "Text", "Color" and "Font" intent extras. It
 * then wires three editors: a text dialog on the preview, a color picker and a font list, while
 * the seek bar set up in initViews drives the size. Each editor updates both the preview TextView
 * and the matching field, so textColor, textSize and fontPath mirror what is shown. Choosing save
 * in the options menu packs those fields into the result intent and finishes.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ads.AdsManager;
import app.resources2.StickerAssets;
import lib.app.video.editor.adapter.FontAdapter;
import lib.app.video.editor.dialog.ColorPickerDialog;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;

/**
 * Edits a text with its color, size and font and returns them as the result
 */
public class ActAddTextImage extends AppCompatActivity {
    public TextView formatText;
    public LinearLayout colorLayout, fontLayout;
    public ImageView backgroundBlur;
    public Toolbar toolbar;
    public Activity host = this, activity = this;
    public AdsManager adHelper;
    public LinearLayout bannerAdLayout ;
    public SeekBar seekBar;
    /**
     * Default used when no "Color" extra arrives; returned under "Color".
     */
    public int textColor = Color.BLACK;
    /**
     * Starting size for the preview and the seek bar, applied through TextView.setTextSize, which
     * reads it in scale-independent pixels; returned under "Size".
     */
    public int textSize = 70;
    /**
     * Asset path of the chosen font; it stays null, and is returned as null, unless a "Font" extra
     * or a pick from the font list sets it.
     */
    public String fontPath = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws, so this runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_addtext_image);
        // Ads are set up before initViews; the banner goes into the rootAdsView container, not the
        // BannerAd view that initViews stores.
        initAds();
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        initViews();
        backgroundBlur = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        backgroundBlur.setImageResource(StickerAssets.backgroundImage);

        // The extra is read with a default of 0, but only after hasExtra confirms it is present,
        // so that default does not apply here.
        if(getIntent().hasExtra("Color")){
            formatText.setTextColor(getIntent().getIntExtra("Color", 0));
            textColor = getIntent().getIntExtra("Color", 0);
        }
        if (getIntent().hasExtra("Font")){
            // The "Font" extra is an asset path in the same form the font list produces, e.g.
            // fonts/3.ttf.
            Typeface type = Typeface.createFromAsset(getApplicationContext().getAssets(),getIntent().getStringExtra("Font"));
            formatText.setTypeface(type, Typeface.NORMAL);
            fontPath = getIntent().getStringExtra("Font");
        }
        if(getIntent().hasExtra("Text")){
            formatText.setText(getIntent().getStringExtra("Text"));
        }

        // Tapping the preview opens an empty input dialog; OK replaces the preview text and Cancel
        // keeps it. The dialog is not cancelable, so only these two buttons close it.
        formatText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater layoutInflater = LayoutInflater.from(ActAddTextImage.this);
                View promptView = layoutInflater.inflate(R.layout.dc_add_text, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActAddTextImage.this);
                alertDialogBuilder.setView(promptView);
                alertDialogBuilder.setTitle("Add text");

                final EditText editText = (EditText) promptView.findViewById(R.id.add_txt);
                alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        formatText.setText(editText.getText().toString());
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                AlertDialog alertD = alertDialogBuilder.create();
                alertD.show();
            }
        });

        //Choose text color
        colorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current textColor with alpha editable, so translucent
                // colors can be chosen.
                ColorPickerDialog colPickerD = new ColorPickerDialog(activity, textColor);

                colPickerD.setShowAlpha(true);
                colPickerD
                        .setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
                            public void onColorChanged(int color) {
                                formatText.setTextColor(color);
                                // Stored as well as shown so that save returns the picked color.
                                textColor = color;
                            }
                        });
                colPickerD.show();
            }
        });

        //Choose font type
        fontLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //dialog choose font type

                final Dialog dialog = new Dialog(ActAddTextImage.this);
                dialog.setContentView(R.layout.dc_txt_font);
                ListView fontList;
                fontList = (ListView) dialog.findViewById(R.id.list_style);

                // Builds the 22 asset paths fonts/0.ttf through fonts/21.ttf that the adapter
                // lists; position n in the list maps to fonts/n.ttf.
                String[] styles = new String[22];

                for (int i = 0; i < 22; i++) {
                    styles[i] = "fonts/" + i + ".ttf";
                }
                FontAdapter fontAdapter = new FontAdapter(ActAddTextImage.this,styles);

                fontList.setAdapter(fontAdapter);

                fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Stored so that save returns this path; the dialog closes right after the
                        // pick.
                        fontPath = styles[position];
                        Typeface type = Typeface.createFromAsset(getApplicationContext().getAssets(),styles[position]);
                        formatText.setTypeface(type, Typeface.NORMAL);
                        dialog.cancel();
                    }
                });

                dialog.show();
            }
        });
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.text_format_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adHelper != null) {
            adHelper.destroyBanner();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns "Text", "Color", "Size" and "Font" with RESULT_OK, and the caller reads them by
        // these keys. Every item, including save, is then passed on to the superclass.
        if (item.getItemId() == R.id.action_save) {
            Intent i = new Intent();
            i.putExtra("Text",formatText.getText().toString());
            i.putExtra("Color",textColor);
            i.putExtra("Size",textSize);
            i.putExtra("Font",fontPath);
            setResult(Activity.RESULT_OK, i);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check keeps these lifecycle calls harmless if adHelper was never assigned.
        if (adHelper != null) {
            adHelper.pauseBanner();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adHelper != null) {
            adHelper.resumeBanner();
        }
    }

    //Find the views from the layout
    public final void initViews() {
        formatText = (TextView) findViewById(R.id.txt_format);
        formatText.setTextSize(textSize);
        colorLayout = (LinearLayout) findViewById(R.id.lout_txt_color);
        fontLayout = (LinearLayout) findViewById(R.id.lout_txt_font);
        backgroundBlur = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        bannerAdLayout = (LinearLayout) findViewById(R.id.BannerAd);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        // Size range is 0 to 300, and progress 0 gives a zero-size preview. The bar is set to
        // textSize (70) before the listener is attached, so this setProgress triggers no callback.
        seekBar.setMax(300);
        seekBar.setProgress(textSize);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Both this and onStopTrackingTouch copy progress into textSize and the preview,
                // so dragging updates live and the final value is applied again on release.
                textSize = seekBar.getProgress();
                formatText.setTextSize(textSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                textSize = seekBar.getProgress();
                formatText.setTextSize(textSize);
            }
        });
    }

    public final void initAds() {
        adHelper = new AdsManager(host);
        // This local shadows the bannerAdLayout field, which keeps the BannerAd view set in
        // initViews.
        LinearLayout bannerAdLayout = (LinearLayout) findViewById(R.id.rootAdsView);
        adHelper.showBanner(bannerAdLayout);
    }
}
