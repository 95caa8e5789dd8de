/*
 * Stand-in for the card framework API of the host client, written for this project from its callers.
 */
package com.ibm.rcp.bizcard.api;

/**
 * A link shown on a card.
 */
public interface IBusinessCardLink {
}
