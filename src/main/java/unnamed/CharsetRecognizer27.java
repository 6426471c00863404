package unnamed;

/** Recognizer of IBM424_ltr for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class CharsetRecognizer27 extends IcuRecognizer {
    CharsetRecognizer27() {
        super("IBM424_ltr", "");
    }
}
