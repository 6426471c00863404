package unnamed;

public interface Refreshable2 {
    /**
     * Refreshes the view
     */
    void refresh();
    
}
