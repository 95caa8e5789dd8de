/*
 * Stand-in for the lotus.domino API, written for this project from its callers. It reads the text
 * address books of the data directory (system property stubs.data, default stubs/data; see README).
 */
package lotus.domino;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

/**
 * A session on this machine. Every call reads the files anew.
 */
public class Session {

	static File dataDirectory() {
		return new File(System.getProperty("stubs.data", "stubs/data"));
	}

	static List<String> readLines(File file) throws NotesException {
		try {
			return Files.readAllLines(file.toPath());
		} catch (IOException e) {
			throw new NotesException(e.toString());
		}
	}

	/**
	 * The value of a KEY=value line of environment.ini: the key is the name itself when system is
	 * true, else "$" and the name. Null when absent.
	 */
	public String getEnvironmentString(String name, boolean system) throws NotesException {
		File ini = new File(dataDirectory(), "environment.ini");
		String key = (system ? "" : "$") + name + "=";
		if (ini.isFile()) {
			for (String line : readLines(ini)) {
				if (line.startsWith(key)) {
					return line.substring(key.length());
				}
			}
		}
		return null;
	}

	/**
	 * The database file of the data directory, null when it does not exist. The server is ignored:
	 * every database is on this machine.
	 */
	public Database getDatabase(String server, String file) throws NotesException {
		File database = new File(dataDirectory(), file);
		return database.isFile() ? new Database(readLines(database)) : null;
	}

	public Name createName(String name) throws NotesException {
		if (name == null) {
			throw new NotesException("No name given");
		}
		return new Name(name);
	}

	public void recycle() throws NotesException {
	}
}
