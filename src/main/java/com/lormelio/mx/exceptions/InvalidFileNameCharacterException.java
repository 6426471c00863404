/*
 * Exception holding the offending character of a file name as a String, set at construction and
 * returned by getInvalidCharacter.
 */
package com.lormelio.mx.exceptions;

public class InvalidFileNameCharacterException extends MxException {
	private static final long serialVersionUID = -7747164441124475840L;
	
	private final String m_invalidCharacter;
	
	public InvalidFileNameCharacterException(String invalidCharacter) {
		m_invalidCharacter = invalidCharacter;
	}

	public String getInvalidCharacter() {
		return m_invalidCharacter;
	}
}
