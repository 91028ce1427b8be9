/*
 * Represents one node of an expandable tree list: a typed, named item with a count, a depth level,
 * an expanded flag, optional children and an arbitrary payload, all exposed through plain getters
 * and setters.
 */
package app.tree;

import cn.galvilio.base.ListItem;

import java.util.List;

public class TreeNode extends ListItem {
	
	public int type;
	public String name;
	public int count;
	/**
	 * Stays -1 until setLevel assigns a depth.
	 */
	public int level = -1;
	public boolean expanded;
	/**
	 * May be null, since no list is created here.
	 */
	public List<TreeNode> children;
	public Object data;
	public int getType() {
		return type;
	}
	public String getName() {
		return name;
	}
	public int getCount() {
		return count;
	}
	public int getLevel() {
		return level;
	}
	public List<TreeNode> getChildren() {
		return children;
	}
	public boolean isExpanded() {
		return expanded;
	}
	public void setType(int type) {
		this.type = type;
	}
	public Object getData() {
		return data;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setChildren(List<TreeNode> children) {
		this.children = children;
	}
	public void setData(Object data) {
		this.data = data;
	}
}
