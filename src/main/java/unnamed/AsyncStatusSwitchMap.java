/*
 * Builds at class load a table from AsyncTaskStatus ordinal to case number: RUNNING gets 1,
 * FINISHED gets 2, and PENDING keeps the default 0.
 */
package unnamed;

final class AsyncStatusSwitchMap
{
    static final int[] $SwitchMap$com$qo$android$quickcommon$AsyncTask$Status = new int[AsyncTaskStatus.values().length];

    static {
        try {
            $SwitchMap$com$qo$android$quickcommon$AsyncTask$Status[AsyncTaskStatus.RUNNING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qo$android$quickcommon$AsyncTask$Status[AsyncTaskStatus.FINISHED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
