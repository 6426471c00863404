package unnamed;

/** Recognizer of windows-1251 for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class CharsetRecognizer22 extends IcuRecognizer {
    CharsetRecognizer22() {
        super("windows-1251", "");
    }
}
