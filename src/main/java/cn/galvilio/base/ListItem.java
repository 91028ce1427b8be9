/*
 * Holds a view type and a position for one list entry; viewType is protected so subclasses can
 * assign it directly.
 */
package cn.galvilio.base;

public class ListItem {

    protected int viewType;

    private int position;

    public int getPosition() {
        return position;
    }

    public int getViewType() {
        return viewType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
