package unnamed;

/** Recognizer of GB18030 for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class CharsetRecognizer10 extends IcuRecognizer {
    CharsetRecognizer10() {
        super("GB18030", "");
    }
}
