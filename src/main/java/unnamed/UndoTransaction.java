/*
 * Holds one undo step: the paragraph updates plus the start, end and final cursor positions. Each
 * new instance takes the next id from a static counter that starts at 0.
 */
package unnamed;

final class UndoTransaction
{

    private static int nextId = 0;
    private final int transactionId;
    ParagraphUpdate updates[];
    TextPosition startPosition;
    TextPosition endPosition;
    TextPosition finalPosition;

    UndoTransaction(TextPosition textposition, TextPosition textposition1, ParagraphUpdate aparagraphupdate[], TextPosition textposition2)
    {
        transactionId = nextId++;
        updates = aparagraphupdate;
        startPosition = textposition;
        endPosition = textposition1;
        finalPosition = textposition2;
    }

    public final int getTransactionId()
    {
        return transactionId;
    }
}
