package listener;

/**
 * An option was picked: its index (or result code) and a value that goes with it.
 */
public interface ClickListener {
    void onClick(int index, String value);
}
