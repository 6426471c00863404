/*
 * Exception carrying the Service.Action that was requested and the name of the repository it was
 * requested against, both readable through getters.
 */
package com.lormelio.mx.exceptions;

import com.lormelio.mx.engine.remote.Service;

public class UnsupportedActionException extends MxException {
	private static final long serialVersionUID = 2056516452056415065L;
	
	private final Service.Action m_action;
	private final String m_repositoryName;
	
	public UnsupportedActionException(Service.Action action, String repositoryName) {
		m_action = action;
		m_repositoryName = repositoryName;
	}
	
	public Service.Action getAction() {
		return m_action;
	}
	
	public String getRepositoryName() {
		return m_repositoryName;
	}
}
