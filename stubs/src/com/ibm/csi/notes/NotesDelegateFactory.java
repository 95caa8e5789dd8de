/*
 * Stand-in for the name lookup service, written for this project from its callers. It searches the
 * address books of the data directory through the lotus.domino stand-in (see README).
 */
package com.ibm.csi.notes;

import com.ibm.csi.INameLookupDelegate;
import com.ibm.csi.IServiceFactory;
import com.ibm.csi.types.ServiceException;

public class NotesDelegateFactory implements IServiceFactory {

	public Object getService(Class service) throws ServiceException {
		if (service != INameLookupDelegate.class) {
			throw new ServiceException("No service " + service);
		}
		return new NotesNameLookupDelegate();
	}
}
