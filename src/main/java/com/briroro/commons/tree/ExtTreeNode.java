/*
 * Bean for one node of an Ext tree: id, label, tooltip, leaf flag and checkbox state. It has
 * setters but no getters, so its values can only be read through field access.
 */
package com.briroro.commons.tree;

/**
 * Ext树节点, checked为空时节点不带复选框
 */
public class ExtTreeNode {
	private String id;
	private String text;
	private String qtip;
	private boolean leaf;
	/**
	 * A String rather than a boolean, so that null (no checkbox) stays distinct from a checked or
	 * unchecked value.
	 */
	private String checked;

	public void setId(String id) {
		this.id = id;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setQtip(String qtip) {
		this.qtip = qtip;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	public void setChecked(String checked) {
		this.checked = checked;
	}
}
