package unnamed;

/** Recognizer of ISO-8859-6 for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class CharsetRecognizer18 extends IcuRecognizer {
    CharsetRecognizer18() {
        super("ISO-8859-6", "");
    }
}
