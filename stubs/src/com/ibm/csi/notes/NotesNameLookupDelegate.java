/*
 * Stand-in for the name lookup service, written for this project from its callers. It searches the
 * address books of the data directory through the lotus.domino stand-in (see README).
 */
package com.ibm.csi.notes;

import com.ibm.csi.INameLookupDelegate;
import com.ibm.csi.types.Name;
import com.ibm.csi.types.NameAttribute;
import com.ibm.csi.types.NameLookup;
import com.ibm.csi.types.NameMatch;
import com.ibm.csi.types.ServiceException;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.DocumentCollection;
import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.domino.Session;

class NotesNameLookupDelegate implements INameLookupDelegate {

	public NameLookup NAMELookup(String server, boolean isId, List names, List fieldNames, boolean exhaustive) throws ServiceException {
		String[] items = isId ? new String[] {"FullName"} : new String[] {"FullName", "ShortName", "InternetAddress", "MailAddress"};
		List<Name> result = new ArrayList<Name>();
		try {
			Session session = NotesFactory.createSessionWithFullAccess();
			String books = session.getEnvironmentString("NAMES", true);
			for (Object name : names) {
				String literal = "@LowerCase(\"" + name.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\")";
				String formula = "";
				for (String item : items) {
					formula += (formula.isEmpty() ? "" : " | ") + "@LowerCase(" + item + ")=" + literal;
				}
				List<NameMatch> matches = new ArrayList<NameMatch>();
				for (String book : (books == null || books.isEmpty() ? "names.nsf" : books).split(",")) {
					Database database = session.getDatabase(server, book.trim());
					if (database == null) {
						continue;
					}
					DocumentCollection found = database.search(formula);
					for (Document document = found.getFirstDocument(); document != null; document = found.getNextDocument(document)) {
						List<NameAttribute> attributes = new ArrayList<NameAttribute>();
						for (Object field : fieldNames) {
							Vector values = document.getItemValue(field.toString());
							if (!values.isEmpty()) {
								attributes.add(new NameAttribute(field.toString(), values));
							}
						}
						matches.add(new NameMatch(attributes));
					}
				}
				result.add(new Name(matches));
			}
		} catch (NotesException e) {
			throw new ServiceException(e.getMessage());
		}
		return new NameLookup(result);
	}
}
