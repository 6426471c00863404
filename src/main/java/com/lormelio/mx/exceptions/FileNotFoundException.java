/*
 * Exception recording the name of a file that was not found, stored at construction and read
 * through getFileName.
 */
package com.lormelio.mx.exceptions;

public class FileNotFoundException extends MxException {
	private static final long serialVersionUID = -7261370269701513541L;
	
	private final String m_fileName;
	
	public FileNotFoundException(String fileName) {
		m_fileName = fileName;
	}
	
	public String getFileName() {
		return m_fileName;
	}
}
