/*
 * Collects a document's styles by id in insertion order, tracks which styles are the defaults, and
 * resolves a style's effective properties by walking its basedOn chain. Each resolve method
 * recurses to the parent first and then combines the result with the child's own properties. For
 * character and paragraph properties the chain ends at the document defaults held in part, so
 * setPart must run before those are resolved. toStyleSheetDescription turns the map into a legacy
 * style sheet whose slots follow the map's key order. The static tables map between built-in 2003
 * names, 2007 ids and sti numbers.
 */
package unnamed;

import com.qo.android.quickword.Quickword;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import org.apache.poi.xwpf.model.Style;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;

public final class StyleRegistry
{
	
	/**
	 * Document defaults that act as the root of character and paragraph resolution; null until
	 * setPart is called.
	 */
	private DefaultStyle 			part;
	
	private String defaultParagraphStyleId = Style.NORMAL_STYLE;
	private String defaultCharacterStyleId = Style.DEFAULT_PARAGRAPH_FONT_STYLE;
	private String defaultTableStyleId     = Style.TABLE_NORMAL_STYLE;
	
	/**
	 * The constructor seeds fifteen ids mapped to null, so those keys hold the first fifteen
	 * positions. Replacing a value in a LinkedHashMap keeps its position, so addStyle either fills
	 * a seeded slot or appends. Values can be null, so every lookup treats null as absent.
	 */
	private LinkedHashMap stylesById = new LinkedHashMap();
	
	
	/**
	 * Lists the 2003 names in the same order as the ids seeded by the constructor, so index i
	 * names the style at map position i for the first thirteen entries.
	 */
	public static final String[] standard2003StyleNames= new String[]
	                                                                {
		                                                                "Normal",
		                                                                "Heading 1",
		                                                                "Heading 2",
		                                                                "Heading 3",
		                                                                "Heading 4",
		                                                                "Heading 5",
		                                                                "Heading 6",
		                                                                "Heading 7",
		                                                                "Heading 8",
		                                                                "Heading 9",
		                                                                "Default Paragraph Font",
		                                                                "Table Normal",
		                                                                "No List"
	                                                                };
	/**
	 * Maps each built-in 2003 name to its 2007 id; toStandardStyleId passes any other name through
	 * unchanged.
	 */
	public static final LinkedHashMap standard2003StyleNamesTo2007Id = new LinkedHashMap();
	static
	{
		standard2003StyleNamesTo2007Id.put("Normal", 					"Normal");
		standard2003StyleNamesTo2007Id.put("Heading 1", 		 		"Heading1");
		standard2003StyleNamesTo2007Id.put("Heading 2", 		 		"Heading2");
		standard2003StyleNamesTo2007Id.put("Heading 3", 		 		"Heading3");
		standard2003StyleNamesTo2007Id.put("Heading 4", 		 		"Heading4");
		standard2003StyleNamesTo2007Id.put("Heading 5", 		 		"Heading5");
		standard2003StyleNamesTo2007Id.put("Heading 6", 		 		"Heading6");
		standard2003StyleNamesTo2007Id.put("Heading 7", 		 		"Heading7");
		standard2003StyleNamesTo2007Id.put("Heading 8", 		 		"Heading8");
		standard2003StyleNamesTo2007Id.put("Heading 9", 		 		"Heading9");
		standard2003StyleNamesTo2007Id.put("Default Paragraph Font",    "DefaultParagraphFont");
		standard2003StyleNamesTo2007Id.put("Table Normal",              "TableNormal");
		standard2003StyleNamesTo2007Id.put("No List", 					"NoList");
	}
	
