/*
 * Exception holding the name of a file that could not be deleted, returned by getFileName.
 */
package com.lormelio.mx.exceptions;

public class DeleteException extends MxException {
	private static final long serialVersionUID = -2560523678707570568L;
	
	private final String m_fileName;
	
	public DeleteException(String fileName) {
		m_fileName = fileName;
	}
	
	public String getFileName() {
		return m_fileName;
	}
}
