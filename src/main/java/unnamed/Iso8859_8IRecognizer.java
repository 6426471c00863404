package unnamed;

/** Recognizer of ISO-8859-8-I for CharsetDetector, handed on to ICU4J (see IcuRecognizer). */
final class Iso8859_8IRecognizer extends IcuRecognizer {
    Iso8859_8IRecognizer() {
        super("ISO-8859-8-I", "windows-1255");
    }
}
