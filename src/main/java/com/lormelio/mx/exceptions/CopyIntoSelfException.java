package com.lormelio.mx.exceptions;

/**
 * A folder was to be copied or moved into itself or into one of its descendants.
 */
public class CopyIntoSelfException extends MxException {
	private static final long serialVersionUID = -1489736093621488127L;

	public CopyIntoSelfException() {
	}
}
