package unnamed;

/** Recognizer of IBM420_rtl for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class CharsetRecognizer28 extends IcuRecognizer {
    CharsetRecognizer28() {
        super("IBM420_rtl", "");
    }
}
