/*
 * Stand-in for the lotus.domino API, written for this project from its callers. It reads the text
 * address books of the data directory (system property stubs.data, default stubs/data; see README).
 */
package lotus.domino;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Items by name, ignoring case. A "$FILE: name=path" item declares an attachment, its file relative
 * to the data directory.
 */
public class Document {

	private final Map<String, Vector<Object>> _items = new TreeMap<String, Vector<Object>>(String.CASE_INSENSITIVE_ORDER);

	void add(String item, String value) {
		_items.computeIfAbsent(item, name -> new Vector<Object>()).add(value);
	}

	/**
	 * The item's values, empty when the item is missing.
	 */
	public Vector<Object> getItemValue(String item) throws NotesException {
		Vector<Object> values = _items.get(item);
		return values == null ? new Vector<Object>() : new Vector<Object>(values);
	}

	public EmbeddedObject getAttachment(String name) throws NotesException {
		for (Object file : getItemValue("$FILE")) {
			String[] nameAndPath = ((String) file).split("=", 2);
			if (nameAndPath.length == 2 && nameAndPath[0].equals(name)) {
				return new EmbeddedObject(new File(Session.dataDirectory(), nameAndPath[1]));
			}
		}
		return null;
	}
}
