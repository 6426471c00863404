package com.lormelio.mx.engine.remote;

/**
 * Immutable. The path must be non-null; the time and size are stored unchecked.
 */
public class Service$Image {

    public final long m_lastModified;
    public final String m_path;
    public final long m_size;

    public Service$Image(long lastModified, String path, long size) {
        m_lastModified = lastModified;

        if (path == null) {
            throw new NullPointerException("path");
        }

        m_path = path;

        m_size = size;
    }

}
