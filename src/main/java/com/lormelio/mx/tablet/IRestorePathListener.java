package com.lormelio.mx.tablet;

import java.util.ArrayList;

/**
 * Receives the list models restored by a RestoreTask, or its error.
 */
public interface IRestorePathListener {
    void handleFullPathResult(ArrayList models);
    void handleFullPathError(Exception error);
}
