package com.lormelio.mx.exceptions;

/**
 * Base of the file manager's checked errors. Subclasses carry the names the error messages show.
 */
public abstract class MxException extends Exception {
	private static final long serialVersionUID = 6620180541370829203L;

	public MxException() {
	}

	public MxException(String message) {
		super(message);
	}

	public MxException(Throwable cause) {
		super(cause);
	}

	public MxException(String message, Throwable cause) {
		super(message, cause);
	}
}
