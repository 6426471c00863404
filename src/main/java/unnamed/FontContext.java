package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.qo.android.quickword.Quickword;
import com.qo.logger.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Per-load state: lays out each block as it is appended to the document and tracks work done, time
 * spent and cancellation.
 */
public class FontContext implements StringCallback
{
    public boolean trackingEnabled = true;
    
    /** Whether loading is canceled. */
    public volatile boolean cancelled = false;
    
    public AbstractShape previousSpan = null;
    
    /** Work units accumulated from layout so far. */
    public int workDone = 0;
    
    public boolean limitReached = false;
    
    public long timeSpent = 0;
    
    public boolean finished = false;
    
    public long totalTime = 0;
    
    /** Handler receiving progress messages. */
    public Handler host;
    
    public Quickword quickword;
    
    public Charset charset;
    
    /** Encoding name returned in the result intent. */
    public String encoding;
    
    /** Document object to which this context is working on. */
    public Document document;
    
    public boolean saving;
    
    /** Last block added to the layout. */
    public AbstractShape currentSpan;
    
    public int index;
    
    /** 0 .docx, 1 .doc, 2 .txt; set from the MIME type before loading. */
    public int documentType;
    
    /** Set when the document is to be closed or failed to load. */
    public volatile boolean closed;
    
    /** Progress steps counted by PercentageCounter while blocks are stored. */
    public int count;

    /**
     * The .doc properties, else the package's core properties (for a text file these hold only
     * the estimated paragraph count).
     */
    public DocumentProperties getDocumentProperties()
    {
        if (document == null)
        {
            return null;
        }
        return document.properties != null ? document.properties : document.coreProperties;
    }
    
    /** The model behind the document: the document itself. */
    public Document getDocumentRoot()
    {
        return document;
    }
    
    public Document getPackage()
    {
        return document;
    }
    
    /** Reports count of total as load progress. */
    public void record(final int done, final int total)
    {
        reportProgress(done, total);
    }
    
    /** Called for each stored block: stops a cancelled load and reports progress. */
    public void flush()
    {
        checkCancelled();
    }
    
    public Document getDocument()
    {
        return document;
    }
    
    /**
     * From external storage a dialog is shown and the activity stays open; otherwise the launching
     * intent is returned with result code 1, the encoding, and the "document" extra as a
     * one-element "output" array.
     */
    public void returnResult()
    {
        final Quickword quickwordActivity = Quickword.getInstance();
        
        if (quickwordActivity.isDocumentOnExternalStorage())
        {
            new EncodingDialog(quickwordActivity).dialog.show();
        }
        else
        {
            final Intent originalIntent = quickwordActivity.getIntent();
            final Intent returnIntent = new Intent(originalIntent);
            returnIntent.putExtra("encoding", encoding);
            
            String originalFileName = returnIntent.getStringExtra("document");
            // A file another app sent (through the dispatcher) has no "document" extra: its path
            // is the file Uri's.
            if (originalFileName == null && returnIntent.getData() != null
                    && "file".equals(returnIntent.getData().getScheme()))
            {
                originalFileName = returnIntent.getData().getPath();
            }
            returnIntent.putExtra("output", new String[]{originalFileName});
            
            quickwordActivity.setResult(1, returnIntent);
            quickwordActivity.finish();
        }
    }
    
    /**
     * Called with the position of a block just appended. Paragraphs, tables and containers are
     * linked to the previous such block through parent; every block, of any type, becomes
     * previousSpan.
     */
    public void appendSpan(final int selectionStart)
    {
        final AbstractShape blockAt = document.getBlockAt(selectionStart);
        
        if (blockAt instanceof WordParagraph)
        {
            final WordParagraph paragraph = (WordParagraph) blockAt;
            final Document currentDocument = document;
            paragraph.parent = currentSpan;
            
            // A hidden paragraph gets no layout but still becomes currentSpan, so following blocks
            // still link to it.
            if (!LayoutUtil.isHidden(paragraph))
            {
                final LayoutBlock block = LayoutUtil.createParagraphLayout(paragraph, quickword, currentDocument, null, null);
                accumulateWork(block);
            }
            currentSpan = paragraph;
        }
        else if (blockAt instanceof WordTable)
        {
            final WordTable table = (WordTable) blockAt;
            final Document currentDocument = document;
            table.parent = currentSpan;
            try
            {
                final TableLayoutItem tableSpan = LayoutUtil.createTableLayout(table, quickword, currentDocument);
                
                // An exact class match, so subclasses of WordParagraph never take the table's
                // spacing; only a positive spacing is moved onto the paragraph before the table.
                if ((previousSpan != null) && (previousSpan.getClass() == WordParagraph.class))
                {
                    final int points = LayoutUtil.getSpacingAfterPoints(table, currentDocument);
                    if (points > 0)
                    {
                        LayoutUtil.setAfterSpacing((WordParagraph) previousSpan, points);
                    }
                }
                
                accumulateWork(tableSpan);
            }
            catch (Throwable e)
            {
                Log.error("Error adding table span:", e);
            }
            currentSpan = table;
        }
        else if (blockAt instanceof BlockIdContainer)
        {
            final BlockIdContainer container = (BlockIdContainer) blockAt;
            final Document currentDocument = document;
            container.parent = currentSpan;
            
            try
            {
                final LayoutBlock containerSpan = LayoutUtil.createLayoutBlocks(quickword, container, currentDocument);
                accumulateWork(containerSpan);
            }
            catch (Throwable e)
            {
                Log.error("Error adding table span:", e);
            }
            currentSpan = container;
        }
        previousSpan = blockAt;
    }
    
