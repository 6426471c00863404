package unnamed;

/** Recognizer of windows-1251 for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class Windows1251Recognizer extends IcuRecognizer {
    Windows1251Recognizer() {
        super("windows-1251", "");
    }
}
