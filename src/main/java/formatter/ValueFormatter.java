package formatter;

/**
 * Text of a ruler's scale number.
 */
public interface ValueFormatter {
    String format(int value);
}
