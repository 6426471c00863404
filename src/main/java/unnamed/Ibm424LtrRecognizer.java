package unnamed;

/** Recognizer of IBM424_ltr for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class Ibm424LtrRecognizer extends IcuRecognizer {
    Ibm424LtrRecognizer() {
        super("IBM424_ltr", "");
    }
}
