package unnamed;

/**
 * Something a dialog does when a button is pressed (finish the activity, nothing ...).
 */
public interface Action {

    public void perform();
}
