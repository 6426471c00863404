/*
 * Fills one WordParagraph from a paragraph range. Runs come first, then paragraph properties with
 * any section properties, then list numbering for list ranges, and finally style and numbering
 * application. The list numbering state is taken from the document and shared, and this converter
 * writes into it before each numbered paragraph's list properties are initialised.
 */
package unnamed;

import java.io.IOException;

import org.apache.poi.xwpf.usermodel.XParagraphProperties;

/**
 * 该类仅去完成段落{@link WordParagraph}的转换
 *
 *
 */

public final class SectionParagraphConverter extends AbstractContainerConverter
{
    private ParagraphRange paragraphSource;
    
    private ListNumberingState pageFormat;
    
    /**
     * When true, runs are converted as a header story and numbering is cleared instead of applied.
     */
    protected boolean continuation;

    public SectionParagraphConverter(WordDocumentModel document, ConverterContext shapeStyle, ParagraphRange paragraphSource)
    {
        super(document, shapeStyle);
        pageFormat = document.getListState();
        this.paragraphSource = paragraphSource;
    }
    
    @Override
    public final void convert(Object o) throws IOException
    {
        WordParagraph drawing = (WordParagraph)o;
        
        int size = this.paragraphSource.getRunCount();
        ParagraphConverter rp = new ParagraphConverter(model, shapeStyle);

        rp.isHeaderStory = continuation;
        // One run converter is reused: each run is set on it and converted in order into the same
        // paragraph.
        for (int i = 0; i < size; i++)
        {
            rp.run = this.paragraphSource.getRun(i);
            rp.convertRuns(drawing);
        }

        XParagraphProperties props = new XParagraphProperties();

        ParagraphPropertiesConverter pr = 
                new ParagraphPropertiesConverter(model, shapeStyle, this.paragraphSource.getParagraphProps());
        props.convert(pr);

        // A paragraph in the last section attaches the table's final section to the document
        // rather than to its own properties.
        if (this.paragraphSource.getSectionIndex() == shapeStyle.getLastSectionNumber()) // last section at the end of the document
        {
            SectionTable sectionTable = shapeStyle.getSectionTable();
            int num = sectionTable.sections.size() - 1;
            SectionEntry sectionEntry = (SectionEntry)shapeStyle.getSectionTable().sections.get(num);
            SectionProperties sectionProperties = SectionFactory.createSection(shapeStyle, (Document)model, num, sectionEntry.getPageGeometry());
            ((Document)model).addSection(sectionProperties);
        }
        else
        {
            SectionEntry sectionEntry = shapeStyle.getSectionTable().getSection(this.paragraphSource.getSectionIndex());
            if (sectionEntry != null)
            {
                SectionTable sectionTable = shapeStyle.getSectionTable();
                int sectionKey = sectionEntry.getSectionKey();
                int num = -1;
                
                // The first entry with a matching key gives the index; with no match, -1 is passed
                // on.
                for (int j = 0; j < sectionTable.sections.size(); j++)
                    if (((SectionEntry)sectionTable.sections.get(j)).getSectionKey() == sectionKey)
                    {
                        num = j;
                        break;
                    }

                SectionProperties sectionProperties = SectionFactory.createSection(shapeStyle, (Document)model, num, sectionEntry.getPageGeometry());
                props.setSectionProperties(sectionProperties);
            }
        }
        drawing.setParagraphProps(props);

        if (paragraphSource instanceof ListRange)
        {
            String paragraphText = paragraphSource.getText();

            // Numbering is skipped for empty text or text starting with character 0xC.
            if (paragraphText.length() > 0 && paragraphText.charAt(0) != (char)0xC)
            {
                NumberedListProperties numListProps = new NumberedListProperties(model, pageFormat);
                numListProps.setParent(drawing.getParagraphProps());

                numListProps.setStyleIndex(this.paragraphSource.getStyleIndex());
                numListProps.setListId(this.paragraphSource.getListId());
                // 注册关系
                pageFormat.value = this.paragraphSource.getStyleIndex();
                pageFormat.level = this.paragraphSource.getListId();
                numListProps.init();
                drawing.setNumberedListProps(numListProps);
            }
        }

        drawing.applyStyleList();


        // applyStyleList has already run before numbering is applied or cleared here.
        if(!continuation)
        {
            // -- 段落内列表编号的处理
            // -- 段落编号的处理
            drawing.applyListNumbering();
        }
        else
        {
            drawing.clearNumbering();
        }
    }

}
