package unnamed;

/** Recognizer of windows-1252 for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class CharsetRecognizer15 extends IcuRecognizer {
    CharsetRecognizer15() {
        super("windows-1252", "");
    }
}
