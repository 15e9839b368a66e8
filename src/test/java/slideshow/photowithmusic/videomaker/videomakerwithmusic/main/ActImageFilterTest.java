/*
 * Tests the photo editor the arrangement opens: filters, stickers, text and cropping. Each test
 * starts with the same 600×300 photo selected twice, so a change to one position can be told apart
 * from the other. OpenGL ES 2 is reported so GPUImageView can be created. The ads server also
 * serves the online stickers, and its request log shows what the editor fetched. Where Robolectric
 * cannot render, a result is handed straight to the step that consumes it.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static slideshow.photowithmusic.videomaker.videomakerwithmusic.main.ActCropViewFilterTest.await;
import static slideshow.photowithmusic.videomaker.videomakerwithmusic.main.ActCropViewFilterTest.photo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import adsserver.AdsServer;

import app.ads.ProVersion;
import app.resources2.StickerAssets;
import app.slideshow.adapter.ArrangeAdapter;
import app.slideshow.model.PhotoItem;
import app.slideshow.util.screen.ScreenInfo;

import com.squareup.picasso.PicassoProvider;

import core.data.storage.AppStorage;

import java.io.File;

import org.apache.commons.io.FileUtils;

import lib.app.video.editor.dialog.ColorPickerDialog;
import lib.slides.editor.core.task.ConfigFetchTask;
import lib.slides.editor.core.util.resources.ThumbResources;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pip.camera.photo.libs.twowaygrid.TwoWayGridView;
import pip.camera.photo.sticker_view.StickerImageView;
import pip.camera.photo.sticker_view.StickerTextView;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.ApplicationVideomaker;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActImageFilterTest {
    ApplicationVideomaker app;
    AdsServer server;
    /**
     * Path of the photo both selected entries start with, compared after edits to see which
     * position changed.
     */
    String original;

    @Before
    public void selectTwoPhotos() throws Exception {
        app = ApplicationVideomaker.getInstance();
        Robolectric.setupContentProvider(PicassoProvider.class);
        // GPUImageView asks for OpenGL ES 2, which Robolectric's device does not report.
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        original = photo(600, 300).getPath();
        for (int i = 0; i < 2; i++) {
            PhotoItem photo = new PhotoItem();
            photo.path = original;
            app.setSelectedPhoto(photo);
        }
        server = AdsServer.startForApp();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The arrangement's Edit on the photo at pos, as ArrangeAdapter starts the editor. */
    ActImageFilter edit(int pos) {
        // A bare activity hosts the adapter so the intent its Edit button starts can be taken and
        // used to build the editor.
        Activity arrange = Robolectric.buildActivity(Activity.class).setup().get();
        new ArrangeAdapter(arrange).showOptionsDialog(app.getSelectedImages().get(pos), pos);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_edit_image).performClick();
        return Robolectric.buildActivity(ActImageFilter.class, shadowOf(arrange).getNextStartedActivity()).setup().get();
    }

    /**
     * The grid's first child holds the laid-out cells, so position counts among those cells.
     */
    static void tap(TwoWayGridView grid, int position) {
        ((ViewGroup) grid.getChildAt(0)).getChildAt(position).performClick();
    }

    @Test
    public void filterThenDonePutsTheEditedPhotoAtItsPosition() throws Exception {
        ActImageFilter filter = edit(1);
        filter.findViewById(R.id.button_add_filter).performClick();
        // Pack 2 opens the filter grid with filterPack3Files as its source, and filter 4 becomes
        // the view's current filter.
        tap(filter.packGrid, 2);
        assertEquals(View.VISIBLE, filter.filterGrid.getVisibility());
        assertSame(filter.filterPack3Files, filter.currentAssetPaths);
        tap(filter.filterGrid, 4);
        assertSame(filter.gpuFilter, filter.gpuImageView.getFilter());

        // Done renders the filter with OpenGL, which Robolectric lacks: the task's last step gets
        // a rendered bitmap as its background step would hand it on.
        ActImageFilter.SaveImageTask save = filter.new SaveImageTask();
        save.onPreExecute();
        // onPreExecute runs first, as the task itself would. The 60×30 bitmap is then saved to a
        // new file in tempFolder, which replaces the path at position 1 only.
        save.onPostExecute(Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888));
        String edited = app.getSelectedImages().get(1).path;
        assertTrue(edited.startsWith(AppStorage.tempFolder.getPath()) && new File(edited).length() > 0);
        assertEquals(original, app.getSelectedImages().get(0).path);
        assertTrue(filter.isFinishing());
    }

    @Test
    public void doneThatCannotWriteTheEditSaysSoAndKeepsThePhoto() throws Exception {
        ActImageFilter filter = edit(1);
        // A plain file is put where the edits folder goes, so writing the edit there fails.
        FileUtils.deleteDirectory(AppStorage.tempFolder);
        AppStorage.tempFolder.getParentFile().mkdirs();
        // A file where the edits' folder goes.
        assertTrue(AppStorage.tempFolder.createNewFile());
        try {
            ActImageFilter.SaveImageTask save = filter.new SaveImageTask();
            save.onPreExecute();
            save.onPostExecute(Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888));
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
            assertEquals(original, app.getSelectedImages().get(1).path);
            assertFalse(filter.isFinishing());
        } finally {
            // The file is removed even when an assertion fails, so later tests can create the
            // folder again.
            AppStorage.tempFolder.delete();
        }
    }

    @Test
    public void onlineStickersLoadOnlyForAProUserOnline() throws Exception {
        ActImageFilter filter = edit(0);
        filter.findViewById(R.id.button_add_sticker).performClick();
        ViewGroup categories = (ViewGroup) filter.categoryGrid.getChildAt(0);
        // One category cell per icon in StickerAssets.stickerIcons.
        assertEquals(StickerAssets.stickerIcons.length, categories.getChildCount());

        tap(filter.categoryGrid, 2);
        // Category 2 holds the online stickers. Before Pro is set, a tap only shows this toast.
        assertEquals("Please update to Pro verison!", ShadowToast.getTextOfLatestToast());
        ProVersion.setProVersion(app, true);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored after the offline check.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tap(filter.categoryGrid, 2);
        assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, filter.itemGrid.getVisibility());
        // Offline, the tap leaves the item grid hidden and sends nothing to the server.
        assertTrue(server.requests.isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        tap(filter.categoryGrid, 2);
        await(() -> filter.itemGrid.getVisibility() == View.VISIBLE);
        // Online, the item list holds URLs on the test server. Item 1 is c2_2.png, and tapping it
        // adds an image sticker, which then downloads that file.
        assertEquals(server.url("/sticker/c2_2.png"), filter.itemList.get(1).getDrawableOrignal());
        tap(filter.itemGrid, 1);
        assertTrue(filter.stickerLayer.getChildAt(0) instanceof StickerImageView);
        await(() -> server.requests.stream().anyMatch(r -> r.startsWith("GET /sticker/c2_2.png")));
    }

    @Test
    public void aFailedStickerListLeavesItEmpty() throws Exception {
        // stickerUrls is static, and the stale entry checks that a failed fetch empties the list
        // rather than keeping old URLs.
        ThumbResources.stickerUrls.add("left over");
        int[] loaded = {-1};
        System.setProperty("stickers.url", server.url("/api/none"));
        // The callback receives 0 when the fetch from this path fails.
        new ConfigFetchTask(success -> loaded[0] = success, 1).execute();
        await(() -> loaded[0] == 0);
        assertTrue(ThumbResources.stickerUrls.isEmpty());
    }

    @Test
    public void textEditorReturnsItsTextAndTheEditorShowsIt() throws Exception {
        ActImageFilter filter = edit(0);
        filter.findViewById(R.id.button_add_text).performClick();
        Intent toText = shadowOf(filter).getNextStartedActivityForResult().intent;
        ActAddTextImage text = Robolectric.buildActivity(ActAddTextImage.class, toText).setup().get();

        text.formatText.performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.add_txt)).setText("Hello");
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A size of 120 and font item 3 come back as the Size and Font extras.
        text.seekBar.setProgress(120);
        text.fontLayout.performClick();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_style)).performItemClick(3);
        text.colorLayout.performClick();
        ViewGroup picker = (ViewGroup) ((ColorPickerDialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.content);
        picker = (ViewGroup) picker.getChildAt(0);
        ((SeekBar) picker.getChildAt(2)).setProgress(255);
        // The picker's third child is the SeekBar moved to 255, and its last child confirms the
        // colour, which comes back as Color.RED.
        picker.getChildAt(picker.getChildCount() - 1).performClick();
        shadowOf(text).clickMenuItem(R.id.action_save);

        Intent result = shadowOf(text).getResultIntent();
        assertEquals("Hello", result.getStringExtra("Text"));
        assertEquals(Color.RED, result.getIntExtra("Color", 0));
        assertEquals(120, result.getIntExtra("Size", 0));
        assertEquals("fonts/3.ttf", result.getStringExtra("Font"));
        // The editor receives the text screen's result as it would on return, and shows the text
        // as a StickerTextView layer.
        shadowOf(filter).receiveResult(toText, Activity.RESULT_OK, result);
        assertTrue(filter.textLayer.getChildAt(0) instanceof StickerTextView);
        assertEquals("Hello", filter.stickerText);
    }

    @Test
    public void cropResultShowsTheCroppedPhotoAtScreenWidth() throws Exception {
        ActImageFilter filter = edit(1);
        filter.findViewById(R.id.button_crop).performClick();
        Intent toCrop = shadowOf(filter).getNextStartedActivityForResult().intent;
        assertEquals(original, toCrop.getStringExtra("image"));
        // ScreenInfo.width is static and stays 1080 for any test that runs after this one.
        ScreenInfo.width = 1080;
        shadowOf(filter).receiveResult(toCrop, Activity.RESULT_OK, new Intent().putExtra("image", original)
                .putExtra("myImageWight", "800").putExtra("myImageHight", "600"));
        assertEquals(1080, filter.fullImageLayout.getLayoutParams().width);
        // The layout takes ScreenInfo.width as its width and a height scaled from the returned
        // 800×600 size, 809 here.
        assertEquals(809, filter.fullImageLayout.getLayoutParams().height);
    }
}
