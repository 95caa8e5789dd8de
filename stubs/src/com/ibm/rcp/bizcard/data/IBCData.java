/*
 * Stand-in for the card framework API of the host client, written for this project from its callers.
 */
package com.ibm.rcp.bizcard.data;

/**
 * Card fields by name.
 */
public interface IBCData {
	public Object get(String key);

	public void set(String key, Object value);
}
