package unnamed;

/** Recognizer of ISO-2022-JP for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class CharsetRecognizer7 extends IcuRecognizer {
    CharsetRecognizer7() {
        super("ISO-2022-JP", "");
    }
}
