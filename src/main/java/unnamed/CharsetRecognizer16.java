package unnamed;

/** Recognizer of ISO-8859-2 for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class CharsetRecognizer16 extends IcuRecognizer {
    CharsetRecognizer16() {
        super("ISO-8859-2", "windows-1250");
    }
}
