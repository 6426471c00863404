package com.lormelio.mx;

/**
 * <p>
 * A class containing Intent result codes for {@link Activity}s.
 * </p>
 */
public class ActivityResult {
    /**
     * An internal cancel code.
     */
    public static final int INTERNAL_CANCEL = 2;

    /**
     * The ECOM sign in has failed.
     */
    public static final int ECOM_SIGN_IN_ERROR = 3;

    /**
     * The ECOM sign out.
     */
    public static final int ECOM_SIGN_OUT = 4;
}
