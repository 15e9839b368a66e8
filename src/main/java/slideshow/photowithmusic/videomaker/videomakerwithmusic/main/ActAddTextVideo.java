/*
 * Collects captions for the slideshow video and the frame range in which each one shows. On create
 * it takes the shared image list from ApplicationVideomaker and turns the number of transitions
 * into a frame count, totalWidth. With fewer than three images it shows a message and finishes.
 * Adding text is a two-step chain: showAddTextDialog reads the words into a new TextItem and hands
 * it to showRangeDialog, which sets the start and end frames and, on Done, appends the item to the
 * static ApplicationVideomaker.textItems list and refreshes the TextAdapter. Save returns
 * RESULT_OK with an empty intent, so callers read the texts from that shared list.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ads.AdsManager;
import lib.app.video.editor.adapter.TextAdapter;
import lib.app.video.editor.model.TextItem;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.ApplicationVideomaker;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.mask.FinalMaskBitmap3D;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.rangebar.RangeBar;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.rangebar.RangeBarLitle;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.videomakerservice.ImageCreatorService;

/**
 * Add text activity to video
 */
public class ActAddTextVideo extends AppCompatActivity implements View.OnClickListener {
    public Toolbar toolbar;
    public ApplicationVideomaker app;
    public Activity activity = this, host = this;
    public AdsManager adHelper;
    public LinearLayout bannerAdLayout;
    public ListView textList;
    public TextAdapter textAdapter;
    public ImageView addTextButton;
    /**
     * Number of transitions, which is the image count minus one.
     */
    public int imageCount = 0;
    /**
     * Length of the whole video in frames; it is the upper bound of every range bar and the width
     * passed to TextAdapter.
     */
    public int totalWidth = 0;

