// Stand-in for andbase's AbMenuItem: the text and icon of one row of a pop-up menu list.
package com.ab.global;

public class AbMenuItem {
	private String text;
	private int iconId;

	public AbMenuItem(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}
}
