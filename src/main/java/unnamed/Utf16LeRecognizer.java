package unnamed;

/** Recognizer of UTF-16LE for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class Utf16LeRecognizer extends IcuRecognizer {
    Utf16LeRecognizer() {
        super("UTF-16LE", "");
    }
}
