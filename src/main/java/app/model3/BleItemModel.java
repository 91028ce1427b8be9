/*
 * Value-and-text pair that the other models here nest as info or as list items.
 */
package app.model3;

public class BleItemModel {

    public Integer value;

    public String text;

}
