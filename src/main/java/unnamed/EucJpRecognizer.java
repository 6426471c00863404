package unnamed;

/** Recognizer of EUC-JP for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class EucJpRecognizer extends IcuRecognizer {
    EucJpRecognizer() {
        super("EUC-JP", "");
    }
}
