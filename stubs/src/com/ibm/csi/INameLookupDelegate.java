/*
 * Stand-in for the name lookup service, written for this project from its callers. It searches the
 * address books of the data directory through the lotus.domino stand-in (see README).
 */
package com.ibm.csi;

import com.ibm.csi.types.NameLookup;
import com.ibm.csi.types.ServiceException;

import java.util.List;

public interface INameLookupDelegate {
	/**
	 * Looks up each name in every address book of the NAMES setting: by full name, short name,
	 * internet address or mail address, or by full name only when isId is true. Each match holds
	 * the requested fields that its document has.
	 */
	public NameLookup NAMELookup(String server, boolean isId, List names, List fieldNames, boolean exhaustive) throws ServiceException;
}
