/*
 * Shows the shared caption list ApplicationVideomaker.textItems itself, not a copy, so edits made
 * to it there appear after refresh. Each row holds the caption's text and a range bar whose two
 * pins stand for the caption's start and end frames. Moving a pin writes straight back into that
 * TextItem.
 */
package lib.app.video.editor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import lib.app.video.editor.model.TextItem;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.R;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.ApplicationVideomaker;
import slideshow.photowithmusic.videomaker.videomakerwithmusic.libs.rangebar.RangeBar;

/**
 * Lists the video's captions, each with a range bar on the 0..totalWidth frame scale that moves
 * its start and end frames.
 */
public class TextAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final int totalWidth;
    private final int layout;

    public TextAdapter(Activity activity, int totalWidth, int layout) {
        this.inflater = LayoutInflater.from(activity);
        this.totalWidth = totalWidth;
        this.layout = layout;
    }

    /**
     * Call after changing textItems so that the list redraws from it.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ApplicationVideomaker.textItems.size();
    }

    @Override
    public TextItem getItem(int position) {
        return ApplicationVideomaker.textItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each row is inflated anew. The layout passed in must hold a tvText and a rangeBarText,
        // or the lookups below return null.
        View view = inflater.inflate(layout, parent, false);
        final TextItem item = getItem(position);
        ((TextView) view.findViewById(R.id.tvText)).setText(item.getText());
        RangeBar rangeBar = (RangeBar) view.findViewById(R.id.rangeBarText);
        rangeBar.setBarColor(0x88000000);
        rangeBar.setConnectingLineColor(0xffd25443);
        rangeBar.setSelectorColor(0xffd25443);
        rangeBar.setPinColor(0xff00ddff);
        rangeBar.setPinTextColor(0xffffffff);
        // The scale is set before the pins, so the pins are placed on a scale that already covers
        // the caption's frames.
        rangeBar.setTickEnd(totalWidth);
        rangeBar.setTickStart(0);
        rangeBar.setRangePinsByValue(item.getStartFrame(), item.getEndFrame());
        rangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeBarValuesChanged(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
                // The pin indices, not the pin strings, become the frames. The item changes at
                // once, with no separate save step.
                item.setStartFrame(leftPinIndex);
                item.setEndFrame(rightPinIndex);
            }
        });
        return view;
    }
}
