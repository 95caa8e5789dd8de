/*
 * Stand-in for the lotus.domino API, written for this project from its callers. It reads the text
 * address books of the data directory (system property stubs.data, default stubs/data; see README).
 */
package lotus.domino;

public class NotesFactory {

	public static Session createSessionWithFullAccess() {
		return new Session();
	}
}
