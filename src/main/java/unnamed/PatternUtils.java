package unnamed;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An utility class to work with patterns
 */
public final class PatternUtils {

    public static final int[] WORD_RANGE_NOT_FOUND = {};
    private static HashMap precompilePatterns = new HashMap();

    public static String findFirstMatch(String what, String pattern){
    	if(precompilePatterns.containsKey(pattern)==false){
    		precompilePatterns.put(pattern, Pattern.compile(pattern));
    	}
    	Matcher matcher = ((Pattern)precompilePatterns.get(pattern)).matcher(what);
    	if(matcher.find()){
    		return matcher.group();
    	}
    	return null;
    }

    public static String replacePattern(String input, String pattern, String replacement) {
    	if(precompilePatterns.containsKey(pattern)==false){
    		precompilePatterns.put(pattern, Pattern.compile(pattern));
    	}
    	return ((Pattern)precompilePatterns.get(pattern)).matcher(input).replaceAll(replacement);
    }
    
    

    private static boolean isDelimiter(char ch){
    	return (
				ch == ' '  // space
				|| ch == '.' // point
				|| ch == ',' // comma
				|| ch == ';' // semicolon
				|| ch == ':' // colon
				|| ch == '\n' // line breaks
				|| ch == '\r' // line breaks
				|| ch == '\t' // tab
				|| ch == '\u0001'
			);
    }

    public static int[] findNextWordRange(CharSequence cseq, int currentPos) {
        int wordLen = 0;
        int i = currentPos;

        for (; i < cseq.length(); i++) {
            boolean isDel = isDelimiter(cseq.charAt(i));

            if (isDel && wordLen > 0) {
                break;
            }

            if (!isDel) {
                wordLen++;
            }
        }

        if (wordLen == 0) {
            return WORD_RANGE_NOT_FOUND;
        }

        // extend the start back to the beginning of the word
        int[] result = {i - wordLen, i};

        for (int j = i - wordLen; j >= 0; j--) {
            if (isDelimiter(cseq.charAt(j))) {
                return result;
            }

            result[0] = j;
        }

        return result;
    }

    public static int[] findPreviousWordRange(CharSequence cseq, int currentPos) {
        int[] result = new int[2];
        int wordLen = 0;
        for (int i = currentPos - 1; i >= 0; i--) {
            boolean isDel = isDelimiter(cseq.charAt(i));

            if (!isDel) {
                wordLen++;
                result[0] = i;
            }

            if (isDel && wordLen > 0) {
                break;
            }
        }

        if (wordLen == 0) {
            result = WORD_RANGE_NOT_FOUND;
        } else {
            int i = result[0] + 1;
            while (i < cseq.length() && !isDelimiter(cseq.charAt(i))) {
                i++;
            }

            result[1] = i;
        }


        return result;
    }
}
