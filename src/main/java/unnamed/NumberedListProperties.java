/*
 * Computes the numbering properties and label text of a list paragraph. init takes the list id and
 * level from the shared ListNumberingState and resolves the instance and abstract level
 * definitions through resolveLevelProps. It then copies each formatting value, with the instance
 * value taking precedence, advances the numbering state and builds the label: bullet levels use
 * the level text directly, and numbered levels expand its % placeholders from the state's
 * counters. documentModel and listState must be set, by a constructor or the setters, before init,
 * and the parent must be an XParagraphProperties.
 */
package unnamed;

import com.qo.logger.Log;

import java.util.ArrayList;

import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public class NumberedListProperties extends ListItemBase implements ListLevel
{
	private static final AbstractLogger logger = AbstractLogger.getLogger( NumberedListProperties.class);

	/**
	 * Both fields are transient, so they are not serialized and must be supplied again through the
	 * setters after deserialization.
	 */
	private transient WordDocumentModel documentModel;
	private transient ListNumberingState listState;

	public NumberedListProperties()
	{
	}

	public NumberedListProperties( WordDocumentModel doc, ListNumberingState listState)
	{
		this.documentModel = doc;
		this.listState = listState;
	}

	public NumberedListProperties( XmlPullParser parser, WordDocumentModel doc)
	{
		super( parser);
		this.listState = doc.getListState();
		this.documentModel = doc;
	}

	/**
	 * The instance format wins when present, so abstractProps must be non-null whenever
	 * instanceProps or its format is null.
	 */
	private static String pickFormat( NumberingLevel abstractProps, NumberingLevel instanceProps)
	{
		return instanceProps != null && instanceProps.m_format != null ? instanceProps.m_format : abstractProps.m_format;
	}

	/**
	 * Walks levelText left to right. It copies literal text before each %, reads the digits after
	 * it as a 1-based level number, and appends that level's counter plus its start value minus
	 * one, written in the level's format. Bullet placeholders add nothing. Example with counters
	 * [3, 2], start 1 and a plain decimal format: '%1.%2)' gives '3.2)'.
	 */
	private String expandListText( ArrayList levelValues, String levelText)
	{
		String newLevelText = "";
		String nextLevelText = levelText;
		while( nextLevelText.length() > 0) // this function will handle the text of levels
		{									 // like '%1.)%4.)-(%4].%2.)'
			int i = nextLevelText.indexOf( '%');
			String stringInt = "";

			if( i > 0)
			{ // text before the first %
				newLevelText = newLevelText + nextLevelText.substring( 0, i);
			}

			int j = i + 1;
			for( ; j < nextLevelText.length(); j++) // compose the name of level "%2" -> "2"
			{
				if( !Character.isDigit(nextLevelText.charAt(j)))
					break;
				stringInt = stringInt + nextLevelText.charAt(j);
			}

			if( stringInt.length() > 0)
			{
				int nLevel = Integer.parseInt( stringInt);
				nextLevelText = nextLevelText.substring( j);
				// We must be able to get the level by number and format
				NumberingLevel abstractProps, instanceProps;
				{
					// m_numId must already be set by init, and the level number is shifted to the
					// 0-based index that findLevelProps uses.
					NumberingLevel[] levels = findLevelProps( m_numId, nLevel - 1);
					abstractProps = levels[1];
					instanceProps = levels[0];
				}
				if( !"bullet".equals( pickFormat( abstractProps, instanceProps)))
				{
					int start;
					if( instanceProps != null && instanceProps.m_start != -1)
					{
						start = instanceProps.m_start;
					}
					else
					{
						start = abstractProps.m_start;
					}
					String format = pickFormat( abstractProps, instanceProps);
					// levelValues is indexed by the same 0-based level, so it needs at least
					// nLevel entries.
					int year = (Integer)levelValues.get( nLevel - 1);
					newLevelText = newLevelText + NumberFormatter.format( year + start - 1, format);
				}
			}
			else
			{
				newLevelText = newLevelText + nextLevelText;
				nextLevelText = "";
			}
		}
		return newLevelText;
	}

	private NumberingLevel[] findLevelProps( int level, int number)
	{
		return resolveLevelProps( level, number, documentModel);
	}

	/**
	 * Returns {instance, abstract} for list id level and level index number. When the numbering
	 * exists but neither part defines that index, and the abstract definition links a numbering
	 * style, the style's list level becomes the new id and the lookup repeats. An unknown id
	 * yields two nulls.
	 */
	public static NumberingLevel[] resolveLevelProps( int level, int number, WordDocumentModel document)
	{
		NumberingLevel abstractProps, instanceProps;
		while( true) // Loop in case we need to go through numStyleLinkStyleId
		{
			NumberingInstance numbering = document.getNumbering( level);
			if( numbering != null)
			{
				NumberingDefinition abstractNumbering = document.getStyle( numbering.abstractNumId);
				instanceProps = numbering.getListLevel( number);
				abstractProps = abstractNumbering.getListLevel( number);
				// Neither the instance override nor the abstract level is defined
				if( instanceProps == null)
				{
					if( abstractProps == null)
					{
						if( abstractNumbering.numStyleLink != null)
						{
							// It's a style!
							ListLevel sprops = document.getStyles().getStyle( abstractNumbering.numStyleLink).getListProps();
							level = sprops.getLevel();
							continue;
						}
					}
				}
			}
			else
			{
				abstractProps = instanceProps = null;
			}
			break;
		}
		return new NumberingLevel[] {
			instanceProps,
			abstractProps
		};
	}

	private static String pickText( NumberingLevel abstractProps, NumberingLevel instanceProps)
	{
		// getFormat answers a level's text (lvlText); getLevelText answers its colour
		return instanceProps != null && instanceProps.getFormat() != null ? instanceProps.getFormat() : abstractProps.getFormat();
	}

	public final void setListState( ListNumberingState listState)
	{
		this.listState = listState;
	}

	public final void setDocumentModel( WordDocumentModel documentModel)
	{
		this.documentModel = documentModel;
	}

	@Override
	public Object clone()
	{
		// On failure it logs the error and returns null instead of throwing.
		try
		{
			return super.clone();
		}
		catch( CloneNotSupportedException cnse)
		{
			logger.error( "clone() Whoops. Properties are no more cloneable. ", cnse);
		}
		return null;
	}

	@Override
	public void init()
	{
		try
		{
			// value supplies the level index and level supplies the list id; they are kept as
			// m_level and m_numId for expandListText.
			int nLevel = listState.value;
			int listId = listState.level;
			m_level = nLevel;
			m_numId = listId;

			if( documentModel.getNumbering( listId) != null)
			{
				NumberingLevel abstractProps, instanceProps;
				{
					NumberingLevel[] levels = findLevelProps( listId, nLevel);
					abstractProps = levels[1];
					instanceProps = levels[0];
				}

				// Each setter takes the instance value when it is set (non-null, or not -1), else
				// the abstract one, else null or -1.
				setJustification( instanceProps != null && instanceProps.getJustification() != null ? instanceProps.getJustification() : abstractProps != null ? abstractProps.getJustification() : null);
				setFontSize( instanceProps != null && instanceProps.getTabPosition() != -1 ? instanceProps.getTabPosition() : abstractProps != null ? abstractProps.getTabPosition() : -1);
				setFontColor( instanceProps != null && instanceProps.getFontColor() != null ? instanceProps.getFontColor() : abstractProps != null ? abstractProps.getFontColor() : null);
				setAlignment2( instanceProps != null && instanceProps.getAlignment() != null ? instanceProps.getAlignment() : abstractProps != null ? abstractProps.getAlignment() : null);
				setTabs( instanceProps != null && instanceProps.getSubLevels() != null ? instanceProps.getSubLevels() : abstractProps != null ? abstractProps.getSubLevels() : null);
				setFontName( instanceProps != null && instanceProps.getFontName() != null ? instanceProps.getFontName() : abstractProps != null ? abstractProps.getFontName() : null);
				setFontNameBi( instanceProps != null && instanceProps.getFontNameBi() != null ? instanceProps.getFontNameBi() : abstractProps != null ? abstractProps.getFontNameBi() : null);
				// The numbering state advances before the counters are collected below.
				listState.nextNumber( instanceProps != null ? instanceProps.m_restarted : abstractProps.m_restarted, 0);

				String text;
				if( "bullet".equals( pickFormat( abstractProps, instanceProps)))
				{
					text = pickText( abstractProps, instanceProps);
				}
				else
				{
					ListNumberingState nls = listState;
					ArrayList counter = new ArrayList();
					// Collects one count per level, from 0 up to the current one, to match the
					// 0-based lookup in expandListText.
					for( int i = 0; i <= nls.value; i++)
					{
						counter.add( nls.getCounter().currentCount( i));
					}
					String aText = pickText( abstractProps, instanceProps);
					text = expandListText( counter, aText);
				}
				setText( text);
				((XParagraphProperties)parent).setListProps( this);
			}
			else
			{
				((XParagraphProperties)parent).setNonExistentList( true);
			}

			// This runs for found and missing lists alike. Any Throwable from the steps above is
			// logged, and init returns normally.
			clear();
		}
		catch( Throwable t)
		{
			Log.error( "Error in ListProperties.init: ", t);
		}
	}
}
