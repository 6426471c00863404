package unnamed;

/** Recognizer of Big5 for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class Big5Recognizer extends IcuRecognizer {
    Big5Recognizer() {
        super("Big5", "");
    }
}
