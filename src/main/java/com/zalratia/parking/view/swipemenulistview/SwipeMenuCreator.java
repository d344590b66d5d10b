package com.zalratia.parking.view.swipemenulistview;

/**
 * Fills the menu of a row; menu.getViewType() tells which kind of row it is for.
 */
public interface SwipeMenuCreator {
	void createMenu(SwipeMenu menu);
}
