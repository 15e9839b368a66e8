/*
 * Shows every THEMES value in declaration order as a square cell, with a thumbnail drawn from the
 * theme's mask at the middle of a transition and a check on the theme held in app.themeType. The
 * shared ApplicationVideomaker holds the current theme. A tap writes the new theme there, redraws
 * all cells so only one box stays checked, then has ActPreview reload and restart frame creation.
 */
package app.slideshow.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.slideshow.util.screen.ScreenInfo;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.ApplicationVideomaker;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.mask.FinalMaskBitmap3D;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.mask.THEMES;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.main.ActPreview;

/**
 * Lists the themes, each with its mask half way through the transition; a tap makes it the
 * slideshow's theme and makes the preview's frames again.
 */
public class ThemeAdapter extends RecyclerView.Adapter<FrameThemeAdapter.FrameThemeHolder> {
    private final THEMES[] themes = THEMES.values();
    private final ActPreview activity;
    private final ApplicationVideomaker app;
    private final LayoutInflater inflater;

    public ThemeAdapter(ActPreview activity) {
        this.activity = activity;
        this.app = ApplicationVideomaker.getInstance();
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return themes.length;
    }

    @Override
    public FrameThemeAdapter.FrameThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_movie_theme, parent, false);
        // Fits about five cells across the screen: at 1080 px, 1080 / 5.2 = 207.7, cut to 207,
        // with a margin of 207 / 20 = 10 on each side.
        int columnWidth = (int) (ScreenInfo.width / 5.2f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(columnWidth, columnWidth);
        int margin = columnWidth / 20;
        params.setMargins(margin, margin, margin, margin);
        v.setLayoutParams(params);
        FrameThemeAdapter.FrameThemeHolder holder = new FrameThemeAdapter.FrameThemeHolder(v);
        holder.themeName.setVisibility(View.VISIBLE);
        return holder;
    }

    @Override
    public void onBindViewHolder(FrameThemeAdapter.FrameThemeHolder holder, int position) {
        final THEMES theme = themes[position];
        holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
        // The cast applies before the division, so the frame index is an integer: 25 frames per
        // image give frame 12.
        holder.thumbnail.setImageBitmap(theme.getMask().getMask(64, 64, (int) FinalMaskBitmap3D.framesPerImage / 2));
        holder.themeName.setText(theme.toString());
        holder.checkBox.setChecked(theme == app.themeType);
        holder.clickableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the current theme does nothing. Otherwise the new theme is stored first,
                // so that the redraw and the restarted creator both read it. The runnable's run is
                // called directly, on this thread.
                if (theme != app.themeType) {
                    app.themeType = theme;
                    notifyDataSetChanged();
                    activity.reloadPreview();
                    activity.new RestartCreatorRunnable().run();
                }
            }
        });
    }
}
