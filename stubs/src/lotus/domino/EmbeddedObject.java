/*
 * Stand-in for the lotus.domino API, written for this project from its callers. It reads the text
 * address books of the data directory (system property stubs.data, default stubs/data; see README).
 */
package lotus.domino;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.xml.sax.InputSource;

/**
 * An attachment over a file of the data directory.
 */
public class EmbeddedObject {

	private final File _file;

	EmbeddedObject(File file) {
		_file = file;
	}

	/**
	 * Null when the file is missing.
	 */
	public InputSource getInputSource() throws NotesException {
		return _file.isFile() ? new InputSource(_file.toURI().toString()) : null;
	}

	public void extractFile(String path) throws NotesException {
		try {
			Files.copy(_file.toPath(), Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new NotesException(e.toString());
		}
	}
}
