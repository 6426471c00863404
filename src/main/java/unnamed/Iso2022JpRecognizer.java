package unnamed;

/** Recognizer of ISO-2022-JP for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class Iso2022JpRecognizer extends IcuRecognizer {
    Iso2022JpRecognizer() {
        super("ISO-2022-JP", "");
    }
}
