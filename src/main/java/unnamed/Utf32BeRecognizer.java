package unnamed;

/** Recognizer of UTF-32BE for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class Utf32BeRecognizer extends IcuRecognizer {
    Utf32BeRecognizer() {
        super("UTF-32BE", "");
    }
}
