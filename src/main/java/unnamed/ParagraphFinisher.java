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
        // Runs are normalized before finish, and o must be a Paragraph4 or the cast throws.
        Paragraph4 f = (Paragraph4) o;
        f.normalizeRuns();
        f.finish();
    }
}
