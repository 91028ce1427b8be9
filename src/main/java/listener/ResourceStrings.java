package listener;

import android.view.View;

/**
 * Click on a view inside a list row, with the row's data item.
 */
public interface ResourceStrings {
    void onItemClick(View view, Object data);
}
