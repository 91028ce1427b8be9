package listener;

import android.view.View;

/**
 * Click (or long click) on a list row or on a view inside it, with the row's position.
 * The other callback names adapters call end in onItemClick.
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);

    default void onItemLongClick(View view, int position) {
        onItemClick(view, position);
    }

    default void onLongItemClick(View view, int position) {
        onItemClick(view, position);
    }

    default void onChildClick(View view, int position) {
        onItemClick(view, position);
    }
}
