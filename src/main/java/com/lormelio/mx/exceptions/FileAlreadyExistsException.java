/*
 * Exception recording the name of a file that already exists, set once in the constructor and read
 * through getFileName.
 */
package com.lormelio.mx.exceptions;

public class FileAlreadyExistsException extends MxException {
	private static final long serialVersionUID = -4807567356901897814L;
	
	private final String m_fileName;
	
	public FileAlreadyExistsException(String fileName) {
		m_fileName = fileName;
	}
	
	public String getFileName() {
		return m_fileName;
	}
}
