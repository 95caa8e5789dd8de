/*
 * Stand-in for the name lookup service, written for this project from its callers. It searches the
 * address books of the data directory through the lotus.domino stand-in (see README).
 */
package com.ibm.csi.types;

import java.util.List;

/**
 * The matches of one name, maybe none.
 */
public class Name {

	private final List<NameMatch> _matches;

	public Name(List<NameMatch> matches) {
		_matches = matches;
	}

	public List<NameMatch> getMatches() {
		return _matches;
	}
}
