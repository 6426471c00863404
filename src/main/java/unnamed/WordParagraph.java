package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xwpf.model.Style;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * <p>
 * Paragraph made of text runs, with its paragraph properties, list
 * properties, hyperlinks and field objects.
 * </p>
 * 
 * @see XParagraphProperties
 */
public class WordParagraph extends AbstractShape
{
	private static final long serialVersionUID = 6874130129202360836L;

	private transient boolean suppressList;

	/**
	 * Shared by every paragraph built through newInstanceNoProps, so a change to it reaches all of
	 * them.
	 */
	private static XParagraphProperties commonProps;

	static
	{
		commonProps = new XParagraphProperties();
	}

	private final ArrayList linkObjects;
	private final ArrayList fieldObjects;

	ArrayList hyperlinks;
	private ArrayList runs;
	private XParagraphProperties props;
	private ListLevel listProps;
	/**
	 * Concatenated text of the appended runs; each such run keeps its offset in startAt and has
	 * its own text cleared.
	 */
	private char[] text;
	private boolean endsWithPageBreak;

	/**
	 * Creates an empty paragraph.
	 */
	public WordParagraph()
	{
		this.linkObjects = new ArrayList();
		this.fieldObjects = new ArrayList();
		this.text = ArrayUtils2.EMPTY_CHAR_OPT;
		this.initProps( true);
	}

	public WordParagraph( PropertyBinding parent, WordDocumentModel model)
	{
		this( parent, model, true);
	}

	/**
	 * Creates a paragraph with some text.
	 * 
	 * @param text
	 *           Text to add to paragraph
	 */
	public WordParagraph( PropertyBinding parent, WordDocumentModel model, String text)
	{
		this( parent, model);
		WordTextRun run = new CharacterRun( text);
		this.addRun( run);
	}

	private WordParagraph( PropertyBinding parent, WordDocumentModel model, boolean createNewProps)
	{
		super( parent, model);
		this.linkObjects = new ArrayList();
		this.fieldObjects = new ArrayList();
		this.text = ArrayUtils2.EMPTY_CHAR_OPT;
		this.initProps( createNewProps);
	}

	/**
	 * <p>
	 * Creates a paragraph read by the given parser.
	 * </p>
	 */
	public WordParagraph( XmlPullParser parser, PropertyBinding parent, WordDocumentModel model)
	{
		super( parser, parent, model);
		this.linkObjects = new ArrayList();
		this.fieldObjects = new ArrayList();
		this.text = ArrayUtils2.EMPTY_CHAR_OPT;
		this.initProps( true);
	}

	/**
	 * Returns the next run after currentIndex whose text was appended, or null. Its offset ends
	 * the current run's text.
	 */
	private CharacterRun findNextStartingRun( int currentIndex)
	{
		for( int i = currentIndex + 1; i < this.runs.size(); ++i)
		{
			CharacterRun nextStartingRun = (CharacterRun)this.runs.get( i);
			if( nextStartingRun.startAt != -1)
				return nextStartingRun;
		}
		return null;
	}

	public static WordParagraph newInstanceNoProps( PropertyBinding parent, WordDocumentModel model)
	{
		return new WordParagraph( parent, model, false);
	}

	private void initProps( boolean createNewProps)
	{
		this.props = createNewProps ? new XParagraphProperties() : commonProps;
		this.runs = new ArrayList();
		this.hyperlinks = new ArrayList();
	}

	public final int getTextLength()
	{
		return this.text.length;
	}

	/**
	 * indexOf finds the first equal entry, so an info equal to an earlier one returns that earlier
	 * index.
	 */
	public final int addHyperLink( HyperlinkElement info)
	{
		this.hyperlinks.add( info);
		return this.hyperlinks.indexOf( info);
	}

	public final ListLevel getListProps()
	{
		return this.listProps;
	}

	/**
	 * @return The properties of this paragraph
	 */
	@Override
	public final BaseParagraphProperties getGeometry()
	{
		return this.props;
	}

	public final String getText()
	{
		char[] chars = (char[])this.getTextAndRuns()[0];
		return new String( chars);
	}

	/**
	 * Text runs from this run's startAt to the next appended run's startAt, or to the end.
	 * Example: startAt 4 and next startAt 9 give 5 characters. A run not in this paragraph throws
	 * IllegalStateException.
	 */
	public final String getRunText( CharacterRun run)
	{
		int currentIndex = this.runs.indexOf( run);
		if( currentIndex == -1)
			throw new IllegalStateException( "no such run in paragraph");
		CharacterRun nextStartingRun = this.findNextStartingRun( currentIndex);
		return nextStartingRun != null ? new String( this.text, run.startAt, nextStartingRun.startAt - run.startAt)
				: new String( this.text, run.startAt, this.text.length - run.startAt);
	}

