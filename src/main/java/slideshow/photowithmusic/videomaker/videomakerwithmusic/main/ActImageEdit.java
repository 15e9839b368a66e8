/*
 * Screen that shows the images selected in the shared ApplicationVideomaker in a three-column grid
 * and lets the user drag them into a new order, clear them all, or add more through the album
 * picker. Whether the launching intent has "extra_from_preview" decides the mode. From the
 * preview, Back and Up go through finishEditing and return RESULT_OK to it; otherwise Done opens
 * ActPreview once at least three images are selected. app.editingImages stays true from onCreate
 * until finishEditing. Opening the picker or the preview uses the static
 * AdsManager.interstitialCount to decide when an interstitial comes first.
 */
package slideshow.photowithmusic.videomaker.videomakerwithmusic.main;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdsConfigLoader;
import app.ads.AdsManager;
import app.ads.ExtraItem;

import app.slideshow.adapter.ArrangeAdapter;
import lib.videomaker.slideshow.core.util.font.FontHelper;

import java.util.ArrayList;

import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.ApplicationVideomaker;

public class ActImageEdit extends AppCompatActivity {
    /**
     * Static reference to the most recently created instance; the add button uses it as the
     * Context for opening the album picker.
     */
    public static Activity activeInstance = null;
    /**
     * Each screen's own, set in onCreate from its launching intent.
     */
    public boolean fromPreview;
    public ArrangeAdapter adapter;
    public AdsManager adManager;
    public ApplicationVideomaker app;
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public Activity activity = this;

