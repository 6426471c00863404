package unnamed;

/** Recognizer of IBM424_rtl for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class CharsetRecognizer26 extends IcuRecognizer {
    CharsetRecognizer26() {
        super("IBM424_rtl", "");
    }
}
