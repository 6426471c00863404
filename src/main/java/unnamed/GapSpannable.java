package unnamed;
public class GapSpannable {}