    public void setDocument(final Document documentLoaded)
    {
        this.document = documentLoaded;
    }
    
    public void setLayoutContext(final Quickword quickword)
    {
        this.quickword = quickword;
    }
    
    /**
     * Cancellation unwinds the load by throwing; otherwise a message with what 2 goes out only
     * when a handler is set.
     */
    public void checkCancelled()
    {
        if (cancelled)
        {
            throw new AppRuntimeException();
        }
        
        if (host != null)
        {
            final Message m = new Message();
            m.arg1 = 0;
            m.arg2 = 0;
            m.what = 2;
            host.sendMessage(m);
        }
    }
    
    public void setHandler(final Handler handler)
    {
        host = handler;
    }
    
    /**
     * Both zero means nothing to report. Example: 30 of 120 gives 25; work above the limit,
     * including any work against a zero limit, reports 101. currentWorkDone times 100 must fit in
     * an int, and host must be set.
     */
    public void reportProgress(final int currentWorkDone, final int workLimit)
    {
        if ((workLimit == 0) && (currentWorkDone == 0))
        {
            return;
        }
        
        final int percent = workLimit >= currentWorkDone ? (currentWorkDone * 100 / workLimit) : 101;
        
        final Message m = Message.obtain();
        m.what = 4;
        m.arg1 = percent;
        
        host.sendMessage(m);
    }
    
    /**
     * Layout runs only while tracking is on and the limit is not reached, but the block is added
     * to the layout manager either way.
     */
    public void accumulateWork(final LayoutBlock layoutSpan)
    {
        if (trackingEnabled && (!limitReached))
        {
            final long start = System.currentTimeMillis();
            
            final int pageWidth = Quickword.getInstance().getLayoutWidth();
            final boolean isFirstPass = false;
            final int scale = Quickword.getInstance().getScale();
            final int workUnits = layoutSpan.layout(pageWidth, isFirstPass, scale);
            workDone += workUnits;
            
            final long spent = timeSpent;
            timeSpent = System.currentTimeMillis() - start + spent;
            
            // The cap is twice the work limit: with a limit of 500, layout stops once workDone
            // passes 1000. By then the first screens are laid out, so the page view shows them
            // while the rest of the document loads.
            if (workDone > (Quickword.getInstance().getWorkLimit() << 1))
            {
                if (!limitReached)
                {
                    limitReached = true;
                    quickword.getPageView().setFirstPagesLoaded(true);
                }
            }
        }
        
        quickword.getPageView().getPageModel().drawBlock(layoutSpan);
    }
    
    public void save(final int option, final File savePath) throws IOException
    {
        // The file is created or truncated before the switch, so an unknown option leaves it
        // empty.
        final FileOutputStream fos = new FileOutputStream(savePath);
        
        try
        {
        switch (option)
        {
            case 0:
            {
                // A save always stamps the package's modified date.
                final DocumentPackager packager = new DocumentPackager(true);
                document.marshallTo(packager, fos);
                break;
            }
            case 1:
            {
                final ExtendedDocumentPackager packager = new ExtendedDocumentPackager(Quickword.getInstance().getExportOptions(), Quickword.getInstance().getDocumentModel());
                document.marshallTo(packager, fos);
                break;
            }
            case 2:
                document.marshallTo(new Utf8BomMarshaller(), fos);
                break;
            default:
                break;
        }
        }
        finally
        {
            fos.close();
        }
    }
    
    @Override
    public void onResult(final Context context, final String filePath)
    {
        // The context's index doubles as the save request code.
        final int requestCode = index;
        
        quickword.prepareSave();
        
        // The save writes beside the target first, e.g. "a.docx" gives "a.docx~".
        final String tempFilePath = filePath + "~";
        Log.verbose("TESTPOINT: saving started");
        
        saving = false;
        
        new SaveFileTask(this, "save", requestCode, filePath, context, tempFilePath);
    }
}
