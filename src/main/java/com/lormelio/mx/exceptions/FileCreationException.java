/*
 * Exception holding the name of a file that could not be created, returned by getFileName.
 */
package com.lormelio.mx.exceptions;

public class FileCreationException extends MxException {
	private static final long serialVersionUID = -2772653594666929526L;
	
	private final String m_fileName;
	
	public FileCreationException(String fileName) {
		m_fileName = fileName;
	}
	
	public String getFileName() {
		return m_fileName;
	}
}
