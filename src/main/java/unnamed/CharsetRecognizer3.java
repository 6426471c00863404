package unnamed;

/** Recognizer of UTF-16LE for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class CharsetRecognizer3 extends IcuRecognizer {
    CharsetRecognizer3() {
        super("UTF-16LE", "");
    }
}
