package cn.galvilio.ui.history.utils;

/**
 * Holder of one value shared by a page and its adapters, so a change made by one is seen by all.
 */
public class MutableObject<T> {

    public T value;

    public MutableObject(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
