/*
 * Reacts to undo actions for a Quickpoint and also opens container streams through
 * wrapWithDecoder. Before an action runs, onUndoAtionStarted records the current number and queues
 * either a slide-list scroll in wide layout or an UndoStartTask. After it runs,
 * onUndoActionFinished restores text, refreshes the affected slide and posts follow-up tasks. The
 * Quickpoint handler runs posted tasks in order, so the text update precedes its refresh and the
 * toolbox is enabled last.
 */
package unnamed;

import android.text.Editable;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.SlideView;

import java.io.IOException;
import java.io.InputStream;

public final class UndoRedoHandler implements UndoActionListener
{
    Quickpoint quickpoint;
    /**
     * Set from getCurrentNumber each time an undo action starts.
     */
    private int savedNumber;

    public UndoRedoHandler()
    {
    }

    public UndoRedoHandler(Quickpoint quickpoint)
    {
        this.quickpoint = quickpoint;
        savedNumber = 0;
    }

    /**
     * Wraps the stream in a ContainerReader, then in a SummaryInformationReader or
     * CompoundContainerReader when the matching check passes. If neither passes, the plain reader
     * is returned. UnsupportedFormatException gives null, and other exceptions propagate.
     */
    public static ContainerReader wrapWithDecoder(InputStream containerStream) throws IOException, MalformedSummaryException, CorruptDataException
    {
        ContainerReader decoder = new ContainerReader(containerStream);
        try
        {
            if (decoder.isSummaryInformation())
            {
                decoder = new SummaryInformationReader(decoder);
            }
            else if (decoder.isCompoundContainer())
            {
                decoder = new CompoundContainerReader(decoder);
            }
        }
        catch (UnsupportedFormatException ufe)
        {
            decoder = null;
        }
        return decoder;
    }

    @Override
    public final void onUndoActionFinished(UndoAction executedAction)
    {
        boolean needFinish;
        int sheet;
        
        SlideView slideView;
        sheet = executedAction.getSheet();
        
        // Wide layout uses child 0 of the film layout; otherwise the view for the action's sheet
        // is looked up.
        if (quickpoint.isWideLayout())
        {
            slideView = (SlideView) Quickpoint.filmLayoutOf(quickpoint).getChildAt(0);
        }
        else
        {
            slideView = Quickpoint.slideViewAt(quickpoint, sheet);
        }

        // True only when slide editing is on and the open editor's slide bounds index matches the
        // text action's position, so only then is the editor itself updated.
        needFinish = Quickpoint.isSlideEditingOf(quickpoint)
                        && slideView != null
                        && executedAction instanceof TextEditAction
                        && slideView.getEditor() != null
                        && slideView.getEditor().getHost().getSlideBounds().index == ((TextEditAction) executedAction).getPosition();
        
        // Text actions on a PresentationDocument have their original text written back into the
        // element's geometry whether or not that element is open in an editor.
        if (executedAction instanceof TextEditAction && Quickpoint.documentOf(quickpoint) instanceof PresentationDocument)
        {
        	SpanTextHelper textWrapper = Quickpoint.documentOf(quickpoint).getSlide(sheet).getElement(executedAction.getPosition()).getGeometry();
			textWrapper.setText2((Editable)((TextEditAction) executedAction).originalText);
			textWrapper.getVisibleCount();
        }
        
        if (needFinish)
        {      
			TextEditAction action = (TextEditAction) executedAction; 
            quickpoint.getHandler().post(new TextUpdateTask(this, slideView, (Editable)action.originalText, action.selectionStart));
            quickpoint.getHandler().post(Quickpoint.createRefreshTask(quickpoint));
        }
        else if (executedAction instanceof InsertDeleteAction)
        {
            boolean requireRefresh = Quickpoint.isSlideEditingOf(quickpoint) && slideView != null && slideView.getEditor() != null
                && slideView.getEditor().getHost().getSlideBounds().index == executedAction.getPosition();
            
            // For insert or delete actions, an UndoFinishTask is posted only when the edited slide
            // matches, and the slide is refreshed in every case.
            if (requireRefresh)
            {               
                quickpoint.getHandler().post(new UndoFinishTask(this));
            }

            Quickpoint.documentOf(quickpoint).getSlide(sheet).refresh();
        }
        else
        {
            Quickpoint.documentOf(quickpoint).getSlide(sheet).refresh();
        }

        quickpoint.getHandler().post(new EnableToolboxTask(quickpoint));
    }

    @Override
    public final void onUndoAtionStarted(UndoAction aboutToExecute)
    {
    	savedNumber = quickpoint.getCurrentNumber();
        if (quickpoint.isWideLayout())
        {
            quickpoint.runOnUiThread(new UndoApplyTask(this, aboutToExecute));
        }
        else
        {
            quickpoint.getHandler().post(new UndoStartTask(this, aboutToExecute));
        }
    }
}
