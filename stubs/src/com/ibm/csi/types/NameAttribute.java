/*
 * Stand-in for the name lookup service, written for this project from its callers. It searches the
 * address books of the data directory through the lotus.domino stand-in (see README).
 */
package com.ibm.csi.types;

import java.util.List;

/**
 * A field of a match, named as requested, with its values.
 */
public class NameAttribute {

	private final String _name;
	private final List _values;

	public NameAttribute(String name, List values) {
		_name = name;
		_values = values;
	}

	public String getName() {
		return _name;
	}

	public List getValues() {
		return _values;
	}
}
