package com.ibm.pim.contacts.bizcard.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rcp.bizcard.api.ContentListener;
import com.ibm.rcp.bizcard.api.IBusinessCardContent;
import com.ibm.rcp.bizcard.api.IBusinessCardContentProvider;
import com.ibm.rcp.bizcard.data.BCPersonIDimpl;
import com.ibm.rcp.bizcard.data.IBCData;
import com.ibm.rcp.bizcard.data.IBCPersonId;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.BusinessCardHost;

/**
 * The provider as the host loads it, inside Equinox, over address books written here.
 */
class NotesContactsBusinessCardContentProviderTest {

	/**
	 * Static so the one directory made for the class holds the files that BeforeAll writes and
	 * every test reads.
	 */
	@TempDir
	static Path data;
	/**
	 * One provider serves all tests in any order, so no test may rely on running first.
	 */
	static IBusinessCardContentProvider provider;

	@BeforeAll
	static void start() throws Exception {
		Files.writeString(data.resolve("environment.ini"), "NAMES=first.nsf,second.nsf\n");
		// Empty strings become blank lines between documents. Ann's InternetAddress holds a slash,
		// a backslash and an equals sign for the photo file name, and the last MailAddress holds a
		// quote and a backslash.
		Files.writeString(data.resolve("first.nsf"), String.join("\n",
				"Type: Person", "FullName: CN=Ann Lee/O=Acme", "ShortName: ann", "FirstName: Ann", "MiddleInitial: M",
				"LastName: Lee", "JobTitle: Manager", "CompanyName: Acme", "OfficePhoneNumber: 555 0100", "Country: Canada",
				"Location: Toronto", "OfficeStreetAddress: 1 King Street", "MailAddress: CN=Ann Lee/O=Acme",
				"InternetAddress: ann/lee\\x=y@acme.example", "$FILE: ContactPhoto=ann.jpg", "",
				"Type: Person", "FullName: CN=Bob Ray/O=Acme", "ShortName: bob", "MailAddress: CN=Bob Ray/O=Acme",
				"InternetAddress: bob@acme.example", "",
				"Type: Person", "FullName: CN=Dee Fox/O=Acme", "Owner: CN=Admin/O=Acme", "",
				"Type: Person", "Country: Chile", "MailAddress: q\"u\\ote@acme.example"));
		// Cleo is only in the second book, so finding her shows the search goes past the first.
		Files.writeString(data.resolve("second.nsf"), String.join("\n", "Type: Person", "FirstName: Cleo", "LastName: Park",
				"ShortName: cleo", "Country: USA", "MailAddress: CN=Cleo Park/O=Globex", "InternetAddress: cleo@globex.example"));
		Files.writeString(data.resolve("ann.jpg"), "photo");
		System.setProperty("stubs.data", data.toString());
		System.setProperty("osgi.instance.area", data.resolve("workspace").toString());
		provider = BusinessCardHost.start();
	}

	@Test
	void cardFromTheFirstBook() throws Exception {
		Listener listener = new Listener();
		IBusinessCardContent returned = provider.getContent(person("email", "ann"), listener);
		// The immediate answer is an empty placeholder that must not update the cache; the real
		// card arrives through the listener.
		assertNull(returned.getContent());
		assertFalse(returned.updateCache());

		IBusinessCardContent content = listener.content.get(5, TimeUnit.SECONDS);
		assertTrue(content.updateCache());
		IBCData card = content.getContent();
		// Ann M Lee joins FirstName, MiddleInitial and LastName, and Country fills both region and
		// countryName.
		assertEquals("Ann M Lee", card.get("name"));
		assertEquals("Manager", card.get("title"));
		assertEquals("Acme", card.get("org"));
		assertEquals("555 0100", card.get("tel"));
		assertEquals("1 King Street", card.get("streetAddress"));
		assertEquals("Toronto", card.get("locality"));
		assertEquals("Canada", card.get("region"));
		assertEquals("Canada", card.get("countryName"));
		assertEquals("ann/lee\\x=y@acme.example", card.get("email"));
		assertEquals("CN=Ann Lee/O=Acme", card.get("notesId"));
		Path photo = Paths.get((String) card.get("photoUri"));
		assertEquals("ann lee x y@acme.example.jpg", photo.getFileName().toString());
		assertEquals("photo", Files.readString(photo));
	}

	@Test
	void resolveByShortName() throws Exception {
		Listener listener = new Listener();
		// bob is Bob's ShortName; his InternetAddress reaches the listener and is written into the
		// person passed back.
		IBCPersonId resolved = resolve(person("email", "bob"), listener);
		assertEquals("bob@acme.example", listener.email);
		assertEquals("bob@acme.example", resolved.get("email"));
		assertEquals("CN=Bob Ray/O=Acme", resolved.get("notesId"));
	}

