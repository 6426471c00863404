package unnamed;

/** Recognizer of EUC-KR for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class CharsetRecognizer12 extends IcuRecognizer {
    CharsetRecognizer12() {
        super("EUC-KR", "");
    }
}
