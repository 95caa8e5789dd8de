/*
 * Stand-in for the lotus.domino API, written for this project from its callers. It reads the text
 * address books of the data directory (system property stubs.data, default stubs/data; see README).
 */
package lotus.domino;

import java.util.ArrayList;
import java.util.List;

/**
 * A database file: documents separated by blank lines, one "Item: value" a line. An item written
 * on several lines holds several values.
 */
public class Database {

	private final List<Document> _documents = new ArrayList<Document>();

	Database(List<String> lines) {
		Document document = null;
		for (String line : lines) {
			int colon = line.indexOf(':');
			if (line.isBlank()) {
				document = null;
			} else if (colon > 0) {
				if (document == null) {
					document = new Document();
					_documents.add(document);
				}
				document.add(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
			}
		}
	}

	/**
	 * The documents, in file order, for which the formula holds.
	 */
	public DocumentCollection search(String formula) throws NotesException {
		List<Document> found = new ArrayList<Document>();
		for (Document document : _documents) {
			if (new Formula(formula, document).holds()) {
				found.add(document);
			}
		}
		return new DocumentCollection(found);
	}

	public void recycle() {
	}
}
