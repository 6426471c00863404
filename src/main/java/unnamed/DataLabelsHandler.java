package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * <c:dLbls>
	<c:numFmt formatCode="0%" sourceLinked="0"/>
	<c:spPr>
	  <a:noFill/>
	  <a:ln>
		<a:noFill/>
	  </a:ln>

    </c:spPr>
    <c:txPr>
	  <a:bodyPr rot="-60000000" spcFirstLastPara="1" vertOverflow="ellipsis" vert="horz" wrap="square" lIns="38100" tIns="19050" rIns="38100" bIns="19050" anchor="ctr" anchorCtr="1">
		<a:spAutoFit/>
	  </a:bodyPr>
	  <a:lstStyle/>
	  <a:p>
		<a:pPr>
		  <a:defRPr sz="1200" b="0" i="0" u="none" strike="noStrike" kern="1200" baseline="0">
			<a:solidFill>
			  <a:srgbClr val="9BBB59"/>
			</a:solidFill>
			<a:latin typeface="+mn-lt"/>
			<a:ea typeface="+mn-ea"/>
			<a:cs typeface="+mn-cs"/>
		  </a:defRPr>
		</a:pPr>
		<a:endParalRPr lang="en-US"/>
	  </a:p>
	</c:txPr>
	<c:dLblPos val="ctr"/>
	<c:showLegendKey val="0"/>
	<c:showVal val="1"/>
	<c:showCatName val="0"/>
	<c:showSerName val="0"/>
	<c:showPercent val="0"/>
	<c:showBubbleSize val="0"/>
  </c:dLbls>

 *
 */
final class DataLabelsHandler extends ElementHandler
{
	private ChartDataParser owner;

	DataLabelsHandler(ChartDataParser owner)
	{
		this.owner = owner;
	}

	@Override
	public final XmlElement parseElement(XmlPullParser xmlParser, final XmlElement parent)
	{
		XmlElement se = new XmlElement(xmlParser);
		se.parse(xmlParser);
		return se;
	}

	@Override
	public final XmlFullName getFullName()
	{
		return ChartDataParser.SHEET_CHART_DLBLS_TAG_FULLNAME;
	}

}
