/*
 * Exception carrying a name that was rejected as invalid; the value is stored as given and
 * returned by getInvalidName.
 */
package com.lormelio.mx.exceptions;

public class InvalidNameException extends MxException
{
    private static final long serialVersionUID = -5603409039053952277L;

    private final String      m_invalidName;

    public InvalidNameException(String invalidName)
    {
        m_invalidName = invalidName;
    }

    public String getInvalidName()
    {
        return m_invalidName;
    }
}
