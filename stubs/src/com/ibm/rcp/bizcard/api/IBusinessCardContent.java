/*
 * Stand-in for the card framework API of the host client, written for this project from its callers.
 */
package com.ibm.rcp.bizcard.api;

import com.ibm.rcp.bizcard.data.IBCData;

/**
 * Card data and links handed to the card framework.
 */
public interface IBusinessCardContent {
	public IBCData getContent();

	public IBusinessCardLink[] getLinks();

	public boolean updateCache();

	public void setUpdateCache(boolean updateCache);
}
