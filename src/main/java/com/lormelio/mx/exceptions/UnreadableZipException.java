/*
 * Exception naming a zip file that could not be read, and passing the underlying Throwable on to
 * the MxException constructor.
 */
package com.lormelio.mx.exceptions;

public class UnreadableZipException extends MxException {
	private static final long serialVersionUID = -2753466223608477749L;
	
	private final String m_zipFileName;
	
	public UnreadableZipException(String zipFileName, Throwable e) {
		super(e);
		m_zipFileName = zipFileName;
	}
	
	public String getZipFileName() {
		return m_zipFileName;
	}
}
