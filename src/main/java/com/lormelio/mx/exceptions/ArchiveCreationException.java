/*
 * Exception that carries the name of an archive whose creation failed, exposed through
 * getArchiveName.
 */
package com.lormelio.mx.exceptions;

public class ArchiveCreationException extends MxException {
	private static final long serialVersionUID = 9211257135462536829L;
	
	private String m_archiveName;
	
	public ArchiveCreationException(String archiveName) {
		m_archiveName = archiveName;
	}
	
	public String getArchiveName() {
		return m_archiveName;
	}
}
