package unnamed;

/** Recognizer of ISO-8859-9 for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class Iso8859_9Recognizer extends IcuRecognizer {
    Iso8859_9Recognizer() {
        super("ISO-8859-9", "windows-1254");
    }
}
