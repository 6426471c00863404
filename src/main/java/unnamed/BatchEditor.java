/*
 * Marks the start and the end of a group of edits made as one batch.
 */
package unnamed;

public interface BatchEditor
{
    void beginBatch();
    
    void endBatch();
}
