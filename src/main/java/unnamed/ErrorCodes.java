package unnamed;

import java.util.ArrayList;

import org.apache.poi.ss.usermodel.ErrorConstants;

/**
 * The error values of cells (#NULL!, #DIV/0!, #VALUE!, #REF!, #NAME?, #NUM!, #N/A) by name and by
 * code.
 */
public final class ErrorCodes
{
    private ErrorCodes()
    {
    }

    private static final int[] CODES = {
        ErrorConstants.ERROR_NULL, ErrorConstants.ERROR_DIV_0, ErrorConstants.ERROR_VALUE, ErrorConstants.ERROR_REF,
        ErrorConstants.ERROR_NAME, ErrorConstants.ERROR_NUM, ErrorConstants.ERROR_NA
    };

    // The code of the error named, or -1.
    public static int lookup(String name)
    {
        if(name != null)
            for(int i = 0; i < CODES.length; i++)
                if(ErrorConstants.getText(CODES[i]).equals(name))
                    return CODES[i];
        return -1;
    }

    // The name of the error code.
    public static String lookup(int code)
    {
        return ErrorConstants.isValidCode(code) ? ErrorConstants.getText(code) : "#ERROR";
    }

    public static String lookupName(byte code)
    {
        return lookup((int)code);
    }

    public static byte getErrorValue(String name)
    {
        return (byte)lookup(name);
    }

    public static ArrayList getErrorCodes()
    {
        ArrayList names = new ArrayList();
        for(int i = 0; i < CODES.length; i++)
            names.add(ErrorConstants.getText(CODES[i]));
        return names;
    }

    public static ArrayList getErrorValues()
    {
        return getErrorCodes();
    }
}