    @Override
    public void onBackPressed() {
        // Outside preview mode Back behaves as usual. From the preview it goes through
        // finishEditing, which sets the result before finishing.
        if (!fromPreview) {
            super.onBackPressed();
            finish();
            return;
        }
        finishEditing();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_movie_album);
        activeInstance = this;
        fromPreview = getIntent().hasExtra("extra_from_preview");
        app = ApplicationVideomaker.getInstance();
        // Stays true until finishEditing clears it.
        app.editingImages = true;
        // Ads are set up only when images are already selected. Otherwise adManager stays null,
        // which the lifecycle methods and the interstitial paths check.
        if (app.getSelectedImages().size() > 0) {
            setupAds();
        }
        setupRecycler();
        setupAddButton();
    }

    @Override
    public View onCreateView(View view, String name, Context context, AttributeSet attributeSet) {
        return super.onCreateView(view, name, context, attributeSet);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attributeSet) {
        return super.onCreateView(name, context, attributeSet);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adManager != null) {
            adManager.destroyBanner();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // Up behaves the same as onBackPressed.
                if (fromPreview) {
                    finishEditing();
                } else {
                    super.onBackPressed();
                }
                break;
            case R.id.menu_clear:
                confirmClear();
                break;
            // Done appears only outside preview mode, and there it moves on to the preview.
            case R.id.menu_done:
                finishEditing();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adManager != null) {
            adManager.pauseBanner();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adManager != null) {
            adManager.resumeBanner();
        }
        // Redraws the grid on return, because the album picker opened by the add button may have
        // changed the selection.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_menu_menu, menu);
        if (fromPreview) {
            // In preview mode Clear and Done are removed, and the flow ends through Back or Up
            // instead.
            menu.removeItem(R.id.menu_clear);
            menu.removeItem(R.id.menu_done);
        }
        return super.onCreateOptionsMenu(menu);
    }

    public final void setupAddButton() {
        FontHelper.applyFont(this, (TextView) findViewById(R.id.lblAddPhoto));
        findViewById(R.id.buttoAddPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every few taps an interstitial is shown before the album opens
                if (adManager != null && AdsManager.interstitialCount >= AdsConfigLoader.getSoLanDuocShowAds(activity)) {
                    AdsManager.interstitialCount = 0;
                    ArrayList<ExtraItem> extraItems = new ArrayList<>();
                    extraItems.add(new ExtraItem());
                    adManager.showInterstitial(activity, ActImageSelectAlbum.class, extraItems);
                    return;
                }
                // Without an adManager the counter still grows, but no interstitial is shown.
                AdsManager.interstitialCount++;
                startActivity(new Intent(activeInstance, ActImageSelectAlbum.class));
            }
        });
    }

    public final void confirmClear() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.str_wr_clear_image);
        builder.setPositiveButton(getString(R.string.str_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Removes items from the last index down to 0, so each removal leaves the indices
                // still to be visited unchanged. An empty selection skips the loop.
                for (int index = ActImageEdit.getApp(ActImageEdit.this).getSelectedImages().size() - 1; index >= 0; index--) {
                    ActImageEdit.getApp(ActImageEdit.this).removeSelectedImage(index);
                }
                // A single full redraw after the loop instead of one per item.
                ActImageEdit.getAdapter(ActImageEdit.this).notifyDataSetChanged();
            }
        });
        builder.setNegativeButton(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        });
        builder.create().show();
    }

    public final void finishEditing() {
        // Cleared before either exit path is taken.
        app.editingImages = false;
        if (fromPreview) {
            // The preview that opened this screen gets RESULT_OK.
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }
        // Outside preview mode, finishing means moving on to ActPreview.
        openPreview();
    }

    public final void setupRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.rvVideoAlbum);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Three columns, vertical, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        adapter = new ArrangeAdapter(this);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Attaches the drag callback, so a long-press drag reorders the grid.
        new ItemTouchHelper(touchCallback).attachToRecyclerView(recyclerView);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView textView = (TextView) this.toolbar.findViewById(R.id.toolbar_title);
        textView.setText(getString(R.string.str_select_photos));
        // The custom title TextView inside the toolbar takes the place of the default title, which
        // is hidden here.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        FontHelper.applyFont(this, textView);
    }

    public final void setupAds() {
        adManager = new AdsManager(this.activity);
        // Loads the interstitial early so it can be ready when the add button or openPreview
        // reaches the threshold.
        adManager.loadInterstitial();
        adManager.showBanner((LinearLayout) findViewById(R.id.rootAdsView));
    }

    public final void openPreview() {
        // More than 2 means at least 3 images; with 2 or fewer a toast is shown and nothing opens.
        if (app.getSelectedImages().size() > 2) {
            try {
                // Closes the album picker if one was created. When none has been, activeInstance
                // is null, and the thrown exception is caught and printed.
                ActImageSelectAlbum.activeInstance.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Same threshold rule as the add button. Both routes pass EXTRA_SESSION_ID as "0",
            // either through an ExtraItem or directly on the Intent.
            if (adManager != null && AdsManager.interstitialCount >= AdsConfigLoader.getSoLanDuocShowAds(activity)) {
                AdsManager.interstitialCount = 0;
                ArrayList<ExtraItem> extraItems = new ArrayList<>();
                ExtraItem extraItem = new ExtraItem();
                extraItem.setKey("EXTRA_SESSION_ID");
                extraItem.setValue("0");
                extraItems.add(extraItem);
                adManager.showInterstitial(activity, ActPreview.class, extraItems);
            } else {
                AdsManager.interstitialCount++;
                Intent intent = new Intent(getBaseContext(), ActPreview.class);
                intent.putExtra("EXTRA_SESSION_ID", "0");
                startActivity(intent);
            }
        } else {
            Toast.makeText(this, getString(R.string.str_str_min_image), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The drag callback is created with the activity and attached to the grid in setupRecycler.
     */
    public ItemTouchHelper.Callback touchCallback = new ItemMoveCallback();

    // Drag-to-reorder support for the selected images
    public class ItemMoveCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Dragging in any of the four directions is allowed; no swipe directions are set.
            return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // After a drop the helper returns to idle and the whole grid is redrawn.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                getAdapter(ActImageEdit.this).notifyDataSetChanged();
            }
        }

        @Override
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
            // Swaps the two adapter positions at each step of the drag.
            getAdapter(ActImageEdit.this).swapItems(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            // Keeps the smallest index touched so far. For example, a move from 5 to 2 with
            // minChangedIndex at 4 leaves it at 2.
            getApp(ActImageEdit.this).minChangedIndex = Math.min(getApp(ActImageEdit.this).minChangedIndex, Math.min(fromPos, toPos));
            // Static flag that records that the order changed.
            ApplicationVideomaker.imagesReordered = true;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Accepts every move; onMoved does the swap.
            return true;
        }
    }

    public static ArrangeAdapter getAdapter(ActImageEdit edit) {
        return edit.adapter;
    }

    public static ApplicationVideomaker getApp(ActImageEdit edit) {
        return edit.app;
    }
}
