package unnamed;

/** Recognizer of UTF-16BE for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class Utf16BeRecognizer extends IcuRecognizer {
    Utf16BeRecognizer() {
        super("UTF-16BE", "");
    }
}
