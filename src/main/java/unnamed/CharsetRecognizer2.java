package unnamed;

/** Recognizer of UTF-16BE for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class CharsetRecognizer2 extends IcuRecognizer {
    CharsetRecognizer2() {
        super("UTF-16BE", "");
    }
}
