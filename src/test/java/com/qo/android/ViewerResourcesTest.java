package com.qo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.dialogs.ReplacePanel;
import com.qo.android.quicksheet.sheetsbar.TabsGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The viewers' resources against the rules of the code that inflates them: a ReplacePanel needs its
 * handle and content, the sheets bar styles its tabs by child position, and OfficeActivity's
 * hideMenuItem opens the sub-menu of every parent item it names.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerResourcesTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void searchBarAndFormulaPanelsHaveTheirHandleAndContent() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View searchBar = inflater.inflate(ResourceHelper.getLayoutId("search_panel"), null);
        ReplacePanel replace = (ReplacePanel) searchBar.findViewById(ResourceHelper.getViewId("replacePanel"));
        assertNotNull(replace.getHandleButton());
        // the content starts closed and is laid out before the handle
        assertEquals(View.GONE, replace.getContent().getVisibility());
        assertEquals(1, replace.indexOfChild(replace.getHandle()));

        ReplacePanel operations = (ReplacePanel) inflater.inflate(ResourceHelper.getLayoutId("qs_fx_operations_panel"), null);
        assertNotNull(operations.getContent().findViewById(ResourceHelper.getViewId("button_backspace")));
    }

    @Test
    public void sheetTabsTakeTheSelectedLook() {
        HorizontalScrollView scroller = new HorizontalScrollView(activity);
        TabsGroup tabs = new TabsGroup(activity);
        scroller.addView(tabs);
        tabs.addView(View.inflate(activity, ResourceHelper.getLayoutId("sheet_tab_view"), null));
        tabs.addView(View.inflate(activity, ResourceHelper.getLayoutId("sheet_active_tab_view"), null));
        tabs.selectTab(1);
        TextView active = (TextView) tabs.getChildAt(1).findViewById(ResourceHelper.getViewId("tab_text_view"));
        TextView other = (TextView) tabs.getChildAt(0).findViewById(ResourceHelper.getViewId("tab_text_view"));
        assertEquals(Color.WHITE, active.getCurrentTextColor());
        assertEquals(Color.rgb(0xb5, 0xcd, 0xa9), other.getCurrentTextColor());
    }

    @Test
    public void viewerMenusNestTheItemsHideMenuItemLooksFor() {
        String[][] parents = {
            {"quickword_menu", "menu_quickword_file", "menu_quickword_info"},
            {"quicksheet_menu", "menu_quicksheet_file", "menu_quicksheet_info"},
        };
        for (String[] menuAndParents : parents) {
            Menu menu = new PopupMenu(activity, new View(activity)).getMenu();
            activity.getMenuInflater().inflate(ResourceHelper.getLayoutId(menuAndParents[0]), menu);
            for (int i = 1; i < menuAndParents.length; i++) {
                MenuItem parent = menu.findItem(ResourceHelper.getMenuItemId(menuAndParents[i]));
                assertTrue(menuAndParents[i], parent.hasSubMenu());
            }
            assertNotNull(menu.findItem(ResourceHelper.getMenuItemId("menu_properties")));
            for (int i = 0; i < menu.size(); i++) {
                // the popup action bar calls toString on every title
                assertNotNull(menu.getItem(i).getTitle());
            }
        }
    }
}
