package unnamed;

import java.util.Arrays;

/**
 * Base of the 28 ICU charset recognizers of CharsetDetector (Utf16BeRecognizer to
 * Ibm420LtrRecognizer): each scores the detector's input for one charset by handing the bytes on
 * to ICU4J's CharsetDetector and taking the confidence ICU gives that charset (or the windows code
 * page ICU reports in its place when C1 bytes occur).
 */
abstract class IcuRecognizer extends Scorer {
    private static CharsetDetector lastDetector;
    private static byte[] lastInput;
    private static com.ibm.icu.text.CharsetMatch[] lastMatches;

    private final String name;
    private final String twin;

    IcuRecognizer(String name, String twin) {
        this.name = name;
        this.twin = twin;
    }

    @Override
    final String getName() {
        return name;
    }

    @Override
    final int scoreInput(CharsetDetector det) {
        int best = 0;
        for (com.ibm.icu.text.CharsetMatch m : matchesOf(det)) {
            String n = m.getName();
            if (n.equals(name) || n.equals(twin)) {
                best = Math.max(best, m.getConfidence());
            }
        }
        return best;
    }

    /** ICU runs once per input; the recognizers after the first reuse its matches. */
    private static synchronized com.ibm.icu.text.CharsetMatch[] matchesOf(CharsetDetector det) {
        byte[] input = Arrays.copyOf(det.inputBuffer, det.inputLength);
        if (det != lastDetector || !Arrays.equals(input, lastInput)) {
            com.ibm.icu.text.CharsetDetector icu = new com.ibm.icu.text.CharsetDetector();
            icu.setText(input);
            com.ibm.icu.text.CharsetMatch[] all = icu.detectAll();
            lastMatches = all == null ? new com.ibm.icu.text.CharsetMatch[0] : all;
            lastDetector = det;
            lastInput = input;
        }
        return lastMatches;
    }
}
