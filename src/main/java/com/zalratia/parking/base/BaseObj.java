package com.zalratia.parking.base;

/**
 * A bean filled from XML: getNodes names the public fields that take the text of those elements.
 */
public abstract class BaseObj {

	public abstract String[] getNodes();
}
