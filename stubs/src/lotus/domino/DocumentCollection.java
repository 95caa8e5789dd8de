/*
 * Stand-in for the lotus.domino API, written for this project from its callers. It reads the text
 * address books of the data directory (system property stubs.data, default stubs/data; see README).
 */
package lotus.domino;

import java.util.List;

public class DocumentCollection {

	private final List<Document> _documents;

	DocumentCollection(List<Document> documents) {
		_documents = documents;
	}

	public Document getFirstDocument() {
		return _documents.isEmpty() ? null : _documents.get(0);
	}

	public Document getNextDocument(Document document) {
		int next = _documents.indexOf(document) + 1;
		return next < _documents.size() ? _documents.get(next) : null;
	}
}
