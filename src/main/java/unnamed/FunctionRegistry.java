/*
 * Loads the function catalogue from the excel_functions raw XML resource and serves it through a
 * lazily created singleton. The constructor runs loadFunctions, which fills functions and
 * categories from parser events. It then groups functions into functionsByCategory by category
 * name and picks a localized allLabel. Category names and descriptions come from string resources
 * looked up through ResourceHelper. findFunction is the lookup that FormulaChecker.isFormula uses
 * after upper-casing the name.
 */
package unnamed;

import android.content.Context;

import com.qo.android.base.ResourceHelper;
import com.qo.logger.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Handles data about all implemented functions. Used to to get information
 * about functions from any place in the application. Singleton class.
 */
public final class FunctionRegistry
{
    /** Label of the pseudo-category that contains all implemented functions */
    public String allLabel = "All";
    /** Function information list */
    public FunctionInfo[] functions;
    /** Category list */
    public FunctionCategory[] categories;
    /** Category name to functions listing */
    public HashMap functionsByCategory;

    private static FunctionRegistry instance;

    /** Initialize registry from XML on start */
    private FunctionRegistry(Context context)
    {
        // loadFunctions must run first, because the grouping below reads the functions and
        // categories arrays that it assigns.
        loadFunctions(context);
        functionsByCategory = new HashMap();

        // This HashMap contains mapping (category name) => (ArrayList of
        // FunctionInfo)
        HashMap map = new HashMap();
        // Functions are grouped by their category's display name; a list is created on the first
        // function of each name, so functions keep their XML order within a category.
        for (int i = 0; i < functions.length; i++)
        {
            FunctionInfo func = functions[i];
            String key = func.category.name;
            ArrayList arr = (ArrayList) map.get(key);
            if (arr == null)
            {
                arr = new ArrayList();
                arr.add(func);
                map.put(key, arr);
            }
            else
            {
                arr.add(func);
            }
        }

        // Each category's list becomes an array keyed again by name, following the order in which
        // the cat elements closed in the XML.
        for (int i = 0; i < categories.length; i++)
        {
            ArrayList arr = (ArrayList) map.get(categories[i].name);
            FunctionInfo[] result = new FunctionInfo[arr.size()];
            arr.toArray(result);
            functionsByCategory.put(categories[i].name, result);
        }
        // allLabel keeps its default "All" unless a fx_bld_all string id other than -1 is found.
        if (ResourceHelper.getStringId("fx_bld_all") != -1)
        {
            allLabel = context.getString(ResourceHelper.getStringId("fx_bld_all"));
        }
    }

