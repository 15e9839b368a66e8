/*
 * Each entry of fonts is a path inside the app's assets. getItem hands back that path, and each
 * row shows a numbered sample written in that font.
 */
package lib.app.video.editor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Lists fonts by their asset paths, each row a sample written in that font.
 */
public class FontAdapter extends BaseAdapter {
    private final Context context;
    private final String[] fonts;

    public FontAdapter(Context context, String[] fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public String getItem(int position) {
        return fonts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = new TextView(context);
        // Turns 12 dp into pixels: at density 2.0 that is 24 px on each side.
        int padding = Math.round(context.getResources().getDisplayMetrics().density * 12);
        view.setPadding(padding, padding, padding, padding);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        // Rows are numbered from 1, so position 0 reads "Font 1".
        view.setText("Font " + (position + 1));
        // The typeface is loaded again for every row drawn; a path missing from the assets makes
        // the call fail.
        view.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts[position]));
        return view;
    }
}
