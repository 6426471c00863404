/*
 * Fills an action bar with toolbox items, either from an inflated Menu or by walking a menu XML
 * resource. Each item gets an icon, a title and an id, plus an inflated custom view whose
 * background is the icon. From a Menu, each item and each item of its submenu is turned into a
 * toolbox item; submenu items are appended under their parent's id. From XML, a pull-parser loop
 * keeps track of the last top-level item id and whether it is inside a nested menu, and sends each
 * item to appendItem or appendSubItem. Errors are logged, and whatever was appended before an
 * error stays in the bar.
 */
package com.qo.android.quickcommon.actionbar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.LinearLayout;

import com.qo.android.base.ResourceHelper;
import com.qo.logger.Log;

import org.xmlpull.v1.XmlPullParser;

public class QOActionBarHelper
{
    /**
     * Static helpers only; never instantiated.
     */
    private QOActionBarHelper()
    {
    }

    /**
     * Reads the current tag's attributes by local name only. A tag with no attributes returns
     * null. A failure on one attribute is logged and the others are still applied.
     */
    private static QOToolboxItem parseToolboxItem(Context ctx, XmlResourceParser parser)
    {
        QOToolboxItem item = new QOToolboxItem();
        boolean attr = false;
        int attrcount = parser.getAttributeCount();
        for (int i = 0; i < attrcount; i++)
        {
            attr = true;
            String attrName = parser.getAttributeName(i);
            if (attrName.equals("icon"))
                try
                {
                    String temp = parser.getAttributeValue(i);
                    if (temp != null)
                    {
                        // A resource reference is given as "@" and a decimal id, so "@123" becomes
                        // 123. That id supplies both the icon and the selector view's background.
                        temp = temp.replaceAll("@", "");
                    }
                    item.setIcon(ctx.getResources().getDrawable(Integer.parseInt(temp)));
                    View custom = getSelectorView(ctx, Integer.parseInt(temp));
                    item.setCustomView(custom);
                }
                catch (Exception e)
                {
                    Log.error("Exception while extracting menu item icon resource id:" + e);
                }
            if (attrName.equals("title"))
                try
                {
                    String temp = parser.getAttributeValue(i);
                    // Only a value with "@" is looked up as a string resource. Any other value,
                    // including null, is used as the title as it stands.
                    if (temp != null && temp.contains("@"))
                    {
                        temp = temp.replaceAll("@", "");
                        temp = ctx.getResources().getString(Integer.parseInt(temp));
                        item.setText(temp);
                    }
                    else
                    {
                        // Is a hard-title, no resource
                        item.setText(temp);
                    }
                }
                catch (Exception e)
                {
                    Log.error("Exception while extracting menu item title resource id:" + e);
                }
            if (attrName.equals("id"))
                try
                {
                    String temp = parser.getAttributeValue(i);
                    if (temp != null)
                    {
                        temp = temp.replaceAll("@", "");
                    }
                    item.setId(Integer.parseInt(temp));
                }
                catch (Exception e)
                {
                    Log.error("Exception while extracting menu item id:" + e);
                }
        }
        return attr ? item : null;
    }

    protected static QOToolboxItem createToolboxItem(Context ctx, MenuItem item)
    {
        QOToolboxItem qoItem = new QOToolboxItem();
        View custom = getSelectorView(ctx, item.getIcon());
        // Hidden or disabled items still get a toolbox item, but with their view disabled. Items
        // always lay out vertically.
        if (item == null || !item.isVisible() || !item.isEnabled())
        {
            custom.setEnabled(false);
        }
        qoItem.setCustomView(custom);
        qoItem.setIcon(item.getIcon());
        qoItem.setId(item.getItemId());
        if (item.getTitle() != null)
        {
            qoItem.setText(item.getTitle().toString());
        }
        qoItem.setLayoutOrientation(LinearLayout.VERTICAL);
        return qoItem;
    }

