package unnamed;

/** Recognizer of windows-1256 for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class CharsetRecognizer23 extends IcuRecognizer {
    CharsetRecognizer23() {
        super("windows-1256", "");
    }
}
