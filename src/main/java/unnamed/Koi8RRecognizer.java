package unnamed;

/** Recognizer of KOI8-R for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class Koi8RRecognizer extends IcuRecognizer {
    Koi8RRecognizer() {
        super("KOI8-R", "");
    }
}
