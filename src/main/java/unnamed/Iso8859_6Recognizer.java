package unnamed;

/** Recognizer of ISO-8859-6 for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class Iso8859_6Recognizer extends IcuRecognizer {
    Iso8859_6Recognizer() {
        super("ISO-8859-6", "");
    }
}