    /**
     * Appends the items of a menu, and of its submenus, to the action bar.
     *
     * @param ctx the context from which the resources will be identified
     * @param act the QOActionBar to be filled in
     * @param menu a menu to fill the act from
     * @return the modified act
     */
    public static QOActionBar fillFromMenu(Context ctx, QOActionBar act, Menu menu)
    {
        // Only one level of submenu is copied, and its items are filed under the parent's id.
        for (int i = 0; i < menu.size(); i++)
        {
            MenuItem item = menu.getItem(i);
            QOToolboxItem qoItem = QOActionBarHelper.createToolboxItem(ctx, item);
            act.appendItem(qoItem);
            if (item.getSubMenu() != null)
            {
                SubMenu menu2 = item.getSubMenu();
                for (int j = 0; j < menu2.size(); j++)
                {
                    MenuItem item2 = menu2.getItem(j);
                    QOToolboxItem qoItem2 = QOActionBarHelper.createToolboxItem(ctx, item2);
                    act.appendSubItem(qoItem.getId(), qoItem2);
                }
            }
        }
        return act;
    }

    /**
     * Appends the items of a menu resource to the action bar.
     *
     * @param ctx the context from which the resources will be identified
     * @param act the QOActionBar to be filled in
     * @param menuResource the resource id of the menu
     * @return the modified act
     */
    public static QOActionBar fillFromMenuResource(Context ctx, QOActionBar act, int menuResource)
    {
        XmlResourceParser parser = null;
        try
        {
            // Worked case: the root <menu>, then <item id="@5">, appends 5 and sets parentId to 5.
            // A nested <menu> sets isSubmenu, so <item id="@8"> goes to appendSubItem(5, ...).
            // Then </menu> returns to top-level mode.
            boolean isSubmenu = false;
            boolean finished = false;
            int parentId = -1;
            parser = ctx.getResources().getLayout(menuResource);
            int eventType = parser.getEventType();
            while (!finished)
            {
                String name = parser.getName();
                if (eventType == XmlPullParser.END_TAG && name.equals("menu"))
                {
                    isSubmenu = false;
                }
                else if (eventType == XmlPullParser.START_TAG && name.equals("menu") &&
                    parentId != -1)
                {
                    // A nested menu counts as a submenu only once some top-level item has set
                    // parentId. A <menu> start tag before that reaches the last branch and is
                    // parsed like an item.
                    isSubmenu = true;
                }
                else if (eventType == XmlPullParser.START_TAG)
                {
                    QOToolboxItem toolboxItem = parseToolboxItem(ctx, parser);
                    // Tags without attributes give no item and are skipped
                    if (toolboxItem != null)
                    {
                        if (isSubmenu)
                        {
                            act.appendSubItem(parentId, toolboxItem);
                        }
                        else
                        {
                            act.appendItem(toolboxItem);
                            parentId = toolboxItem.getId();
                        }
                    }
                }
                // Checked after handling the event, so the final event is still processed before
                // the loop ends.
                if (eventType == XmlPullParser.END_DOCUMENT)
                {
                    finished = true;
                }
                eventType = parser.next();
            }
        }
        catch (Exception e)
        {
            // Any exception ends parsing; the items appended so far stay in the bar.
            Log.error("Exception while parsing xml menu:" + e);
        }
        finally
        {
            if (parser != null)
            {
                // Closing in finally releases the parser whether parsing finished or failed.
                parser.close();
            }
        }
        return act;
    }

    protected static View getSelectorView(Context ctx, int idDrawable)
    {
        return getSelectorView(ctx, ctx.getResources().getDrawable(idDrawable)
        );
    }

    protected static View getSelectorView(Context ctx, Drawable drawable)
    {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the view has no layout parameters until whoever adds it
        // supplies them.
        View customView = inflater.inflate(ResourceHelper.getLayoutId("sm_toolbar_custom_view"), null);
        customView.setBackgroundDrawable(drawable);
        return customView;
    }
}
