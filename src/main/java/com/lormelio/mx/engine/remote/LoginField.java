package com.lormelio.mx.engine.remote;

import java.io.Serializable;

/**
 * One field of a service's login form, by its label.
 */
public class LoginField implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String label;

    public LoginField(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
