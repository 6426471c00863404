/*
 * Listens to the sheet tab bar and turns show, add, remove and select events into workbook actions
 * on the Quicksheet, but only while FlagStateHolder reports active. The show, remove and select
 * events first dismiss an open selection toolbox and close in-cell editing before the workbook is
 * changed. A static parser also turns raw byte sources into one list of typed property records.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class SheetActionHandler
    implements DropdownListener
{

    private SheetActionHandler()
    {
    }

    public SheetActionHandler(Quicksheet quicksheet)
    {
        sheet = quicksheet;
    }

    // Each record is 128 bytes long; its type code sits at offset 66.
    public static List parseRecords(RecordSource arecordsource[])
        throws IOException
    {
        // Records from all sources go into one list, and each is built with the current list size
        // as its index, so indexes count across sources; unknown type codes add null so later
        // indexes stay aligned.
        ArrayList arraylist = new ArrayList();
        for(int i = 0; i < arecordsource.length; i++)
        {
            byte abyte0[] = new byte[arecordsource[i].size()];
            arecordsource[i].readInto(abyte0);
            // Trailing bytes that do not fill a record are ignored: a 300-byte source yields
            // records at offsets 0 and 128 and drops the last 44 bytes.
            int j = abyte0.length / 128;
            int k = 0;
            for(int l = 0; l < j; k += 128)
            {
                switch(abyte0[k + 66])
                {
                case 1:
                    arraylist.add(new StorageProperty(arraylist.size(), abyte0, k));
                    break;

                case 5:
                    arraylist.add(new RootStorageProperty(arraylist.size(), abyte0, k));
                    break;

                case 2:
                    arraylist.add(new StreamProperty(arraylist.size(), abyte0, k));
                    break;

                default:
                    arraylist.add(null);
                    break;
                }
                l++;
            }

        }

        return arraylist;
    }

    @Override
    public final void onShow()
    {
        if(FlagStateHolder.INSTANCE.isActive())
        {
            if(Quicksheet.getGridControl(sheet).selectionListener != null && Quicksheet.getGridControl(sheet).selectionListener.getToolbox().isShown())
                Quicksheet.getGridControl(sheet).selectionListener.dismissToolbox();
            sheet.closeEditingIfActive();
            Quicksheet.addSheet(sheet);
        }
    }

    @Override
    public final void onTabAdded(int i, String s)
    {
        if(FlagStateHolder.INSTANCE.isActive() && Quicksheet.getWorkbookController(sheet) != null)
        {
            WorkbookModel workbookmodel = Quicksheet.getWorkbookController(sheet).getWorkbookModel();
            if(workbookmodel != null)
            {
                // The name currently at index i is read before the action is built, so the action
                // receives both that name and the text s.
                String s1 = workbookmodel.getSheetName(i);
                SheetActionFactory.getInstance();
                SheetActionFactory.createSheetAction(sheet, i, s1, s).apply();
            }
        }
    }

    @Override
    public final void onTabRemoved(int i)
    {
        if(FlagStateHolder.INSTANCE.isActive())
        {
            if(Quicksheet.getGridControl(sheet).selectionListener != null && Quicksheet.getGridControl(sheet).selectionListener.getToolbox().isShown())
                Quicksheet.getGridControl(sheet).selectionListener.dismissToolbox();
            sheet.closeEditingIfActive();
            // The progress display may be absent, hence the null check; it is hidden before the
            // delete confirmation appears.
            if(Quicksheet.getProgressController(sheet) != null)
                Quicksheet.getProgressController(sheet).hide();
            // The sheet is not removed here; showDeleteSheetConfirm only receives the index.
            Quicksheet.showDeleteSheetConfirm(sheet, i);
        }
    }

    @Override
    public final void onTabSelected(int i)
    {
        if(FlagStateHolder.INSTANCE.active)
        {
            if(Quicksheet.getGridControl(sheet).selectionListener != null && Quicksheet.getGridControl(sheet).selectionListener.getToolbox().isShown())
                Quicksheet.getGridControl(sheet).selectionListener.dismissToolbox();
            sheet.closeEditingIfActive();
            Quicksheet.selectSheetAt(sheet, i);
        }
    }

    private Quicksheet sheet;
}
