package events;

import android.view.View;

/**
 * Asks the page whose popup shows contentView to dismiss it.
 */
public class DismissPopupEvent {
    public View contentView;
}
