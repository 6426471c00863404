/*
 * Thrown by Metafile.parseFormat when the format is unknown or the input is empty.
 */
package unnamed;

public final class MetafileParseException extends Exception {

    private static final long serialVersionUID  = 42724981894237705L;

    public MetafileParseException() {
    }

    public MetafileParseException(String message) {
        super(message);
    }

}
