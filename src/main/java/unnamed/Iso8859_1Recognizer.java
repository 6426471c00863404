package unnamed;

/** Recognizer of ISO-8859-1 for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class Iso8859_1Recognizer extends IcuRecognizer {
    Iso8859_1Recognizer() {
        super("ISO-8859-1", "");
    }
}
