/*
 * Stand-in for the card framework API of the host client, written for this project from its callers.
 */
package com.ibm.rcp.bizcard.api;

import com.ibm.rcp.bizcard.data.IBCPersonId;

/**
 * Receives what a provider finds after its call has returned.
 */
public interface ContentListener {
	public void newContent(IBCPersonId person, IBusinessCardContent content, IBusinessCardContentProvider provider);

	public void emailResolved(IBCPersonId person, String email, IBusinessCardContentProvider provider);
}
