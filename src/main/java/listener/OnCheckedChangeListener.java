package listener;

/**
 * Checked state of a row (or tab) changed; id is the row's position or the tab index.
 */
public interface OnCheckedChangeListener {
    void onCheckedChanged(boolean isChecked, int id);
}
