package unnamed;

import com.qo.android.quickword.PageControl;

/**
 * Implementations report zoom both as a level index and as a float factor.
 */
public interface ZoomablePage {
    int getZoomIndex();
    
    float getZoom();
    
    int getPageCount();
    
    boolean isReady();

    FontContext getCounter();

    PageControl getPageControl();

    void refresh();

    int getLayoutIndex();
}