	public final ArrayList getLinkObjects()
	{
		return this.linkObjects;
	}

	/**
	 * Returns the runs of this paragraph.
	 */
	public final List getRuns()
	{
		return this.runs;
	}

	public final XParagraphProperties getParagraphProps()
	{
		return this.props;
	}

	/**
	 * Adds a section of text with equal formatting to the paragraph.
	 * 
	 * @param run
	 *           WordTextRun to add
	 */
	public final void addRun( WordTextRun run)
	{
		// Picture placeholders, runs of length 3, runs with null or empty text and vanished runs
		// are added with their text and startAt untouched. Other runs are appended to the
		// paragraph text.
		if( run instanceof CharacterRun)
		{
			boolean replace = false;

			int characterLength = run.getLength();

			if( characterLength == 3)
				replace = true;

			if( ((CharacterRun)run).isPicturePlaceholder() || replace || run.getText() == null || run.getText().length() == 0
					|| run.getCharacterProperties().isBooleanVanish())
			{
				// no text is appended for this run
			}
			else
			{
				// The old length becomes the run's offset. Example: text "Hello" plus run "World"
				// gives startAt 5 and 10 characters.
				final int startIndex = this.text.length;
				String textPart = run.getText();
				char[] textChars;
				int length;
				int oldLength;
				if( textPart != null && (length = textPart.length()) != 0)
				{
					textChars = new char[oldLength = this.text.length + length];
					if( oldLength > 0)
					{
						System.arraycopy( this.text, 0, textChars, 0, oldLength - length);
					}
					this.text = textChars;
					textPart.getChars( 0, length, textChars, oldLength - length);
				}

				((CharacterRun)run).startAt = startIndex;
				// Cleared because the text now lives in the paragraph array, and getRunText
				// recovers it from there.
				run.setText( "");

			}
			((CharacterRun)run).setParent2( this);
		}
		this.runs.add( run);
	}

	/**
	 * Gives a paragraph built by a converter at least one run, so an empty line still has a run
	 * to carry its height.
	 */
	public final void normalizeRuns()
	{
		if( this.runs.isEmpty())
		{
			this.addRun( new CharacterRun( ""));
		}
	}

	/**
	 * Completes a paragraph built by a converter, as init does for a parsed one: its style list
	 * is applied and, outside a table, it is appended to the document.
	 */
	public final void finish()
	{
		applyStyleList();
		applyListNumbering();
	}

	public final void setListProps( ListLevel props)
	{
		this.listProps = props;
	}

	/**
	 * Specify the Display Field Objects associated with this paragraph,
	 * overwriting any display field previously defined for this paragraph.
	 * 
	 * @param fieldObjects
	 *              field objects as a list of {@link TextSpan} objects
	 */
	public final void setFieldObjects( ArrayList fieldObjects)
	{
		this.fieldObjects.clear();
		this.fieldObjects.addAll( fieldObjects);
	}

	/** Replace the paragraph properties object in this paragraph */
	public final void setParagraphProps( XParagraphProperties pi)
	{
		this.props = pi;
	}

	/**
	 * Specify that this paragraph should not show up with a list numbering
	 * regardless of what shows up in the style tree
	 */
	public final void setSuppressList( boolean set)
	{
		this.suppressList = set;
	}

	public final boolean isSuppressList()
	{
		return this.suppressList;
	}

	/**
	 * Returns {char[] text, CharacterRun[] appended runs}. Each active field span replaces the
	 * characters from span.start to span.end with span.text. lenDiff shifts later spans by the
	 * growth so far, so spans must come in ascending position. Example: start 2, end 5 and text
	 * "ab" replace 3 characters with 2, and lenDiff becomes -1.
	 */
	public final Object[] getTextAndRuns()
	{
		int i;

		ArrayList visibleRuns = new ArrayList();
		for( i = 0; i < this.runs.size(); ++i)
		{
			if( ((CharacterRun)this.runs.get( i)).startAt == -1)
				continue;
			visibleRuns.add( (CharacterRun)this.runs.get( i));
		}

		if( this.fieldObjects != null && this.fieldObjects.size() > 0)
		{
			final StringBuilder sb = new StringBuilder();
			sb.append( this.text);
			int lenDiff = 0;
			for( i = 0; i < this.fieldObjects.size(); ++i)
			{
				final TextSpan span = (TextSpan)this.fieldObjects.get( i);
				if( span.active)
				{
					sb.replace( span.start + lenDiff, span.end + lenDiff, span.text);
					lenDiff += span.text.length() - (span.end - span.start);
				}
			}
			char[] newChars = new char[sb.length()];
			sb.getChars( 0, sb.length(), newChars, 0);
			return new Object[] {
				newChars,
				visibleRuns.toArray( new CharacterRun[0])
			};
		}
		// Without fields the internal array itself is returned, so callers must not modify it.
		return new Object[] {
			this.text,
			visibleRuns.toArray( new CharacterRun[0])
		};
	}

