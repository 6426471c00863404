package com.lormelio.mx.engine.remote;

/**
 * Immutable link. Both href and label must be non-null, otherwise the constructor throws
 * NullPointerException.
 */
public class Service$Info {
    public final String m_href;
    public final String m_label;

    public Service$Info(final String href, final String label) {
        if (href == null) {
            throw new NullPointerException("href");
        }

        m_href = href;

        if (label == null) {
            throw new NullPointerException("label");
        }

        m_label = label;
    }
}
