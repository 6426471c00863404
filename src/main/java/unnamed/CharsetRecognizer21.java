package unnamed;

/** Recognizer of ISO-8859-8 for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class CharsetRecognizer21 extends IcuRecognizer {
    CharsetRecognizer21() {
        super("ISO-8859-8", "windows-1255");
    }
}
