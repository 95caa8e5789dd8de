/*
 * Stand-in for the lotus.domino API, written for this project from its callers. It reads the text
 * address books of the data directory (system property stubs.data, default stubs/data; see README).
 */
package lotus.domino;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Evaluates a search formula on one document. The subset: item names (their values), "..."
 * literals (a backslash takes the next character as it is), @LowerCase(x), = (true when any value
 * on one side equals any on the other), &, | and parentheses. Anything else is an error.
 */
class Formula {

	private final String _text;
	private final Document _document;
	private int _position = 0;

	Formula(String text, Document document) {
		_text = text;
		_document = document;
	}

	boolean holds() throws NotesException {
		boolean holds = truth(or());
		take(""); // skips trailing blanks
		if (_position < _text.length()) {
			throw error();
		}
		return holds;
	}

	private Object or() throws NotesException {
		Object value = and();
		while (take("|")) {
			value = truth(value) | truth(and());
		}
		return value;
	}

	private Object and() throws NotesException {
		Object value = equality();
		while (take("&")) {
			value = truth(value) & truth(equality());
		}
		return value;
	}

	private Object equality() throws NotesException {
		Object value = operand();
		if (take("=")) {
			return !Collections.disjoint(values(value), values(operand()));
		}
		return value;
	}

	private Object operand() throws NotesException {
		if (take("(")) {
			Object value = or();
			expect(")");
			return value;
		}
		if (take("@LowerCase(")) {
			List<String> lower = new ArrayList<String>();
			for (String value : values(or())) {
				lower.add(value.toLowerCase());
			}
			expect(")");
			return lower;
		}
		if (take("\"")) {
			StringBuilder literal = new StringBuilder();
			while (_position < _text.length() && _text.charAt(_position) != '"') {
				if (_text.charAt(_position) == '\\' && _position + 1 < _text.length()) {
					_position++;
				}
				literal.append(_text.charAt(_position++));
			}
			expect("\"");
			return Collections.singletonList(literal.toString());
		}
		int start = _position;
		while (_position < _text.length() && (Character.isLetterOrDigit(_text.charAt(_position)) || _text.charAt(_position) == '$')) {
			_position++;
		}
		if (start == _position) {
			throw error();
		}
		List<String> values = new ArrayList<String>();
		for (Object value : _document.getItemValue(_text.substring(start, _position))) {
			values.add((String) value);
		}
		return values;
	}

	private boolean take(String token) {
		while (_position < _text.length() && Character.isWhitespace(_text.charAt(_position))) {
			_position++;
		}
		if (_text.regionMatches(true, _position, token, 0, token.length())) {
			_position += token.length();
			return true;
		}
		return false;
	}

	private void expect(String token) throws NotesException {
		if (!take(token)) {
			throw error();
		}
	}

	private boolean truth(Object value) throws NotesException {
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		throw error();
	}

	@SuppressWarnings("unchecked")
	private List<String> values(Object value) throws NotesException {
		if (value instanceof List) {
			return (List<String>) value;
		}
		throw error();
	}

	private NotesException error() {
		return new NotesException("Formula not understood at " + _position + ": " + _text);
	}
}
