package unnamed;

/** Recognizer of Shift_JIS for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class CharsetRecognizer6 extends IcuRecognizer {
    CharsetRecognizer6() {
        super("Shift_JIS", "");
    }
}
