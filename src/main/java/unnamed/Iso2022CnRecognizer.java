package unnamed;

/** Recognizer of ISO-2022-CN for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class Iso2022CnRecognizer extends IcuRecognizer {
    Iso2022CnRecognizer() {
        super("ISO-2022-CN", "");
    }
}
