/*
 * Stand-in for the lotus.domino API, written for this project from its callers. It reads the text
 * address books of the data directory (system property stubs.data, default stubs/data; see README).
 */
package lotus.domino;

public class Name {

	private final String _name;

	Name(String name) {
		_name = name;
	}

	/**
	 * CN=Ann Lee/OU=Sales/O=Acme gives Ann Lee/Sales/Acme. A name without CN= stays as it is.
	 */
	public String getAbbreviated() {
		return _name.startsWith("CN=") ? _name.replaceAll("(^|/)\\w+=", "$1") : _name;
	}
}
