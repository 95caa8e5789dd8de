/*
 * Stand-in for the card framework API of the host client, written for this project from its callers.
 */
package com.ibm.rcp.bizcard.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain keyed values.
 */
public class BCDataImpl implements IBCData {

	private final Map<String, Object> _values = new HashMap<String, Object>();

	public Object get(String key) {
		return _values.get(key);
	}

	public void set(String key, Object value) {
		_values.put(key, value);
	}
}
