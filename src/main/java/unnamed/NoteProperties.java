/*
 * Holds note position, number format, restart and start as strings.
 */
package unnamed;

public class NoteProperties extends XmlElement {
	private String pos;
	private String numFmt;
	String numRestart;
	private String numStart;
}
