/*
 * Callback an adapter calls with the tapped view and that row's item.
 */
package app.slideshow.adapter;

import android.view.View;

/**
 * Told which item of an adapter was tapped.
 */
public interface ItemClickListener<T> {
    void onItemClick(View view, T item);
}
