/*
 * Declares three task states, PENDING, RUNNING and FINISHED, in ordinal order.
 */
package unnamed;

public enum AsyncTaskStatus {
    PENDING, RUNNING, FINISHED;
}