    /**
     * The context passed on the first call is the one used for every resource lookup; contexts
     * passed on later calls are ignored.
     */
    public static FunctionRegistry getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new FunctionRegistry(context);
        }
        return instance;
    }

    /** Loads all functions data from XML */
    private void loadFunctions(Context context)
    {
        char separator = FormulaRefUtil.getArgumentSeparator();
        XmlPullParser parser = null;
        InputStream stream = null;
        try
        {
            stream = context.getResources().openRawResource(
                    ResourceHelper.getRawId("excel_functions"));
            parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(stream, "UTF-8");
        }
        catch (XmlPullParserException e)
        {
            Log.error(e);
        }
        catch (Exception e)
        {
            Log.error(e);
        }
        try
        {
            // curText holds the most recent text node, so at the end of fname it is that element's
            // text; catRef and catName are set at the start of a cat or func element and consumed
            // at its end.
            String curSyntax = "", curText = "";
            String tagName;
            int catRef = -1, num = -1;
            ArrayList list = null;
            String catName = null;

            // Helper collections for more smooth and compact looping
            ArrayList catRefs = null;
            // groups maps a numeric category reference to its FunctionCategory, while catRefs
            // records the references in insertion order, which the HashMap does not keep.
            HashMap groups = null;

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_DOCUMENT:
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        if ("categories".equals(tagName))
                        {
                            num = Integer.parseInt(parser.getAttributeValue(0));
                            groups = new HashMap();
                            catRefs = new ArrayList();
                        }
                        else if ("functions".equals(tagName))
                        {
                            // The count in the first attribute only presizes the list; it does not
                            // limit how many functions are added.
                            num = Integer.parseInt(parser.getAttributeValue(0));
                            list = new ArrayList(num);
                        }
                        else if ("cat".equals(tagName))
                        {
                            catRef = Integer.parseInt(parser.getAttributeValue(0));
                            catName = parser.getAttributeValue(1);
                        }
                        else if ("func".equals(tagName))
                        {
                            // For func elements the first attribute is the function name, kept in
                            // catName, and the second is its category reference; a non-numeric
                            // reference leaves catRef at -1, so the function is skipped at its end
                            // tag.
                            catName = parser.getAttributeValue(0);
                            catRef = -1;
                            try
                            {
                                catRef = Integer.parseInt(parser.getAttributeValue(1));
                            }
                            catch (NumberFormatException exception)
                            {}
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tagName = parser.getName();
                        if ("fname".equals(tagName))
                        {
                            curSyntax = curText;
                        }
                        else if ("cat".equals(tagName))
                        {
                            if (catRef != -1 && catName != null)
                            {
                                // A string resource named qs_function_category_<ref>, such as
                                // qs_function_category_3 for reference 3, replaces the XML name
                                // when its id is found.
                                int index = ResourceHelper.getStringId("qs_function_category_"
                                        + catRef);
                                if (index != -1)
                                {
                                    catName = context.getResources().getString(index);
                                }
                                groups.put(catRef, FunctionInfo.newCategory(catName));
                                catRefs.add(catRef);
                            }
                        }
                        else if ("func".equals(tagName))
                        {
                            if (catRef != -1 && catName != null)
                            {
                                // The category comes from groups, which is filled only as cat end
                                // tags arrive, so it must have been declared earlier in the
                                // document.
                                FunctionInfo curFunction = new FunctionInfo(catName,
                                        (FunctionCategory) groups.get(catRef));
                                // Replace default ';' argument separators
                                // with the configured separator
                                curSyntax = curSyntax.replace(';', separator);
                                curFunction.syntax = curSyntax;
                                // The description key is built from the name, lower-cased with
                                // English rules, dots turned into underscores and trimmed, so
                                // "ABC.DEF" becomes qs_function_abc_def_desc.
                                curFunction.description = context.getResources().getString(
                                        ResourceHelper.getStringId("qs_function_"
                                                + (catName.toLowerCase(Locale.ENGLISH)
                                                        .replace('.', '_')).trim() + "_desc"));
                                list.add(curFunction);
                            }
                        }
                        break;
                    case XmlPullParser.TEXT:
                        curText = parser.getText();
                        break;
                }
                eventType = parser.next();
            }
            // functions keeps the order in which func end tags were met; categories follows the
            // order recorded in catRefs.
            functions = new FunctionInfo[list.size()];
            list.toArray(functions);
            categories = new FunctionCategory[catRefs.size()];
            for (int i = 0; i < categories.length; i++)
            {
                categories[i] = (FunctionCategory) groups.get(catRefs.get(i));
            }
        }
        catch (XmlPullParserException e)
        {
            Log.error(e);
        }
        catch (IOException e)
        {
            // I/O failures while reading are rethrown wrapped, unlike parser errors, which are
            // only logged.
            throw new IoWrappedException("Can't save stream, sdcard might be full", e);
        }
        finally
        {
            // The stream is closed whether parsing finished or not; a failing close is logged
            // rather than thrown.
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (IOException e)
                {
                    Log.error(e);
                }
            }
        }
    }

    /**
     * Finds function by name
     * 
     * @param functionName
     *            - function name
     * @return - found function information, null if function was not found
     */
    public final FunctionInfo findFunction(String functionName)
    {
        // A linear scan with case-sensitive equals returns the first match; names are stored as
        // written in the XML, so callers such as FormulaChecker upper-case before searching.
        FunctionInfo[] functionsList = functions;
        int funcCount = functionsList.length;
        for (int i = 0; i < funcCount; i++)
        {
            FunctionInfo currentInfo = functionsList[i];
            if (currentInfo.name.equals(functionName))
            {
                return currentInfo;
            }
        }

        return null;
    }
}
