package unnamed;

/** Recognizer of ISO-8859-7 for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class Iso8859_7Recognizer extends IcuRecognizer {
    Iso8859_7Recognizer() {
        super("ISO-8859-7", "windows-1253");
    }
}
