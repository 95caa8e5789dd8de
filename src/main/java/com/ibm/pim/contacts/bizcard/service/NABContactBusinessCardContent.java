/*
 * Holds the card data, the links and the update-cache flag handed back to the business card
 * framework. The provider creates one per result and sets the flag before passing it on.
 */
package com.ibm.pim.contacts.bizcard.service;

import com.ibm.rcp.bizcard.api.IBusinessCardContent;
import com.ibm.rcp.bizcard.api.IBusinessCardLink;
import com.ibm.rcp.bizcard.data.BCDataImpl;
import com.ibm.rcp.bizcard.data.IBCData;
import com.ibm.rcp.bizcard.data.IBCPersonId;

public class NABContactBusinessCardContent implements
		IBusinessCardContent {

	private IBCData _content = null;
	private IBusinessCardLink[] _links = null;
	private boolean _updateCache =false;
	
	/**
	 * The person argument is not stored. Only the data and the links are kept, and either may be
	 * null.
	 */
	protected NABContactBusinessCardContent(IBCPersonId person, 
									IBCData content, 
									IBusinessCardLink[] links) {
		_content = content;
		_links = links;
	}
	
	public NABContactBusinessCardContent() {
		_content = new BCDataImpl();
	}
	
	public IBCData getContent() {
		return _content;
	}

	public IBusinessCardLink[] getLinks() {
		return _links;
	}
	
	public boolean updateCache(){
		return _updateCache;
	}
	
	@Override
	public void setUpdateCache(boolean updateCache){
		_updateCache = updateCache;
	}
}
