package unnamed;

/** Recognizer of ISO-8859-5 for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class CharsetRecognizer17 extends IcuRecognizer {
    CharsetRecognizer17() {
        super("ISO-8859-5", "");
    }
}
