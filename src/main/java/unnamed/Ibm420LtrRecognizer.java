package unnamed;

/** Recognizer of IBM420_ltr for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class Ibm420LtrRecognizer extends IcuRecognizer {
    Ibm420LtrRecognizer() {
        super("IBM420_ltr", "");
    }
}
