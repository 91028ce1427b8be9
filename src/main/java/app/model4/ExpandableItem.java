/*
 * Holds one row of an expandable list: a label, an arbitrary bound object, selection and expansion
 * flags, and an optional list of child rows of the same type, so rows can nest to any depth.
 */
package app.model4;

import cn.galvilio.base.ListItem;

import java.util.List;

// 展开列表的item
public class ExpandableItem extends ListItem {

    public String label; // item标签
    public Object data; // 任意类型的绑定数据
    public boolean selected; // 是否选择
    /**
     * Stays -1 until setPosition gives it a value.
     */
    public int position = -1; // 参考位置
    /**
     * Null until setChildren is called.
     */
    public List<ExpandableItem> children; // 子级列表
    public boolean expanded; // 是否已经展开

    public String getLabel() {
        return label;
    }

    public int getPosition() {
        return position;
    }

    public List<ExpandableItem> getChildren() {
        return children;
    }

    public boolean getSelected() {
        return selected;
    }

    public boolean getExpanded() {
        return expanded;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Object getData() {
        return data;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setChildren(List<ExpandableItem> children) {
        this.children = children;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
