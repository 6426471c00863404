package unnamed;

/** Recognizer of KOI8-R for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class CharsetRecognizer24 extends IcuRecognizer {
    CharsetRecognizer24() {
        super("KOI8-R", "");
    }
}
