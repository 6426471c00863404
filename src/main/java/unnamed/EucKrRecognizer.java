package unnamed;

/** Recognizer of EUC-KR for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class EucKrRecognizer extends IcuRecognizer {
    EucKrRecognizer() {
        super("EUC-KR", "");
    }
}
