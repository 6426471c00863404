/*
 * Exception recording a MIME type, a file name and a repository name together; the constructor
 * takes them in that order (type, file, repository), so check callers when changing it.
 */
package com.lormelio.mx.exceptions;

public class UnsupportedTypeException extends MxException {
	private static final long serialVersionUID = 3258258777906596886L;
	
	private final String m_mimeType;
	private final String m_fileName;
    private final String m_repositoryName;
	
    public UnsupportedTypeException(String mimeType, String fileName, String repositoryName) {
		m_mimeType = mimeType;
		m_fileName = fileName;
		m_repositoryName = repositoryName;
    }
    
	public String getFileName() {
		return m_fileName;
	}
	
	public String getMimeType() {
		return m_mimeType;
	}
	
	public String getRepositoryName() {
		return m_repositoryName;
	}
}
