package unnamed;

/** Recognizer of ISO-2022-KR for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class CharsetRecognizer9 extends IcuRecognizer {
    CharsetRecognizer9() {
        super("ISO-2022-KR", "");
    }
}
