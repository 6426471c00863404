package unnamed;

/** Recognizer of IBM420_rtl for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class Ibm420RtlRecognizer extends IcuRecognizer {
    Ibm420RtlRecognizer() {
        super("IBM420_rtl", "");
    }
}
