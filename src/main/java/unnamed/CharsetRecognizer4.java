package unnamed;

/** Recognizer of UTF-32BE for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class CharsetRecognizer4 extends IcuRecognizer {
    CharsetRecognizer4() {
        super("UTF-32BE", "");
    }
}
