/*
 * Stand-in for the card framework API of the host client, written for this project from its callers.
 */
package com.ibm.rcp.bizcard.api;

import com.ibm.rcp.bizcard.data.IBCPersonId;

/**
 * A source of business cards, called by the card framework.
 */
public interface IBusinessCardContentProvider {
	public void close(IBCPersonId person);

	public IBusinessCardContent getContent(IBCPersonId person, ContentListener listener);

	public IBusinessCardContent getLiveStatus(IBCPersonId person, ContentListener listener);

	public String resolveEmailId(IBCPersonId person, ContentListener listener);
}
