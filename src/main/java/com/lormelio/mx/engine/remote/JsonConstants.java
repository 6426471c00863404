/*
 * Key names and fixed values used to read and write the server's JSON replies. The upload and
 * file-info requests read the file's name, type, URI and last-modified fields, and the items
 * array, through these names. The class holds only constants and cannot be instantiated.
 */
package com.lormelio.mx.engine.remote;

public class JsonConstants {
    public static final String JSON_VERSION = "version";
    public static final String JSON_LIST_TAG = "list";
    public static final String JSON_END = "end";
    public static final String JSON_ROOT = "root";
    /**
     * Has the same value as JSON_FILE_URI, so either name reads the same field.
     */
    public static final String JSON_URI = "uri";
    public static final String JSON_START = "start";
    public static final String JSON_ERROR = "err";
    public static final String JSON_CODE = "code";
    public static final String JSON_ITEM = "item";
    public static final String JSON_ITEMS = "items";
    public static final String JSON_STATUS = "status";
    public static final String JSON_STATUS_INFO = "info";
    public static final String JSON_STATUS_ERR = "info";
    public static final String JSON_DESCRIPTION = "desc";
    public static final String JSON_CTEXT = "ctext";

    public static final String JSON_FILE_NAME = "name";
    public static final String JSON_FILE_MIME_TYPE = "type";
    public static final String JSON_FILE_URI = "uri";
    public static final String JSON_FILE_SIZE = "size";
    public static final String JSON_FILE_CREATED = "created";
    public static final String JSON_FILE_LAST_MODIFIED = "lastmodified";
    public static final String JSON_FILE_DESCRIPTION = "description";
    /**
     * Line ending used in the wire format, the same CRLF the upload entities encode.
     */
    public static final String EOL = "\r\n";
    /**
     * Declared as Object, so it can be compared with equals against a value taken from parsed
     * JSON.
     */
    public static final Object DELETION_SUCCESSFUL = "done";
    public static final String DELETE_STATUS = "delete.status";

    private JsonConstants() {
    }
}
