package unnamed;

/** Recognizer of ISO-8859-8-I for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class CharsetRecognizer20 extends IcuRecognizer {
    CharsetRecognizer20() {
        super("ISO-8859-8-I", "windows-1255");
    }
}
