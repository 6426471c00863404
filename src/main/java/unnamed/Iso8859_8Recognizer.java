package unnamed;

/** Recognizer of ISO-8859-8 for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class Iso8859_8Recognizer extends IcuRecognizer {
    Iso8859_8Recognizer() {
        super("ISO-8859-8", "windows-1255");
    }
}
