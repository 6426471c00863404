/*
 * Shows a PDF's outline as a flat list that acts as a tree: expanding a row inserts its children
 * right after it, and collapsing removes every deeper row that follows. Rows are BookmarkItems
 * held in a BookmarksAdapter, and each carries a cookie, the path of child indexes from the top
 * level joined by "|", such as "2|0". The renderer is held in a static field, so init must be
 * called before the activity starts. Picking a link ends the activity with a result Intent holding
 * the cookie and either a URI or a page number with scroll offsets, so the caller can reopen the
 * list at the same place.
 */
package com.qo.android.am.pdflib.app;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qo.android.am.pdflib.pdf.CpdfRender;
import com.qo.android.am.pdflib.pdf.LinkAction;
import com.qo.android.am.pdflib.pdf.LinkGoTo;
import com.qo.android.am.pdflib.pdf.LinkURI;
import com.qo.android.am.pdflib.pdf.OutlineItem;
import com.qo.android.base.ResourceHelper;

import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Pattern;

public class BookmarksScreen extends ListActivity
{
	public static final String EXTRA_COOKIE = "cookie"; 
    public static final String EXTRA_PAGE_NUM = "page_num";
    public static final String EXTRA_X_SCROLL = "x_scroll";
    public static final String EXTRA_Y_SCROLL = "y_scroll";
    public static final String EXTRA_URI = "uri";
    private static final int MENU_GO_TO = 1;
    private static final int MENU_COLLAPSE = 2;
    private static final int MENU_EXPAND = 3;
    /**
     * Shared by all instances and set only through init; expand(null) and goTo read it.
     */
    private static CpdfRender pdfRender;
    
    private void collapse(BookmarkItem parent)
    {
        BookmarksAdapter adapter = (BookmarksAdapter)getListAdapter();
        // The index is not advanced in the loop: each remove shifts the next row into the same
        // position, and the loop stops at the first row at the parent's level or shallower, which
        // ends the subtree.
        int num = adapter.getPosition(parent) + 1;
        while(num < adapter.getCount())
        {
            BookmarkItem bi = (BookmarkItem)adapter.getItem(num);
            if (bi.level <= parent.level)
            {
                break;
            }
            adapter.remove(bi);
        }
        parent.expanded = false;
    }
    
    private void expand(BookmarkItem parent)
    {
        BookmarksAdapter adapter = (BookmarksAdapter)getListAdapter();
        if (parent == null)
        {
            // Top-level entries get level 0 and cookies "0", "1", and so on, in outline order.
            Vector v = pdfRender.getOutline();
            if (v != null)
            {
                int i = 0;
                Enumeration e = v.elements();
                while(e.hasMoreElements())                
                {
                    OutlineItem oi = (OutlineItem)e.nextElement();
                    adapter.add(new BookmarkItem(
                            this,
                            oi,
                            Integer.toString(i),
                            0));
                    i++;
                }
            }
        }
        else
        {
            int num = adapter.getPosition(parent);
            String cs = parent.cookie + "|";
            int olevel = parent.level + 1;
            // The children are read between open and close on the outline item; the inserts after
            // it do not depend on it staying open.
            parent.oi.open();
            Vector v = parent.oi.getKids();
            Enumeration e = v.elements();
            int n = 0;
            while(e.hasMoreElements())                
            {
                OutlineItem oi = (OutlineItem)e.nextElement();
                BookmarkItem bi = new BookmarkItem(
                        this,
                        oi,
                        cs + Integer.toString(n),
                        olevel);
                // Pre-increment puts the first child right after the parent and each next child
                // after the one before, keeping outline order.
                adapter.insert(bi, ++num);
                n++;
            }
            parent.oi.close();            
            parent.expanded = true;
        }        
    }
    
