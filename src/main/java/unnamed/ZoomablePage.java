/*
 * Contract for a page that reports its size, zoom and readiness, exposes its document holder and
 * page control, and takes status changes.
 */
package unnamed;

import com.qo.android.quickword.PageControl;

public interface ZoomablePage {
    int getViewHeight();
    
    float getZoom();
    
    int getViewWidth();
    
    boolean isDocumentReady();

    boolean isLayoutReady();

    FontContext getDocumentHolder();

    PageControl getPageView();

    void onStatusChanged();

    int getWidth();
}