    @Override
    public void onClick(View v) {
        // This activity is the click listener for the add-text button wired in initViews.
        if (v.getId() == R.id.buttonAddText) {
            showAddTextDialog();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_addtext_video);
        initAds();
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        app = ApplicationVideomaker.getInstance();
        // Minus one because frames are counted per transition between consecutive images; e.g. 3
        // images give 2 transitions, the smallest count accepted.
        imageCount = app.getImages().size() - 1;
        if (imageCount < 2) {
            Toast.makeText(activity, getString(R.string.str_str_min_image), Toast.LENGTH_SHORT).show();
            finish();
        }
        // Each transition contributes its mask frames plus the hold frames, with framesPerImage
        // cast to int before multiplying. With 5 images, imageCount is 4, so totalWidth is 4 ×
        // framesPerImage + 4 × HOLD_FRAMES.
        totalWidth = ((int) FinalMaskBitmap3D.framesPerImage * imageCount) + (ImageCreatorService.HOLD_FRAMES * imageCount);
        initViews();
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
        int id = item.getItemId();
        // The result intent carries no extras because the texts travel through
        // ApplicationVideomaker.textItems. Both save and add-text then fall through to the
        // superclass.
        if (id == R.id.action_save) {

            Intent i = new Intent();

            setResult(Activity.RESULT_OK, i);
            finish();
        }
        if (id == R.id.action_add_text) {
            showAddTextDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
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


    /**
     * First step of adding a text. The dialog reuses the dc_add_text layout and relabels its done
     * button as next.
     */
    public final void showAddTextDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.setTitle(getString(R.string.str_title_add_text));
        dialog.setContentView(R.layout.dc_add_text);
        final TextView addText = (TextView) dialog.findViewById(R.id.add_txt);
        TextView buttonDone = (TextView) dialog.findViewById(R.id.buttonDone);
        buttonDone.setText(getString(R.string.str_next));
        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed before the range dialog opens so the two dialogs do not stack.
                dialog.dismiss();
                TextItem item = new TextItem();
                String str = addText.getText().toString();
                // Blank input becomes the literal caption "Empty", so each item has visible text
                // in the list and in the range dialog.
                if (str.equalsIgnoreCase(null) || str.equalsIgnoreCase("")) {
                    str = "Empty";
                }
                item.setText(str);
                showRangeDialog(item);
            }
        });
        dialog.show();
    }

    public final void initViews() {
        addTextButton = (ImageView) findViewById(R.id.buttonAddText);
        addTextButton.setOnClickListener(this);
        textList = (ListView) findViewById(R.id.listViewText);
        // totalWidth must already be computed, since the adapter receives it once here; onCreate
        // keeps that order.
        textAdapter = new TextAdapter(activity, totalWidth, R.layout.item_resize_text);
        textList.setAdapter(textAdapter);
        textAdapter.refresh();
        bannerAdLayout = (LinearLayout) findViewById(R.id.BannerAd);
    }

    public final void initAds() {
        adHelper = new AdsManager(host);

        LinearLayout bannerAdLayout = (LinearLayout) findViewById(R.id.rootAdsView);
        adHelper.showBanner(bannerAdLayout);
    }

    /**
     * Shows the list when ApplicationVideomaker.textItems holds any item and the add button
     * otherwise, so exactly one of the two is visible.
     */
    public void updateVisibility() {
        if (ApplicationVideomaker.textItems.size() > 0) {
            textList.setVisibility(View.VISIBLE);
            addTextButton.setVisibility(View.GONE);
        } else {
            textList.setVisibility(View.GONE);
            addTextButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Open a dialog to set the frame range in which the text is displayed
     *
     * @param item the text to place
     */
    public final void showRangeDialog(final TextItem item) {
        // Full-screen and not cancelable, so the back key cannot dismiss it and the only exit is
        // Done, which adds the item.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
        dialog.setCancelable(false);
        dialog.setTitle(getString(R.string.str_title_dialog_frame));
        dialog.setContentView(R.layout.dc_rangerbar);
        LinearLayout rootLayout = (LinearLayout) dialog.findViewById(R.id.rootRangers);

        TextView tvContentSetFrame = (TextView) dialog.findViewById(R.id.tvContentSelect);
        tvContentSetFrame.setText(item.getText());
        RangeBar rangeBar = (RangeBar) dialog.findViewById(R.id.rangebar1);
        rangeBar.setBarColor(Color.BLACK);
        rangeBar.setTickColor(Color.TRANSPARENT);
        rangeBar.setPinTextColor(Color.WHITE);
        rangeBar.setPinColor(0xff00ddff);
        rangeBar.setConnectingLineColor(0xffd25443);
        rangeBar.setSelectorColor(0xffd25443);
        rangeBar.setSelectorBoundaryColor(0x00d25443);
        // The bar spans frames 0 to totalWidth, and its pins start at the item's current start and
        // end frames.
        rangeBar.setTickEnd(totalWidth);
        rangeBar.setTickStart(0);
        rangeBar.setRangePinsByValue(item.getStartFrame(), item.getEndFrame());

        final TextView leftIndex = (TextView) dialog.findViewById(R.id.leftIndexValue);
        final TextView rightIndex = (TextView) dialog.findViewById(R.id.rightIndexValue);
        // The start and end labels are format strings filled with the frame number as text.
        leftIndex.setText(String.format(activity.getString(R.string.str_title_start_frame), item.getStartFrame()+""));
        rightIndex.setText(String.format(activity.getString(R.string.str_title_end_frame), item.getEndFrame()+""));
        // Listen for RangeBar changes:
        rangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {

            @Override
            public void onRangeBarValuesChanged(RangeBar rangeBar, int leftPinIndex,
                                                int rightPinIndex, String leftPinValue, String rightPinValue) {

                // Pin indices, not the pin value strings, are written to the labels and the item.
                leftIndex.setText(String.format(activity.getString(R.string.str_title_start_frame), leftPinIndex+""));
                rightIndex.setText(String.format(activity.getString(R.string.str_title_end_frame), rightPinIndex+""));
                item.setStartFrame(leftPinIndex);
                item.setEndFrame(rightPinIndex);
            }
        });

        // For each text already added, draws its caption and a disabled, semi-transparent mini bar
        // with its range on the same 0 to totalWidth scale, so the new range can be placed against
        // the existing ones.
        for (int i = 0; i < ApplicationVideomaker.textItems.size(); i++) {
            TextView txtView = new TextView(activity);
            txtView.setTextColor(0x88000000);
            txtView.setMaxLines(1);
            txtView.setEllipsize(TextUtils.TruncateAt.END);
            txtView.setPadding(10, 0, 10, 0);
            txtView.setText(ApplicationVideomaker.textItems.get(i).getText());
            RangeBarLitle rangerBarLitle = new RangeBarLitle(activity);
            rangerBarLitle.setEnabled(false);
            rangerBarLitle.setTickInterval(1);
            rangerBarLitle.setBarColor(0x88000000);
            rangerBarLitle.setTickColor(Color.TRANSPARENT);
            rangerBarLitle.setPinTextColor(0x88ffffff);
            rangerBarLitle.setPinColor(0x8800ddff);
            rangerBarLitle.setConnectingLineColor(0x88d25443);
            rangerBarLitle.setSelectorColor(0x88d25443);
            rangerBarLitle.setSelectorBoundaryColor(0x00d25443);
            rangerBarLitle.setTickEnd(totalWidth);
            rangerBarLitle.setTickStart(0);
            rangerBarLitle.setRangePinsByValue(ApplicationVideomaker.textItems.get(i).getStartFrame(), ApplicationVideomaker.textItems.get(i).getEndFrame());
            rootLayout.addView(txtView);
            rootLayout.addView(rangerBarLitle);
        }

        dialog.findViewById(R.id.buttonDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // textItems is static on ApplicationVideomaker and reached here through the
                // instance; the item is added only at this point, after its range is set.
                app.textItems.add(item);
                textAdapter.refresh();
            }
        });

        dialog.show();
    }
}