	/**
	 * Inverse of standard2003StyleNamesTo2007Id, entry for entry.
	 */
	@SuppressWarnings("unchecked")
	public static final LinkedHashMap standard2007StyleIdTo2003Name = new LinkedHashMap();
	static
	{
		standard2007StyleIdTo2003Name.put("Normal", 					"Normal");
		standard2007StyleIdTo2003Name.put("Heading1",         		    "Heading 1");
		standard2007StyleIdTo2003Name.put("Heading2",          			"Heading 2");
		standard2007StyleIdTo2003Name.put("Heading3",          			"Heading 3");
		standard2007StyleIdTo2003Name.put("Heading4",          			"Heading 4");
		standard2007StyleIdTo2003Name.put("Heading5",          			"Heading 5");
		standard2007StyleIdTo2003Name.put("Heading6",          			"Heading 6");
		standard2007StyleIdTo2003Name.put("Heading7",          			"Heading 7");
		standard2007StyleIdTo2003Name.put("Heading8",          			"Heading 8");
		standard2007StyleIdTo2003Name.put("Heading9",          			"Heading 9");
		standard2007StyleIdTo2003Name.put("DefaultParagraphFont",  		"Default Paragraph Font");
		standard2007StyleIdTo2003Name.put("TableNormal",              	"Table Normal");
		standard2007StyleIdTo2003Name.put("NoList", 					"No List");
	}
	/**
	 * Gives each built-in 2007 id its 2003 sti number, for example Heading3 maps to 3 and
	 * TableNormal to 105.
	 */
	public static final HashMap standard2007StyleIdTo2003Sti = new HashMap();
	static
	{
		standard2007StyleIdTo2003Sti.put("Normal", 					0);
		standard2007StyleIdTo2003Sti.put("Heading1",         		1);
		standard2007StyleIdTo2003Sti.put("Heading2",          		2);
		standard2007StyleIdTo2003Sti.put("Heading3",          		3);
		standard2007StyleIdTo2003Sti.put("Heading4",          		4);
		standard2007StyleIdTo2003Sti.put("Heading5",          		5);
		standard2007StyleIdTo2003Sti.put("Heading6",          		6);
		standard2007StyleIdTo2003Sti.put("Heading7",          		7);
		standard2007StyleIdTo2003Sti.put("Heading8",          		8);
		standard2007StyleIdTo2003Sti.put("Heading9",          		9);
		standard2007StyleIdTo2003Sti.put("DefaultParagraphFont",    65);
		standard2007StyleIdTo2003Sti.put("TableNormal",          	105);
		standard2007StyleIdTo2003Sti.put("NoList", 					107);
	}
	
	
	/**
	 * Example: "Heading 2" becomes "Heading2", "My Style" comes back unchanged, and null comes
	 * back as null.
	 */
	public static String toStandardStyleId(final String name)
	{
		if (standard2003StyleNamesTo2007Id.get(name) != null)
		{
			return (String) standard2003StyleNamesTo2007Id.get(name);
		}
		else
		{
			return name;
		}
	}
	
	
	/**
	 * Map position matters, because indexOf and toStyleSheetDescription use it. These thirteen
	 * built-in ids plus Reserved_13 and Reserved_14 take positions 0 to 14 whether or not the
	 * document defines them.
	 */
	public StyleRegistry()
	{
		this.stylesById.put("Normal",            	    null);
		this.stylesById.put("Heading1",         		null);
		this.stylesById.put("Heading2",          		null);
		this.stylesById.put("Heading3",          		null);
		this.stylesById.put("Heading4",          		null);
		this.stylesById.put("Heading5",          		null);
		this.stylesById.put("Heading6",          		null);
		this.stylesById.put("Heading7",          		null);
		this.stylesById.put("Heading8",          		null);
		this.stylesById.put("Heading9",          		null);
		this.stylesById.put("DefaultParagraphFont",     null);
		this.stylesById.put("TableNormal",          	null);
		this.stylesById.put("NoList", 					null);
		this.stylesById.put("Reserved_13", 				null);
		this.stylesById.put("Reserved_14", 				null);
	}
	
	
	public void setPart(final DefaultStyle docDefaults)
	{
		this.part = docDefaults;
	}
	
	
	/**
	 * A later style with the same id replaces the earlier one but keeps its map position. A
	 * default style whose type is not paragraph, character or table is only stored.
	 */
	public void addStyle(final Style style)
	{
		if (style.isDefault)
		{
			if (style.getType().equals(Style.PARAGRAPH))
			{
				this.defaultParagraphStyleId = style.getStyleId();
			}
			else if (style.getType().equals(Style.CHARACTER))
			{
				this.defaultCharacterStyleId = style.getStyleId();
			}
			else if (style.getType().equals(Style.TABLE))
			{
				this.defaultTableStyleId = style.getStyleId();
			}
		}
		
		this.stylesById.put(style.getStyleId(), style);
		
	}
	
	public String getDefaultParagraphStyleId()
	{
		return defaultParagraphStyleId;
	}
	
	public String getDefaultCharacterStyleId()
	{
		return defaultCharacterStyleId;
	}
	
	/**
	 * Returns the map itself, so a caller's changes alter lookups and slot order here.
	 */
	public LinkedHashMap getStyleMap()
	{
		return stylesById;
	}
	
	public Style getStyle(final String styleId)
	{
		return (Style) stylesById.get(styleId);
	}
	
	
	/**
	 * Returns "" for a null, empty, unknown or still-placeholder id; otherwise it returns whatever
	 * the style's getLink gives.
	 */
	public String getStyleLink(final String styleId)
	{
		
		
		if ((styleId == null) || styleId.equals(""))
		{
			return "";
		}
		else
		{
			Style nextStyle = (Style) this.stylesById.get(styleId);
			
			if (nextStyle != null)
			{
				return nextStyle.getLink();
			}
			else
			{
				return "";
			}
		}
		
	}
	
	
	public DefaultStyle getPart()
	{
		return this.part;
	}
	
