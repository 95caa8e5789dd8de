/*
 * Stand-in for the card framework API of the host client, written for this project from its callers.
 */
package com.ibm.rcp.bizcard.data;

/**
 * The values that name a person, such as "email", "notesId" and "name".
 */
public interface IBCPersonId {
	public Object get(String key);
}