    private void goTo(BookmarkItem bi)
    {
        // With no item given, the list's current selection is used; if neither exists nothing
        // happens.
        if ((bi == null) && (getSelectedItemPosition() != AdapterView.INVALID_POSITION))
        {
            BookmarksAdapter adapter = (BookmarksAdapter)getListAdapter();
            bi = (BookmarkItem)adapter.getItem(getSelectedItemPosition());
        }
        if (bi != null)
        {
            LinkAction action = bi.oi.getAction();
            if (action == null)
            {
                // An entry with no action closes the screen without calling setResult.
                finish();
            }
            else 
            {
                // kind 4 is a URI link, kind 1 a go-to link
                if (action.getKind() == 4)
                {
                    String uri = Utils.verifyURIScheme(((LinkURI)action).getURI());
                    // If the URI is rejected the screen simply stays open.
                    if (uri != null)
                    {
                        Intent i = new Intent();
                        i.putExtra(EXTRA_COOKIE, bi.cookie);
                        i.putExtra(EXTRA_URI, uri);
                        setResult(RESULT_OK, i);
                        finish();
                    }
                }
                else if (action.getKind() == 1)
                {
                    LinkTarget lt = new LinkTarget((LinkGoTo)action, pdfRender);
                    if (lt.isValid())
                    {
                        int pageNum = lt.getPageNum();
                        // Only page numbers above zero produce a result; otherwise the screen
                        // stays open.
                        if (pageNum > 0)
                        {
                            Intent i = new Intent();
                            i.putExtra(EXTRA_COOKIE, bi.cookie);
                            i.putExtra(EXTRA_PAGE_NUM, pageNum);
                            i.putExtra(EXTRA_X_SCROLL, lt.getXScroll());
                            i.putExtra(EXTRA_Y_SCROLL, lt.getYScroll());
                            setResult(RESULT_OK, i);
                            finish();
                        }
                    }
                }
                else
                {
                    action.getKind();
                }
            }
        }
    }
    
    /**
     * Must run before the activity is created, since onCreate calls expand(null), which reads this
     * renderer.
     */
    public static void init(CpdfRender pdfRender)
    {
    	BookmarksScreen.pdfRender = pdfRender;
    }

    public boolean onContextItemSelected(MenuItem item)
    {
        AdapterView.AdapterContextMenuInfo mi = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        BookmarksAdapter adapter = (BookmarksAdapter)getListAdapter();
        // The menu position indexes the adapter's current rows, which include any expanded
        // children.
        final BookmarkItem bi = (BookmarkItem)adapter.getItem(mi.position);
        switch(item.getItemId())
        {
            case MENU_GO_TO:
                goTo(bi);
                break;
            
            case MENU_EXPAND:
                expand(bi);
                break;
                
            case MENU_COLLAPSE:
                collapse(bi);
                break;
        }
        return true;
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId("cer_bookmarks"));
        BookmarksAdapter lv = new BookmarksAdapter(this, this);
        setListAdapter(lv);
        registerForContextMenu(getListView());
        // Only top-level rows exist at this point, so the first cookie part is directly a list
        // position.
        expand(null);
        String cookie = getIntent().getStringExtra(BookmarksScreen.EXTRA_COOKIE);
        if (cookie != null)
        {
            // Rebuilds the path from the cookie: each step expands the current row and moves to
            // the chosen child. For "2|1", num starts at 2, row 2 is expanded, and num becomes 1 +
            // 1 + 2 = 4, the second child's position, which is then selected.
            String[] ss = Pattern.compile("[|]").split(cookie);
            int num = Integer.parseInt(ss[0]);
            for(int i = 1; i < ss.length; i++)
            {
                expand((BookmarkItem)lv.getItem(num));
                // Adding 1 skips past the parent row; this holds because the row just expanded has
                // no other expanded rows inside it yet.
                num = Integer.parseInt(ss[i]) + 1 + num;
            }
            setSelection(num);
        }
	}

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        AdapterView.AdapterContextMenuInfo mi = (AdapterView.AdapterContextMenuInfo)menuInfo;
        BookmarksAdapter adapter = (BookmarksAdapter)getListAdapter();
        BookmarkItem bi = (BookmarkItem)adapter.getItem(mi.position);
        menu.setHeaderTitle(bi.oi.getTitle());
        // Go to is always offered; collapse only for expanded rows, and expand only for closed
        // rows that have children.
        menu.add(0, MENU_GO_TO, 0, ResourceHelper.getStringId("cer_menu_go_to"));
        if (bi.expanded)
        {
            menu.add(0, MENU_COLLAPSE, 0, ResourceHelper.getStringId("cer_menu_collapse"));
        }
        else if (bi.oi.hasKids())
        {
            menu.add(0, MENU_EXPAND, 0, ResourceHelper.getStringId("cer_menu_expand"));
        }
    }
    
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        BookmarksAdapter adapter = (BookmarksAdapter)getListAdapter();
        BookmarkItem bi = (BookmarkItem)adapter.getItem(position);
        // A tap opens a closed row with children, follows the link of a leaf, and closes an open
        // row.
        if (!bi.expanded)
        {
	    if (bi.oi.hasKids())
	    {
		expand(bi);
    	    }
    	    else
    	    {
        	goTo(bi);
    	    }
        }
    	else if (bi.expanded)
    	{
    	    collapse(bi);
    	}
    }
};
