/*
 * Checks that ContactCache finds an entry by the person's "email" value alone, and that a person
 * without an email gives null even right after addToCache.
 */
package com.ibm.pim.contacts.bizcard.service;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ibm.rcp.bizcard.data.BCDataImpl;
import com.ibm.rcp.bizcard.data.BCPersonIDimpl;

import org.junit.jupiter.api.Test;

class ContactCacheTest {

	@Test
	void keyedByEmail() {
		ContactCache cache = new ContactCache();
		BCDataImpl data = new BCDataImpl();
		BCPersonIDimpl ann = new BCPersonIDimpl();
		ann.set("email", "ann@acme.example");
		cache.addToCache(ann, data);
		BCPersonIDimpl sameEmail = new BCPersonIDimpl();
		sameEmail.set("email", "ann@acme.example");
		// A separate id holding only the same email finds the entry, so lookup does not rely on
		// object identity.
		assertSame(data, cache.getFromCache(sameEmail));

		BCPersonIDimpl noEmail = new BCPersonIDimpl();
		noEmail.set("name", "Ann");
		cache.addToCache(noEmail, data);
		assertNull(cache.getFromCache(noEmail));
	}
}
