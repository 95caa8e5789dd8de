/*
 * Keeps business card data in memory keyed by each person's "email" value, so a later request for
 * the same address can be answered without a new lookup. Ids without an email are neither stored
 * nor found.
 */
package com.ibm.pim.contacts.bizcard.service;

import com.ibm.rcp.bizcard.data.IBCData;
import com.ibm.rcp.bizcard.data.IBCPersonId;

import java.util.LinkedHashMap;

public class ContactCache {

	// map of email address to contact data
	private LinkedHashMap _cache = new LinkedHashMap();
	
	public void addToCache (IBCPersonId id, IBCData data) {
		Object key = id.get("email"); //$NON-NLS-1$
		if (key!=null) {
			synchronized(_cache){
				_cache.put(key, data);
			}
		}
	}
	
	public IBCData getFromCache (IBCPersonId id) {
		Object key = id.get("email"); //$NON-NLS-1$
		Object cachedData = null;
		if (key!=null){
			synchronized(_cache){
				cachedData = _cache.get(key);
			}			
			if (cachedData instanceof IBCData) {
				return (IBCData) cachedData;
			} 
		}
		return null;
	}	
	
}
