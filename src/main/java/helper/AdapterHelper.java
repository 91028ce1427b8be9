package helper;

/**
 * Object the owner of a list adapter attaches to it (LayoutAdapter.setHelper) to find again later.
 */
public class AdapterHelper {
}
