package listener;

/**
 * Told the whole text of an input each time it changes.
 */
public interface TextChangeListener {
    void onTextChanged(String text);
}
