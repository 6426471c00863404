package unnamed;

/** Recognizer of IBM420_ltr for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class CharsetRecognizer29 extends IcuRecognizer {
    CharsetRecognizer29() {
        super("IBM420_ltr", "");
    }
}
