/*
 * Turns parsed paragraph properties into an XParagraphProperties, setting the style id, alignment,
 * autospacing, outline level, line spacing, indentation, shading and contextual spacing. The
 * static createIndentation is shared with ListLevelConverter. convert applies the paragraph data
 * given to the three-argument constructor to the properties object it receives.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.XParagraphProperties;

public final class ParagraphPropertiesConverter extends AbstractDrawingObject
{
	/**
	 * Set only by the three-argument constructor; convert reads it.
	 */
	private PapxProperties paragraphData;

	public ParagraphPropertiesConverter(WordDocumentModel document, ConverterContext shapeStyle)
	{
	    super(document, shapeStyle);
	}

	public ParagraphPropertiesConverter(WordDocumentModel document, ConverterContext shapeStyle, PapxProperties paragraphProperties)
	{
	    super(document, shapeStyle);
        paragraphData = paragraphProperties;
	}

	/**
	 * Fields are read in a fixed order, so when several give the same side the last non-null one
	 * wins: left comes from start indent over twips over plain left, and right from end indent
	 * over twips. Hanging values are negated. Returns null when no field is set, so callers skip
	 * indentation.
	 */
	public static IndentationProperties createIndentation(PapxProperties pp)
	{
	    int argumentCount = 0;
        IndentationProperties indentation = new IndentationProperties();
        if(pp.getLeftIndent()!=null)
        {
            indentation.left = pp.getLeftIndent();
            argumentCount++;
        }
        if(pp.getFirstLineIndent()!=null)
        {
            indentation.firstLine = pp.getFirstLineIndent();
            argumentCount++;
        }
        if(pp.getLeftIndentTwips()!=null)
        {
            indentation.left = pp.getLeftIndentTwips();
            argumentCount++;
        }
        if(pp.getRightIndentTwips()!=null)
        {
            indentation.right = pp.getRightIndentTwips();
            argumentCount++;
        }
        if(pp.getHangingTwips()!=null)
        {
            indentation.hanging = -pp.getHangingTwips();
            argumentCount++;
        }
        if(pp.getStartIndent()!=null)
        {
            indentation.left = pp.getStartIndent();
            argumentCount++;
        }
        if(pp.getEndIndent()!=null)
        {
            indentation.right = pp.getEndIndent();
            argumentCount++;
        }
        if(pp.getHangingIndent()!=null)
        {
            indentation.hanging = -pp.getHangingIndent();
            argumentCount++;
        }
        return (argumentCount>0) ? indentation : null;
	}

	public final void applyParagraphProperties(PapxProperties pp, XParagraphProperties params)
	{
		if (pp.getStyleIndex() != null)
		{
			// Known 2003 style names are mapped to their 2007 ids and other names are used as they
			// are; a missing style still sets a null style id.
			LegacyStyleDescription lsd = shapeStyle.getStyleSheet().getStyle(pp.getStyleIndex());
			String styleId = null;
			if(lsd != null)
			{
			    if(StyleRegistry.standard2003StyleNamesTo2007Id.get(lsd.getName()) != null)
			    {
			        styleId = (String)StyleRegistry.standard2003StyleNamesTo2007Id.get(lsd.getName());
			    }
			    else
			    {
			        styleId = lsd.getName();
			    }
			}
			params.setStyleId(styleId);
		}
		if (pp.getIstd() != null)
		{
			switch (pp.getIstd())
			{
				case 1:
					params.setAlignment("center");
					break;
				case 2:
					params.setAlignment("right");
					break;
				case 3:
					params.setAlignment("both");
					break;
				default:
					params.setAlignment("left");
					break;
			}
		}


		
		// Autospacing is turned on only for byte value 1; other values leave it unset.
		if ((pp.getAfterAutospacing() != null) && (pp.getAfterAutospacing().byteValue() == 0x1))
	        params.setAfterAutospacing(true);
		
		if ((pp.getBeforeAutospacing() != null) && (pp.getBeforeAutospacing().byteValue() == 0x1))
			params.setBeforeAutospacing(true);

		if (pp.getOutlineLevel() != null)
		{
			params.setOutlineLvl(pp.getOutlineLevel().toString());
		}

		if (pp.getPosition() != null)
		{
		    ShortPoint sp = pp.getPosition();
		    int X = sp.getX();
		    int y = sp.getY();
	        // Positive y sets only the line value; otherwise the sign of X picks the rule, so X =
	        // -240 gives 240 exact and X = 240 gives 240 atLeast.
	        if(y > 0)
	        {
	            params.setSpacingLine(X);
	        }
	        else
	        {
	            if(X < 0)
	            {
	                params.setSpacingLine(-X);
	                params.setSpacingLineRule("exact");
	            }
	            else
	            {
                    params.setSpacingLine(X);
	                params.setSpacingLineRule("atLeast");
	            }
	        }
		}
		
		IndentationProperties ip = createIndentation(pp);
		if(ip != null)
		{
		    params.setIndentationProperties(ip);
		}
		
		ShadingInfo si = pp.getSubProps();
        
        ShadingDescriptor sh = pp.getShading();
        int backgroundColor = 0xFFFFFF;
        boolean use = false;
        // A descriptor with fill supplies the colour unless its back colour is 0xFF000000, in
        // which case no shading is written. The subproperties' colour index is used only when
        // there is no descriptor or it has no fill.
        if(sh!=null && sh.hasFill())
        {
            int col = sh._cvBack;
            if(col!=0xFF000000)
            {
                backgroundColor = sh.getBackColor();
                use = true;
            }
        }
        else if(si!=null)
        {
            backgroundColor = ColorUtil.colorFromIndex(si.getColorIndex(), -1);
            use = true;
        }
        
        if(use)
        {
            // An existing shading element is reused, so only its fill changes.
            ShadingElement shading = params.getShading();
            if(shading == null)
            {
                shading = new ShadingElement();
                params.setShading(shading);
            }
            shading.fill = WordFormatUtils.toHexRgb(backgroundColor, false);
        }
        
        // contextualSpacing
        if(pp.getContextualSpacing() != null)
        {
            // True only for byte value 1.
            params.setContextualSpacing(pp.getContextualSpacing().byteValue() == (byte)1);
        }
	}

    @Override
    public final void convert(Object pPr)
	{
	    XParagraphProperties params = (XParagraphProperties)pPr;
		applyParagraphProperties(paragraphData, params);
	}

}
