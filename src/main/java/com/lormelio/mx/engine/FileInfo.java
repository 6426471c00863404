package com.lormelio.mx.engine;

import java.io.File;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.zip.ZipEntry;

import unnamed.MimeTypes;

/**
 * An object representing the information relevant for a new file.
 */
public class FileInfo implements Serializable {

    /**
     * Version id for serialisation interoperability.
     */
    private static final long serialVersionUID = 7243104108004908210L;

    /**
     * The resource file name.
     */
    public final String m_name;

    /**
     * The resource mime type.
     */
    public final String m_mimeType;

    /**
     * The date the resource was last modified.
     */
    public final Date m_modified;

    /**
     * The size of the source data this resource represents.
     */
    public final Long m_size;

    /**
     * Creates a new FileInfo.
     *
     * @param name     the file name
     * @param mimeType the file mime type
     */
    public FileInfo(String name, String mimeType) {
        // modified and size stay null, and the MIME type is kept exactly as given.
        m_name = name;
        m_mimeType = mimeType;
        m_modified = null;
        m_size = null;
    }

    /**
     * Creates a new FileInfo.
     *
     * @param name     the file name
     * @param mimeType the file mime type
     * @param modified the file last modified date
     */
    public FileInfo(String name, String mimeType, Date modified) {
        m_name = name;
        m_mimeType = mimeType;
        m_modified = modified;
        m_size = null;
    }

    /**
     * Creates a new FileInfo.
     *
     * @param name     the file name
     * @param mimeType the file mime type
     * @param modified the file last modified date
     * @param size     the file size
     */
    public FileInfo(String name, String mimeType, Date modified, Long size) {
        m_name = name;
        // Unlike the other constructors, this one requires a non-null mimeType. Either generic
        // octet-stream type, in any letter case, is replaced by a type guessed from the name.
        String lowerMimeType = mimeType.toLowerCase();
        if (lowerMimeType.equals("binary/octet-stream") || lowerMimeType.equals("application/octet-stream")) {
            m_mimeType = MimeTypes.getMimeTypeFromName(name);
        } else
            m_mimeType = mimeType;
        m_modified = modified;
        m_size = size;
    }

    /**
     * Creates a new FileInfo.
     *
     * @param file the file to create the FileInfo from
     */
    public FileInfo(File file) {
        m_name = file.getName();
        m_mimeType = MimeTypes.getMimeType(file);
        m_modified = new Date(file.lastModified());
        // Directories get a null size, matching the ZipEntry constructor.
        m_size = (file.isDirectory() ? null : file.length());
    }

    /**
     * Creates a new FileInfo.
     *
     * @param source the file source for th FileInfo
     * @param entry  the zip entry from the source
     */
    public FileInfo(File source, ZipEntry entry) {
        // Zip names use "/". split drops trailing empty strings, so "docs/a/" gives "a", and "/"
        // gives an empty array, which falls back to the archive's name.
        String[] pathElements = entry.getName().split("/");
        if (pathElements.length > 0)
            m_name = pathElements[pathElements.length - 1];
        else
            m_name = source.getName();

        // This is the marker value that isDirectory() tests for, compared exactly and
        // case-sensitively.
        m_mimeType = (entry.isDirectory() ? "application/directory" :
                MimeTypes.getMimeTypeFromName(m_name));

        // ZipEntry.getTime() is -1 when the time is unknown, which gives Date(-1).
        m_modified = new Date(entry.getTime());

        // ZipEntry.getSize() is -1 when the size is unknown, and that value is stored as is.
        m_size = (entry.isDirectory() ? null : entry.getSize());
    }

    /**
     * Object's custom deserialisation code.
     *
     * @throws java.io.IOException
     * @throws java.lang.ClassNotFoundException
     */
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        // equals and isDirectory dereference name and MIME type, so a stream lacking either is
        // refused. modified and size may be null.
        stream.defaultReadObject();
        if (m_name == null) {
            throw new InvalidObjectException("No name");
        }
        if (m_mimeType == null) {
            throw new InvalidObjectException("No MIME type");
        }
    }

    /**
     * Object's custom serialisation code.
     *
     * @throws java.io.IOException
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.defaultWriteObject();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FileInfo other = (FileInfo) o;
        // The same four fields are compared here and hashed below, keeping equal objects' hash
        // codes equal.
        if (!m_mimeType.equals(other.m_mimeType)) {
            return false;
        }
        if (m_modified == null) {
            if (other.m_modified != null) {
                return false;
            }
        } else if (!m_modified.equals(other.m_modified)) {
            return false;
        }
        if (!m_name.equals(other.m_name)) {
            return false;
        }
        if (m_size == null) {
            if (other.m_size != null) {
                return false;
            }
        } else if (!m_size.equals(other.m_size)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Null fields hash to 0, but equals still requires both name and MIME type to be non-null
        // on this object.
        result = prime * result + (m_mimeType == null ? 0 : m_mimeType.hashCode());
        result = prime * result + (m_modified == null ? 0 : m_modified.hashCode());
        result = prime * result + (m_name == null ? 0 : m_name.hashCode());
        result = prime * result + (m_size == null ? 0 : m_size.hashCode());
        return result;
    }

    /**
     * Returns whether the file represents by this FileInfo is a directory.
     */
    public boolean isDirectory() {
        return m_mimeType.equals("application/directory");
    }
}