	@Test
	void resolveBranches() throws Exception {
		// An email with a notesId comes back as the very object passed in.
		IBCPersonId dotted = person("email", "zed@x.example", "notesId", "CN=Zed/O=X");
		assertSame(dotted, resolve(dotted, new Listener()));

		assertEquals("bob@acme.example", resolve(person("notesId", "CN=Bob Ray/O=Acme"), new Listener()).get("email"));

		// Dee has no InternetAddress, so the given value stays as email, and notesId comes from
		// her Owner item.
		IBCPersonId withoutInternetAddress = resolve(person("email", "CN=Dee Fox/O=Acme"), new Listener());
		assertEquals("CN=Dee Fox/O=Acme", withoutInternetAddress.get("email"));
		assertEquals("CN=Admin/O=Acme", withoutInternetAddress.get("notesId"));

		// With no match, the notesId itself is reported as the email.
		assertEquals("CN=Nobody/O=X", resolve(person("notesId", "CN=Nobody/O=X"), new Listener()).get("email"));
	}

	@Test
	void cardSourcesInOrder() throws Exception {
		IBCData lookup = card(person("email", "cleo"));
		assertEquals("Cleo Park", lookup.get("name"));
		assertEquals("USA", lookup.get("region"));
		// Country USA fills region but leaves countryName null, unlike Canada and Chile.
		assertNull(lookup.get("countryName"));

		// Without a match the name falls back to the given name, then the abbreviated notesId
		// (CN=Zed Q/O=X gives Zed Q/X), then the email.
		assertEquals("Zed", card(person("email", "zed@x.example", "notesId", "CN=Zed Q/O=X", "name", "Zed")).get("name"));
		IBCData fromId = card(person("email", "zed@x.example", "notesId", "CN=Zed Q/O=X"));
		assertEquals("Zed Q/X", fromId.get("name"));
		assertEquals("zed@x.example", fromId.get("email"));
		assertEquals("nobody@x.example", card(person("email", "nobody@x.example")).get("name"));
	}

	@Test
	void quoteAndBackslashInEmail() throws Exception {
		// The quote and backslash must reach the search intact for the Chile document to match by
		// MailAddress.
		assertEquals("Chile", card(person("email", "q\"u\\ote@acme.example", "notesId", "CN=Nobody/O=X")).get("countryName"));
	}

	@Test
	void emptyEmailGivesNothing() throws Exception {
		Listener listener = new Listener();
		// An empty email brings no callback; the waits below bound how long the test looks for
		// one.
		provider.getContent(person("email", ""), listener);
		provider.resolveEmailId(person("email", ""), listener);
		assertThrows(TimeoutException.class, () -> listener.content.get(1, TimeUnit.SECONDS));
		assertFalse(listener.resolved.isDone());
	}

	/**
	 * Keys and values alternate; an odd count runs past the end of the array.
	 */
	private static IBCPersonId person(String... keysAndValues) {
		BCPersonIDimpl person = new BCPersonIDimpl();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			person.set(keysAndValues[i], keysAndValues[i + 1]);
		}
		return person;
	}

	private static IBCData card(IBCPersonId person) throws Exception {
		Listener listener = new Listener();
		provider.getContent(person, listener);
		return listener.content.get(5, TimeUnit.SECONDS).getContent();
	}

	private static IBCPersonId resolve(IBCPersonId person, Listener listener) throws Exception {
		// resolveEmailId returns null itself; the answer comes only through emailResolved.
		assertNull(provider.resolveEmailId(person, listener));
		return listener.resolved.get(5, TimeUnit.SECONDS);
	}

	/**
	 * Each future completes on its first callback and ignores any later ones.
	 */
	private static class Listener implements ContentListener {
		final CompletableFuture<IBusinessCardContent> content = new CompletableFuture<IBusinessCardContent>();
		final CompletableFuture<IBCPersonId> resolved = new CompletableFuture<IBCPersonId>();
		/**
		 * Volatile because the callback may run on a thread other than the test that reads it.
		 */
		volatile String email;

		public void newContent(IBCPersonId person, IBusinessCardContent card, IBusinessCardContentProvider from) {
			content.complete(card);
		}

		public void emailResolved(IBCPersonId person, String resolvedEmail, IBusinessCardContentProvider from) {
			email = resolvedEmail;
			resolved.complete(person);
		}
	}
}
