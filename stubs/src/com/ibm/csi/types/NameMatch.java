/*
 * Stand-in for the name lookup service, written for this project from its callers. It searches the
 * address books of the data directory through the lotus.domino stand-in (see README).
 */
package com.ibm.csi.types;

import java.util.List;

/**
 * One matching document: the requested fields that it has.
 */
public class NameMatch {

	private final List<NameAttribute> _attributes;

	public NameMatch(List<NameAttribute> attributes) {
		_attributes = attributes;
	}

	public List<NameAttribute> getAttributes() {
		return _attributes;
	}
}
