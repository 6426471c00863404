package unnamed;

/** Recognizer of Shift_JIS for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class ShiftJisRecognizer extends IcuRecognizer {
    ShiftJisRecognizer() {
        super("Shift_JIS", "");
    }
}
