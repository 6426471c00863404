package unnamed;

/** Recognizer of ISO-8859-2 for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class Iso8859_2Recognizer extends IcuRecognizer {
    Iso8859_2Recognizer() {
        super("ISO-8859-2", "windows-1250");
    }
}
