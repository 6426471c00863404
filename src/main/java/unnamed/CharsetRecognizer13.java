package unnamed;

/** Recognizer of Big5 for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class CharsetRecognizer13 extends IcuRecognizer {
    CharsetRecognizer13() {
        super("Big5", "");
    }
}
