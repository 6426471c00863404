/*
 * Exception carrying a server error as a numeric code, a description and a message meant for the
 * user, all fixed at construction. The public constants are the codes this class names, and
 * getCode is compared against them. isEcomCredentialsError treats two of those codes as a
 * credentials problem. toString joins all three fields into one line.
 */
package com.lormelio.mx.exceptions;

public class MxServerException extends MxException
{
    /**
     * These are the codes the class names; a code outside this list is still stored and returned
     * by getCode unchanged.
     */
    public static final int  ACTION_NOT_SUPPORTED                          = 5000;
    public static final int  LOGIN_UNAUTHORIZED                            = 1057;
    public static final int  LOGIN_FAILED                                  = 1058;
    public static final int  ACCOUNT_DOES_NOT_EXIST                        = 1059;
    public static final int  ERROR_INVOKING_WEBSERVICE                     = 1001;
    public static final int  INVALID_WEBSERVICE_REQUEST                    = 1002;
    public static final int  REPOSITORY_PLUGIN_NOT_FOUND                   = 1008;
    public static final int  FILE_NOT_FOUND                                = 1007;
    public static final int  AUTHENTICATION_FAILED                         = 1016;
    public static final int  DESTINATION_IS_NOT_A_FOLDER                   = 3006;
    public static final int  REPOSITORY_NOT_SUPPORT_DOWNLOAD_FILE_TYPE     = 1075;
    public static final int  DOCUMENT_ALREADY_EXISTS                       = 1076;
    public static final int  FOLDER_ALREADY_EXISTS                         = 1077;
    public static final int  INVALID_EMAIL_ADDRESS                         = 1081;
    public static final int  USER_DOES_NOT_EXIST                           = 1082;
    public static final int  PASSWORD_INVALID                              = 1083;
    public static final int  TOKEN_EXPIRED                                 = 1084;
    public static final int  API_CALL_NOT_AUTHORIZED                       = 1085;
    public static final int  INVALID_FROM_ADDRESS                          = 1051;
    public static final int  INVALID_TO_ADDRESS                            = 1052;
    public static final int  REQUEST_FAILED                                = 1066;
    public static final int  SERVICE_CANNOT_IMPORT                         = 1074;

    private static final long serialVersionUID = 2484148211374057796L;

    private final int          m_code;
    private final String       m_description;
    private final String       m_userMessage;

    /**
     * No argument is checked, so any int code and null strings are accepted and stored as given.
     */
    public MxServerException(int code, String description, String userMessage)
    {
        m_code = code;
        m_description = description;
        m_userMessage = userMessage;
    }

    public int getCode()
    {
        return m_code;
    }

    public String getDescription()
    {
        return m_description;
    }

    public String getUserMessage()
    {
        return m_userMessage;
    }
    
    public boolean isEcomCredentialsError()
    {
        // True only for USER_DOES_NOT_EXIST or PASSWORD_INVALID; for example a code of 1083
        // returns true, while 1084 (TOKEN_EXPIRED) returns false.
        return m_code == USER_DOES_NOT_EXIST || m_code == PASSWORD_INVALID;
    }

    @Override
    public String toString()
    {
        // Uses this class's simple name rather than getClass(), so a subclass still prints
        // MxServerException, followed by code, description and user message; null strings print as
        // "null".
        return MxServerException.class.getSimpleName() + ": code=" + m_code + " description=" + m_description + " " +
                "userMessage=" + m_userMessage;
    }
}
