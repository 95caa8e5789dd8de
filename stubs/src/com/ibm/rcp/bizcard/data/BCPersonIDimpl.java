/*
 * Stand-in for the card framework API of the host client, written for this project from its callers.
 */
package com.ibm.rcp.bizcard.data;

/**
 * A person id: plain keyed values, kept as card data keeps them.
 */
public class BCPersonIDimpl extends BCDataImpl implements IBCPersonId {
}
