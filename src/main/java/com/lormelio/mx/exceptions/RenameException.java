/*
 * Exception recording both the old and the new name of a failed rename; the constructor takes the
 * old name first, then the new one.
 */
package com.lormelio.mx.exceptions;

public class RenameException extends MxException {
	private static final long serialVersionUID = -6015871456051261530L;
	
	private final String m_oldName;
	private final String m_newName;
	
	public RenameException(String oldName, String newName) {
		m_oldName = oldName;
		m_newName = newName;
	}
	
	public String getNewName() {
		return m_newName;
	}
	
	public String getOldName() {
		return m_oldName;
	}
}
