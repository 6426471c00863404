package unnamed;

/** Recognizer of UTF-32LE for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class CharsetRecognizer5 extends IcuRecognizer {
    CharsetRecognizer5() {
        super("UTF-32LE", "");
    }
}
