/*
 * Exception naming a directory that is not writable; the name is fixed at construction and
 * returned unchanged.
 */
package com.lormelio.mx.exceptions;

public class DirectoryNotWritableException extends MxException {
	private static final long serialVersionUID = -5357867797710816569L;
	
	private final String m_directoryName;
	
	public DirectoryNotWritableException(String directoryName) {
		m_directoryName = directoryName;
	}
	
	public String getDirectoryName() {
		return m_directoryName;
	}
}
