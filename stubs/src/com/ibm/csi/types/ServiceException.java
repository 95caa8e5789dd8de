/*
 * Stand-in for the name lookup service, written for this project from its callers. It searches the
 * address books of the data directory through the lotus.domino stand-in (see README).
 */
package com.ibm.csi.types;

public class ServiceException extends Exception {

	public ServiceException(String message) {
		super(message);
	}
}
