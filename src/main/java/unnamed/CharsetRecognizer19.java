package unnamed;

/** Recognizer of ISO-8859-7 for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class CharsetRecognizer19 extends IcuRecognizer {
    CharsetRecognizer19() {
        super("ISO-8859-7", "windows-1253");
    }
}
