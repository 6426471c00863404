package unnamed;

public final class ParseException2 extends Exception {

    /**
     * A fixed value keeps serialized instances compatible across builds.
     */
    private static final long serialVersionUID  = 42724981894237705L;

    public ParseException2() {
    }

    public ParseException2(String message) {
        super(message);
    }

}