	public final String getStyleId()
	{
		return this.props.getStyleId();
	}

	public final ArrayList getFieldObjects()
	{
		return this.fieldObjects;
	}

	/**
	 * Puts this paragraph into the ObjectStore (once: a paragraph with an id keeps its slot) and
	 * returns the slot id by which it can be fetched back, as the clipboard keeps paragraphs.
	 */
	public final int serialize()
	{
		if( getId() == -1)
		{
			int slot = ObjectStore.reserveSlot();
			ObjectStore.putObject( slot, this);
			setId( slot);
		}
		return getId();
	}

	public final List getHyperLinks()
	{
		return this.hyperlinks;
	}

	public final void setLinkObjects( ArrayList linkObjects)
	{
		this.linkObjects.clear();
		this.linkObjects.addAll( linkObjects);
	}

	public final boolean isEndsWithPageBreak()
	{
		return this.endsWithPageBreak;
	}

	/**
	 * Applies the properties and, unless the container is finished, registers
	 * this shape.
	 */
	public final void applyListNumbering()
	{
		if( !container.isFinished())
		{
			applyProperties();
			registerShape();
		}
		else
		{
			applyProperties();
		}
	}

	/**
	 * Acts only for unsuppressed paragraphs with a style id and runs. With no direct list, the
	 * style's list is built from the shared list state. If a direct list shares the style list's
	 * abstract numbering under another id, the style's numbering continues from the current
	 * counter.
	 */
	public final void applyStyleList()
	{
		if( !suppressList && props.getStyleId() != null && !runs.isEmpty())
		{
			Style style = container.getStyles().getStyle( props.getStyleId());
			ListLevel styleList = (style != null) ? style.getListProps() : null;

			if( this.listProps == null)
			{
				if( styleList != null)
				{
					int numId = styleList.getLevel();
					int indent = styleList.getIndent();

					ListNumberingState listState = container.getListState();
					// value carries the level and level the numbering id, as
					// NumberedListProperties.init reads them.
					listState.value = indent;
					listState.level = numId;

					NumberedListProperties props = new NumberedListProperties();
					props.setDocumentModel( container);
					props.setListState( listState);
					props.setParent( this.props);
					props.init();
				}
			}
			else
			{
				// if style list != this.listProps, must apply list of style
				if( styleList != null && styleList.getLevel() != this.listProps.getLevel())
				{
					NumberingInstance numStyle = container.getNumbering( styleList.getLevel());
					NumberingInstance numList = container.getNumbering( this.listProps.getLevel());

					if( numStyle != null && numList != null && numStyle.abstractNumId == numList.abstractNumId)
					{
						ListNumberingState listState = container.getListState();
						// Read before the state is switched to the style's list.
						int index = listState.getCounter().currentCount( listState.value);

						listState.level = styleList.getLevel();
						listState.value = styleList.getIndent();

						listState.nextNumber( true, index);
					}
				}
			}
		}
	}

	/**
	 * Order matters: props must hold the last paragraph properties child before applyStyleList
	 * reads its style id.
	 */
	@Override
	public void init()
	{
		super.init();

		if( children != null)
		{
			for( XmlElement element : (List<XmlElement>)children)
			{
				if( element instanceof XParagraphProperties)
				{
					props = (XParagraphProperties)element;
				}
			}
		}

		clear();

		applyStyleList();
		applyListNumbering();
	}

	@Override
	public String toString()
	{
		StringBuilder result = new StringBuilder();
		int i = 0;
		for( CharacterRun run : (ArrayList<CharacterRun>)runs)
		{
			result.append( "\n" ).append( i++ ).append( ": " ).append( run );
		}
		return result.toString();
	}
}
