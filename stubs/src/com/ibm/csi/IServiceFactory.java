/*
 * Stand-in for the name lookup service, written for this project from its callers. It searches the
 * address books of the data directory through the lotus.domino stand-in (see README).
 */
package com.ibm.csi;

import com.ibm.csi.types.ServiceException;

public interface IServiceFactory {
	public Object getService(Class service) throws ServiceException;
}
