package unnamed;

/** Recognizer of ISO-2022-KR for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class Iso2022KrRecognizer extends IcuRecognizer {
    Iso2022KrRecognizer() {
        super("ISO-2022-KR", "");
    }
}
