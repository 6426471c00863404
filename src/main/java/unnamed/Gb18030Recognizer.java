package unnamed;

/** Recognizer of GB18030 for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class Gb18030Recognizer extends IcuRecognizer {
    Gb18030Recognizer() {
        super("GB18030", "");
    }
}