	/**
	 * Resolution runs root-first. For Heading1 based on Normal, Normal's properties are combined
	 * onto part's character properties, then Heading1's onto that result. An unknown id in the
	 * chain yields null, and that null is passed on as the parent. The basedOn chain must be
	 * acyclic, since each link adds one level of recursion.
	 */
	public XCharacterProperties resolveCharacterProperties(final String styleId)
	{
		
		
		if ((styleId == null) || styleId.equals(""))
		{
			return null;
		}
		
		XCharacterProperties properties;
		
		if (this.stylesById.get(styleId) != null)
		{
			Style nextStyle = (Style) this.stylesById.get(styleId);
			String nextBasedonStyleId = nextStyle.getBasedOn();
			
			if ((nextBasedonStyleId != null) && !nextBasedonStyleId.equals(""))
			{
				XCharacterProperties parentProperties = resolveCharacterProperties(nextBasedonStyleId);
				properties = nextStyle.combineCharacterProperties(parentProperties);
			}
			else
			{
				// Reached only for a style with no basedOn; part must already be set here or this
				// dereference throws.
				properties = nextStyle.combineCharacterProperties(this.part.getCharacterProperties());
			}
		}
		else
		{
			properties = null;
		}
		
		
		return properties;
	}
	
	
	/**
	 * Same root-first walk as resolveCharacterProperties, with paragraph properties and part's
	 * paragraph defaults at the root.
	 */
	public XParagraphProperties resolveParagraphProperties(final String styleId)
	{
		
		
		if ((styleId == null) || styleId.equals(""))
		{
			return null;
		}
		
		XParagraphProperties properties = null;
		
		if (this.stylesById.get(styleId) != null)
		{
			Style nextStyle = (Style) this.stylesById.get(styleId);
			String nextBasedonStyleId = nextStyle.getBasedOn();
			
			if ((nextBasedonStyleId != null) && !nextBasedonStyleId.equals(""))
			{
				XParagraphProperties parentProperties = resolveParagraphProperties(nextBasedonStyleId);
				properties = nextStyle.combineParagraphProperties(parentProperties);
			}
			else
			{
				properties = nextStyle.combineParagraphProperties(this.part.getParagraphProperties());
			}
		}
		
		
		return properties;
	}
	
	
	/**
	 * Layers the style's resolved paragraph properties with the given ones through
	 * Style.combineParagraphProperties. With an empty style id or one that does not resolve, the
	 * given object is returned as is.
	 */
	public XParagraphProperties mergeParagraphProperties(final XParagraphProperties properties, final String styleId)
	{
		if ((styleId == null) || styleId.equals(""))
		{
			return properties;
		}
		else
		{
			XParagraphProperties styleProperties = resolveParagraphProperties(styleId);
			
			if (styleProperties != null)
			{
				return Style.combineParagraphProperties(properties, styleProperties);
			}
			else
			{
				return properties;
			}
		}
	}
	
	
	/**
	 * Unlike the character and paragraph walks, the table walks do not fall back to part. A style
	 * with no basedOn contributes only its own properties, and the parent's result goes first and
	 * the child's second into the static combine.
	 */
	public WordTableCellProperties resolveTableCellProperties(final String styleId)
	{
		
		
		if ((styleId == null) || styleId.equals(""))
		{
			return null;
		}
		
		WordTableCellProperties properties;
		
		if (this.stylesById.get(styleId) != null)
		{
			Style nextStyle = (Style) this.stylesById.get(styleId);
			String nextBasedonStyleId = nextStyle.getBasedOn();
			
			if ((nextBasedonStyleId != null) && !nextBasedonStyleId.equals(""))
			{
				WordTableCellProperties parentProperties = resolveTableCellProperties(nextBasedonStyleId);
				properties = Style.combineTableCellProperties(parentProperties, nextStyle.getTableCellProperties());
			}
			else
			{
				properties = nextStyle.getTableCellProperties();
			}
		}
		else
		{
			properties = null;
		}
		
		
		return properties;
	}
	
	
	public TableRowProperties resolveTableRowProperties(final String styleId)
	{
		
		
		if ((styleId == null) || styleId.equals(""))
		{
			return null;
		}
		
		TableRowProperties properties;
		
		if (this.stylesById.get(styleId) != null)
		{
			Style nextStyle = (Style) this.stylesById.get(styleId);
			String nextBasedonStyleId = nextStyle.getBasedOn();
			
			if ((nextBasedonStyleId != null) && !nextBasedonStyleId.equals(""))
			{
				TableRowProperties parentProperties = resolveTableRowProperties(nextBasedonStyleId);
				properties = Style.combineTableRowProperties(parentProperties, nextStyle.getTableRowProperties());
			}
			else
			{
				properties = nextStyle.getTableRowProperties();
			}
		}
		else
		{
			properties = null;
		}
		
		
		return properties;
	}
	
	
	public TableProperties resolveTableProperties(final String styleId)
	{
		
		
		if ((styleId == null) || styleId.equals(""))
		{
			return null;
		}
		
		TableProperties properties;
		
		if (this.stylesById.get(styleId) != null)
		{
			Style nextStyle = (Style) this.stylesById.get(styleId);
			String nextBasedonStyleId = nextStyle.getBasedOn();
			
			if ((nextBasedonStyleId != null) && !nextBasedonStyleId.equals(""))
			{
				TableProperties parentProperties = resolveTableProperties(nextBasedonStyleId);
				properties = Style.combineTableProperties(parentProperties, nextStyle.getTableProperties());
			}
			else
			{
				properties = nextStyle.getTableProperties();
			}
		}
		else
		{
			properties = null;
		}
		
		return properties;
	}
	
	
	/**
	 * Each level contributes only the part of its table style for targetRegion, and the same
	 * region is carried up the whole chain.
	 */
	public WordTableStyle resolveTableStyle(final String styleId, final String targetRegion)
	{
		
		
		if ((styleId == null) || styleId.equals(""))
		{
			return null;
		}
		
		WordTableStyle properties;
		
		if (this.stylesById.get(styleId) != null)
		{
			Style nextStyle = (Style) this.stylesById.get(styleId);
			String nextBasedonStyleId = nextStyle.getBasedOn();
			
			if ((nextBasedonStyleId != null) && !nextBasedonStyleId.equals(""))
			{
				WordTableStyle parentProperties = resolveTableStyle(nextBasedonStyleId, targetRegion);
				properties = Style.combineTableStyleProperties(parentProperties, nextStyle.getTableStyleProperties(targetRegion));
			}
			else
			{
				properties = nextStyle.getTableStyleProperties(targetRegion);
			}
		}
		else
		{
			properties = null;
		}
		
		return properties;
	}
	
	
	/**
	 * Scans the keys in order, so placeholders count. With no styles added, indexOf("Normal") is 0
	 * and indexOf("Reserved_14") is 14, and the first custom style lands at 15. Unknown or null
	 * ids give -1.
	 */
	public int indexOf(final String styleId)
	{
		boolean found = false;
		int      i    = -1;
		
		Set      keySet       = this.stylesById.keySet();
		Iterator keySetIterat = keySet.iterator();
		
		while (keySetIterat.hasNext())
		{
			String key = (String) keySetIterat.next();
			i++;
			
			if (key.equals(styleId))
			{
				found = true;
				break;
			}
		}
		
		if (found)
		{
			return i;
		}
		else
		{
			return -1;
		}
		
	}
	
	
	/**
	 * Builds the legacy sheet in two steps: default font indexes are looked up by name in the
	 * current document's font table, then one description is made per map entry in key order.
	 */
	public StyleSheet toStyleSheetDescription()
	{
		
		StyleSheet styleSheet = new StyleSheet();
		
		int minorLatinId = -1;
		
		int minorEastAsiaId = -1;
		
		int minorBidiId = -1;
		
		// Needs part and an application instance with a loaded document. A font name not in the
		// table gives -1 and leaves that default unset; found indexes are narrowed to short.
		minorLatinId = Quickword.getInstance().getController().getDocument().getFontTable().indexOfName(this.part.getCharacterProperties().getStringFontName());
		minorEastAsiaId = Quickword.getInstance().getController().getDocument().getFontTable().indexOfName(this.part.getCharacterProperties().getStringFontNameFe());
		minorBidiId = Quickword.getInstance().getController().getDocument().getFontTable().indexOfName(this.part.getCharacterProperties().getStringFontNameOther());
		
		if (minorLatinId != -1)
		{
			styleSheet.setDefaultFontIndex((short) minorLatinId);
		}
		
		if (minorEastAsiaId != -1)
		{
			styleSheet.setDefaultFeIndex((short) minorEastAsiaId);
		}
		
		if (minorBidiId != -1)
		{
			styleSheet.setDefaultOtherIndex((short) minorBidiId);
		}
		
		ArrayList styleList = new ArrayList();
		
		Collection   styles       = this.stylesById.values();
		Iterator     stylesIterat = styles.iterator();
		// Placeholder entries still add a null slot, so array index i matches indexOf for the same
		// id; for example, an undefined Heading2 leaves slot 2 null.
		while (stylesIterat.hasNext())
		{
			Style            next      = (Style) stylesIterat.next();
			LegacyStyleDescription desc = null;
			
			if (next != null)
			{
				desc = next.convertTo2003StyleDescription();
			}
			
			styleList.add(desc);
		}
		
		styleSheet.setStyleDescriptions((LegacyStyleDescription[]) styleList.toArray(new LegacyStyleDescription[styleList.size()]));
		
		return styleSheet;
	}
}
