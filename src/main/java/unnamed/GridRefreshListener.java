/*
 * Interface with two no-argument notifications, onShow2 and onHide, for implementers.
 */
package unnamed;

public interface GridRefreshListener {
    void onShow2();
    void onHide();
}
