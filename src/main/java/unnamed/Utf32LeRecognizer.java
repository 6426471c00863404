package unnamed;

/** Recognizer of UTF-32LE for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class Utf32LeRecognizer extends IcuRecognizer {
    Utf32LeRecognizer() {
        super("UTF-32LE", "");
    }
}
