/*
 * Drives the function-picker panel used while building a formula: one list view shows either the
 * category list (mode 0) or a list of functions (mode 1). The same selection callback,
 * onItemSelected, either opens a category or the recent list, or fills the description box with
 * the chosen function's text and syntax. Typing in the search box swaps the category list for the
 * All list and filters the current adapter. Recent names come from RecentFunctionsStore and are
 * resolved through the shared FunctionRegistry. The panel is hosted by an anchored window on large
 * screens and by a dialog otherwise; reset shows it at the category list and dismiss hides it.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quicksheet.Quicksheet;
import com.qo.android.quicksheet.dialogs.fxbuilder.FxArrayAdapter;
import com.qo.android.quicksheet.dialogs.fxbuilder.QSBuilderDialog;
import com.qo.android.quicksheet.dialogs.fxbuilder.QSBuilderWindow;
import com.qo.android.quicksheet.dialogs.fxbuilder.PanelTouchBlocker;
import com.qo.android.quicksheet.dialogs.fxbuilder.SearchEnterKeyListener;
import com.qo.android.quicksheet.dialogs.fxbuilder.BackClickListener;
import com.qo.android.quicksheet.dialogs.fxbuilder.ClearRecentClickListener;
import com.qo.android.quicksheet.dialogs.fxbuilder.FunctionOkClickListener;
import com.qo.android.quicksheet.dialogs.fxbuilder.ClearSearchClickListener;
import com.qo.android.quicksheet.dialogs.fxbuilder.SearchFilterListener;
import com.qo.android.quicksheet.menu.QSMenu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public final class FormulaBuilder implements TextWatcher, ItemSelectionListener {
    /**
     * 0 while the category list is shown, 1 while a function list (one category or the recent
     * list) is shown; onItemSelected and onTextChanged branch on it.
     */
    public int mode;
    /**
     * Replaced on every list change; onItemSelected and the search filter always work on whichever
     * adapter is current.
     */
    public FxArrayAdapter adapter;
    public LinkedList items = new LinkedList();
    /**
     * reset casts each entry to Refreshable and calls refresh2 on it, so only Refreshable objects
     * may be added.
     */
    public LinkedList refreshables = new LinkedList();
    public LinkedList history = new LinkedList();
    public boolean showAll = true;
    public Menu menu = null;
    private LinearLayout layout;
    /**
     * Either a QSBuilderWindow or a QSBuilderDialog; its context is used to build every adapter.
     */
    public AttachableView window;
    private FunctionRegistry functionRegistry;
    public RecentFunctionsStore recentStore;
    private ListView listView;
    private TextView titleView;
    private EditText descriptionEdit;
    public EditText searchEdit;
    private Button backButton;
    public Button clearButton;
    public Button okButton;
    private ImageButton clearSearchButton;
    public Quicksheet sheet;

    /**
     * Inflates the panel, picks its host, binds each control to its listener and hides the clear
     * button until the recent list has entries. sheet is assigned near the end, so nothing that
     * reads it may be called from inside the constructor.
     */
    public FormulaBuilder(Quicksheet sheet, View anchor) {
        this.layout = (LinearLayout) ((LayoutInflater) sheet.getSystemService("layout_inflater")).inflate(ResourceHelper.getLayoutId("qs_fx_builder"), null);
        if (OfficeActivity.isLargeScreen(sheet.getResources())) {
            this.window = new QSBuilderWindow(sheet, anchor);
        } else {
            this.window = new QSBuilderDialog(sheet, this.layout);
        }

        this.functionRegistry = FunctionRegistry.getInstance(sheet);
        this.recentStore = new RecentFunctionsStore(this, sheet);
        this.window.attach(this.layout);
        this.layout.setOnTouchListener(new PanelTouchBlocker(this));
        this.listView = (ListView) this.layout.findViewById(ResourceHelper.getViewId("listViewSelected"));
        this.listView.setTextFilterEnabled(true);
        this.titleView = (TextView) this.layout.findViewById(ResourceHelper.getViewId("titleText"));
        this.descriptionEdit = (EditText) this.layout.findViewById(ResourceHelper.getViewId("editTextDiscription"));
        this.searchEdit = (EditText) this.layout.findViewById(ResourceHelper.getViewId("editTextSearch"));
        this.searchEdit.addTextChangedListener(this);
        this.searchEdit.setOnKeyListener(new SearchEnterKeyListener(this));
        this.backButton = (Button) this.layout.findViewById(ResourceHelper.getViewId("button_back"));
        this.backButton.setOnClickListener(new BackClickListener(this));
        this.clearButton = (Button) this.layout.findViewById(ResourceHelper.getViewId("button_clear"));
        this.clearButton.setVisibility(8);
        this.clearButton.setOnClickListener(new ClearRecentClickListener(this));
        this.okButton = (Button) this.layout.findViewById(ResourceHelper.getViewId("button_ok"));
        this.okButton.setOnClickListener(new FunctionOkClickListener(this));
        this.clearSearchButton = (ImageButton) this.layout.findViewById(ResourceHelper.getViewId("buttonClearSerach"));
        this.clearSearchButton.setOnClickListener(new ClearSearchClickListener(this));
        this.sheet = sheet;
        this.menu = new QSMenu(sheet);
    }

    /**
     * A category whose name matches the registry's allLabel, ignoring case, takes the full
     * function array; any other name is looked up in functionsByCategory. A name with no entry
     * yields an empty list; otherwise the first function is selected and its description shown at
     * once.
     */
    private void showCategory(FunctionCategory category) {
        this.mode = 1;
        this.adapter = null;
        FunctionRegistry functionRegistry = this.functionRegistry;
        FunctionInfo[] functions;
        if (category.name.equalsIgnoreCase(functionRegistry.allLabel)) {
            functions = functionRegistry.functions;
        } else {
            functions = (FunctionInfo[]) functionRegistry.functionsByCategory.get(category.name);
        }

        if (functions != null) {
            this.adapter = new FxArrayAdapter(this.window.context, ResourceHelper.getLayoutId("fx_picker_item"), functions, "fx_listview_item");
            this.adapter.selectionListener = this;
            if (this.adapter.getCount() > 0) {
                this.adapter.setSelectedIndex(0);
                this.onItemSelected(0);
            }
        } else {
            this.adapter = new FxArrayAdapter(this.window.context, ResourceHelper.getLayoutId("fx_picker_item"), new FunctionInfo[0], "fx_listview_item");
        }

        this.listView.setAdapter(this.adapter);
        this.listView.setSelected(true);
        this.backButton.setText(this.sheet.getString(ResourceHelper.getStringId("fx_bld_back")));
        if (this.adapter.getCount() > 0) {
            this.backButton.setEnabled(true);
        }

        this.okButton.setEnabled(true);
        // Title reads as the localized search label followed by the category name in parentheses.
        this.setTitle(this.sheet.getString(ResourceHelper.getSystemStringId("search_go")) + " (" + category.name + ")");
    }

    /**
     * A null title, or a missing title view, leaves the current title unchanged.
     */
    private void setTitle(CharSequence title) {
        if (this.titleView != null) {
            if (title != null) {
                this.titleView.setText(title);
            }
        }

    }

    /**
     * Clearing the search text can fire onTextChanged, which may switch or filter the list;
     * showAllCategories runs after it, so the panel still ends on the category list.
     */
    public final void reset() {
        this.window.activate();
        this.searchEdit.setText("");
        this.showAllCategories();
        if (this.items != null) {
            Iterator iterator = this.refreshables.iterator();

            while (iterator.hasNext()) {
                Refreshable refreshable = (Refreshable) iterator.next();
                refreshable.refresh2();
            }
        }

    }

    /**
     * In mode 0, position 0 is the All entry and position 1 the Recent entry added by
     * showAllCategories, and higher positions are registry categories. In mode 1 the position
     * indexes the current function adapter, and the description box gets the description, a
     * newline, then the localized syntax label and the syntax.
     */
    @Override
    public final void onItemSelected(int position) {
        if (this.mode == 0) {
            // The second entry of the category list is the recent functions list
            if (position == 1) {
                this.showRecent();
            } else {
                this.showCategory((FunctionCategory) this.adapter.getItem(position));
            }
        } else {
            FunctionInfo function = (FunctionInfo) this.adapter.getItem(position);
            this.descriptionEdit.setText(function.description + "\n" + this.sheet.getString(ResourceHelper.getStringId("fx_bld_syntax")) + ": " + function.syntax);
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    /**
     * Hides the host without clearing the search text or the list; only reset restores the
     * starting state.
     */
    public final void dismiss() {
        Iterator iterator = this.refreshables.iterator();

        while (iterator.hasNext()) {
            Object refreshable = iterator.next();
        }

        this.window.deactivate();
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    /**
     * Package-private so ClearRecentListener can redraw the list after emptying the store. Stored
     * names the registry cannot resolve are dropped, so a stored "A|B|X" with X unknown lists two
     * functions.
     */
    final void showRecent() {
        this.mode = 1;
        String[] names = this.recentStore.getRecentFunctions();
        ArrayList functions = new ArrayList();
        String[] nameArray = names;
        int count = names.length;

        for (int index = 0; index < count; ++index) {
            String name = nameArray[index];
            FunctionInfo function = this.functionRegistry.findFunction(name);
            if (function != null) {
                functions.add(function);
            }
        }

        this.adapter = new FxArrayAdapter(this.window.context, ResourceHelper.getLayoutId("fx_picker_item"), functions.toArray(), "fx_listview_item");
        this.adapter.selectionListener = this;
        if (this.adapter.getCount() > 0) {
            this.adapter.setSelectedIndex(0);
            this.onItemSelected(0);
        }

        this.listView.setAdapter(this.adapter);
        this.listView.setSelected(true);
        // Back is always enabled here so the user can return to the categories even from an empty
        // list.
        this.backButton.setEnabled(true);
        if (this.adapter.getCount() > 0) {
            this.okButton.setEnabled(true);
        } else {
            this.okButton.setEnabled(false);
        }

        this.backButton.setText(this.sheet.getString(ResourceHelper.getStringId("fx_bld_back")));
        // The clear button is shown, then hidden again below when no name resolved, and the
        // description is reset in that case because nothing is selected.
        this.clearButton.setVisibility(0);
        if (functions.size() == 0) {
            this.resetDescription();
            this.clearButton.setVisibility(8);
        }

        this.setTitle(this.sheet.getString(ResourceHelper.getStringId("fx_bld_recent")));
    }

    /**
     * Two synthetic entries come before the registry's categories: index 0 is All and index 1 is
     * Recent, so 5 registry categories give 7 rows. OK is disabled because a category is not a
     * function, and the back button is labeled cancel.
     */
    public final void showAllCategories() {
        this.mode = 0;
        FunctionCategory[] categories = this.functionRegistry.categories;
        FunctionCategory[] entries = new FunctionCategory[categories.length + 2];
        entries[0] = FunctionInfo.newCategory(this.sheet.getString(ResourceHelper.getStringId("fx_bld_all")));
        entries[1] = FunctionInfo.newCategory(this.sheet.getString(ResourceHelper.getStringId("fx_bld_recent")));

        for (int index = 0; index < categories.length; ++index) {
            entries[index + 2] = categories[index];
        }

        this.adapter = new FxArrayAdapter(this.window.context, ResourceHelper.getLayoutId("fx_picker_item"), entries, "fx_listview_item");
        this.adapter.selectionListener = this;
        this.listView.setAdapter(this.adapter);
        this.backButton.setText(ResourceHelper.getSystemStringId("cancel"));
        this.okButton.setEnabled(false);
        this.setTitle(this.sheet.getString(ResourceHelper.getSystemStringId("search_go")) + " (" + this.sheet.getString(ResourceHelper.getStringId("fx_bld_all")) + ")");
        this.resetDescription();
    }

    /**
     * EditText.setText with an int loads that string resource as the text.
     */
    public final void resetDescription() {
        this.descriptionEdit.setText(ResourceHelper.getStringId("discription_categories"));
    }

    /**
     * Any edit while the category list is shown first swaps to the All category, so the search
     * always filters functions; Android filters run asynchronously, and SearchFilterListener
     * receives the result.
     */
    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        if (this.mode == 0) {
            this.showCategory(FunctionInfo.newCategory(this.sheet.getString(ResourceHelper.getStringId("fx_bld_all"))));
        }

        this.adapter.getFilter().filter(text, new SearchFilterListener(this));
    }
}
