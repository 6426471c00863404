/*
 * Thrown for an out-of-range page number, always with the fixed message "Invalid page number".
 */
package com.qo.android.am.pdflib.pdf;

public class BadPageNumException extends PDFException {

	public BadPageNumException() {
		super ("Invalid page number");
	}
}
