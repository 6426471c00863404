package unnamed;

/** Recognizer of ISO-8859-5 for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class Iso8859_5Recognizer extends IcuRecognizer {
    Iso8859_5Recognizer() {
        super("ISO-8859-5", "");
    }
}
