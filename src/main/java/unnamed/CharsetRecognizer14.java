package unnamed;

/** Recognizer of ISO-8859-1 for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class CharsetRecognizer14 extends IcuRecognizer {
    CharsetRecognizer14() {
        super("ISO-8859-1", "");
    }
}
