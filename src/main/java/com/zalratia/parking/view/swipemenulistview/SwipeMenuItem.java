/*
 * Plain holder of one menu button's settings; nothing is checked here, and unset values stay 0 or
 * null.
 */
package com.zalratia.parking.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: its width, background, and an icon and/or a title.
 */
public class SwipeMenuItem {

	/**
	 * Used only to resolve the background resource.
	 */
	private Context context;
	private int width;
	private Drawable background;
	private Drawable icon;
	private String title;
	private int titleSize;
	private int titleColor;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public Drawable getBackground() {
		return background;
	}

	/** A drawable or colour resource. */
	public void setBackground(int resId) {
		// Resources.getDrawable turns a colour resource into a ColorDrawable, so both kinds of
		// resource work.
		this.background = context.getResources().getDrawable(resId);
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}
}
