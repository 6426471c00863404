package unnamed;

/** Recognizer of ISO-8859-9 for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class CharsetRecognizer25 extends IcuRecognizer {
    CharsetRecognizer25() {
        super("ISO-8859-9", "windows-1254");
    }
}
