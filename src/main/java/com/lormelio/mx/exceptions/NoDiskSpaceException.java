package com.lormelio.mx.exceptions;

/**
 * The destination has no room left for the file being written.
 */
public class NoDiskSpaceException extends MxException {
	private static final long serialVersionUID = 4461503427745123905L;

	public NoDiskSpaceException() {
	}
}
