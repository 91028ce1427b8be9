package listener;

/**
 * A row's switch was turned on or off.
 */
public interface OnToggleListener {
    void onToggle(boolean isChecked, int position);
}
