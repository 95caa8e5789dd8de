/*
 * Stand-in for the name lookup service, written for this project from its callers. It searches the
 * address books of the data directory through the lotus.domino stand-in (see README).
 */
package com.ibm.csi.types;

import java.util.List;

/**
 * The result of a lookup: one Name for each name asked for.
 */
public class NameLookup {

	private final List<Name> _names;

	public NameLookup(List<Name> names) {
		_names = names;
	}

	public List<Name> getNames() {
		return _names;
	}
}
