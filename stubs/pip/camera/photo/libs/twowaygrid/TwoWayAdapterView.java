package pip.camera.photo.libs.twowaygrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;

/**
 * Stand-in for the vendored two-way grid library's adapter view base (TwoWayAdapterView), which
 * no registry serves: a scrolling strip of adapter items that reports a tap on one of them.
 */
public abstract class TwoWayAdapterView<T extends Adapter> extends HorizontalScrollView {

    private OnItemClickListener onItemClickListener;

    public TwoWayAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Called when the item view at position is tapped; true if a listener took it. */
    public boolean performItemClick(View view, int position, long id) {
        // Only calls the listener, where the library's version, like Android's AdapterView, also
        // plays the click sound when a listener is set.
        if (onItemClickListener == null) {
            return false;
        }
        onItemClickListener.onItemClick(this, view, position, id);
        return true;
    }

    public interface OnItemClickListener {
        void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id);
    }
}
