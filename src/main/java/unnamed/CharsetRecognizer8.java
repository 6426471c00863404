package unnamed;

/** Recognizer of ISO-2022-CN for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class CharsetRecognizer8 extends IcuRecognizer {
    CharsetRecognizer8() {
        super("ISO-2022-CN", "");
    }
}
