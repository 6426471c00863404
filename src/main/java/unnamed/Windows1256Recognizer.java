package unnamed;

/** Recognizer of windows-1256 for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class Windows1256Recognizer extends IcuRecognizer {
    Windows1256Recognizer() {
        super("windows-1256", "");
    }
}
