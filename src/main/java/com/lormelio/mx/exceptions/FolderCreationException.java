/*
 * Exception recording the name of a folder whose creation failed, stored once and returned by
 * getFolderName.
 */
package com.lormelio.mx.exceptions;

public class FolderCreationException extends MxException {

	private static final long serialVersionUID = 5022028414897246367L;

	private final String m_folderName;
	
	public FolderCreationException(String folderName) {
		m_folderName = folderName;
	}
	
	public String getFolderName() {
		return m_folderName;
	}

}
