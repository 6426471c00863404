package com.lormelio.mx;

/**
 * Receives the final file name once any extension question has been answered.
 */
public interface SaveFileAsHelper$SaveFileAsInterface {
    void onSaveFileAs(String newFileName);
}
