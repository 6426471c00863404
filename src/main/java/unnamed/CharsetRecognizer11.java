package unnamed;

/** Recognizer of EUC-JP for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class CharsetRecognizer11 extends IcuRecognizer {
    CharsetRecognizer11() {
        super("EUC-JP", "");
    }
}
