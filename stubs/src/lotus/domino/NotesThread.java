/*
 * Stand-in for the lotus.domino API, written for this project from its callers. It reads the text
 * address books of the data directory (system property stubs.data, default stubs/data; see README).
 */
package lotus.domino;

/**
 * Thread set-up for the API: nothing to do here.
 */
public class NotesThread {

	public static void sinitThread() {
	}

	public static void stermThread() {
	}
}
