package unnamed;

/** Recognizer of IBM424_rtl for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class Ibm424RtlRecognizer extends IcuRecognizer {
    Ibm424RtlRecognizer() {
        super("IBM424_rtl", "");
    }
}
