package unnamed;

/** Recognizer of windows-1252 for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class Windows1252Recognizer extends IcuRecognizer {
    Windows1252Recognizer() {
        super("windows-1252", "");
    }
}
