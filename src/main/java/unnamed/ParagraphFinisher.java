package unnamed;

public final class ParagraphFinisher extends Converter {

    private static ParagraphFinisher filter = new ParagraphFinisher();

    private ParagraphFinisher() {
        // Singleton
    }

    public static ParagraphFinisher getInstance() {
        return filter;
    }

    @Override
    public final void convert(Object o) {
        // Runs are normalized before finish, and o must be a WordParagraph or the cast throws.
        WordParagraph f = (WordParagraph) o;
        f.normalizeRuns();
        f.finish();
    }
}
