package com.lormelio.mx.exceptions;

/**
 * The remote service could not be reached or its answer could not be read. Such errors may be
 * retried.
 */
public class MxCommException extends MxException {
	private static final long serialVersionUID = -3120468017718255140L;

	public MxCommException(String message, Throwable cause) {
		super(message, cause);
	}
}
