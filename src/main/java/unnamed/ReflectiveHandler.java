/*
 * Copies one attribute of the element being read onto its parent element, through the XmlElement
 * setter that the FillMethod constant selects. parse lets the inherited parse build the element
 * and asks hasValue whether the named attribute is present. If it is, parse takes the value from
 * getValue and dispatches it through a switch on fillMethod. The two hooks are protected, so a
 * subclass can change how presence is tested and what object is passed on.
 */
package unnamed;

import com.qo.logger.Log;

import org.xmlpull.v1.XmlPullParser;

/**
 * Le um atributo do elemento e repassa o valor ao setter do elemento pai
 * indicado por FillMethod.
 */
public class ReflectiveHandler extends NamedHandler {

    /**
     * Fixed at construction; it decides which parent setter receives the value.
     */
    private FillMethod fillMethod;
    /**
     * Looked up on the parsed element by bare name without prefix, which is how XmlElement.parse
     * stores attributes.
     */
    private String attributeName;

    public ReflectiveHandler(XmlFullName fName, FillMethod fillMethod, String attributeName) {
        super(fName);

        this.fillMethod = fillMethod;
        this.attributeName = attributeName;
    }

    @Override
    public final XmlElement parse(XmlPullParser parser, XmlElement parent) {
        // The attribute is read from the element built here for the current tag, while the setter
        // is called on parent, so parent must be non-null whenever the attribute is present.
        XmlElement el = super.parse(parser, parent);

        if (hasValue(el)) {
            // The base getValue returns the attribute as a String, so the Boolean cases need a
            // subclass whose getValue returns a Boolean; otherwise the cast throws
            // ClassCastException. For example, a setBooleanBold handler reading "true" through the
            // base getValue stops at the cast.
            Object value = getValue(el);
            switch (fillMethod) {
                case setStyleId:
                    // Each case passes the value on unchanged apart from the cast, which must
                    // match the setter's parameter type in XmlElement.
                    parent.setStyleId((String) value);
                    break;
                case setFloatFontSize:
                    parent.setFloatFontSize((String) value);
                    break;
                case setFloatFontSizeBi:
                    parent.setFloatFontSizeBi((String) value);
                    break;
                case setBooleanBold:
                    parent.setBooleanBold((Boolean) value);
                    break;
                case setBooleanItalic:
                    parent.setBooleanItalic((Boolean) value);
                    break;
                case setStringUnderline:
                    parent.setStringUnderline((String) value);
                    break;
                case setStringHighlightColor:
                    parent.setStringHighlightColor((String) value);
                    break;
                case setStringFontColor:
                    parent.setStringFontColor((String) value);
                    break;
                case setBooleanCaps:
                    parent.setBooleanCaps((Boolean) value);
                    break;
                case setBooleanSmallCaps:
                    parent.setBooleanSmallCaps((Boolean) value);
                    break;
                case setBooleanStrike:
                    parent.setBooleanStrike((Boolean) value);
                    break;
                case setBooleanDoubleStrike:
                    parent.setBooleanDoubleStrike((Boolean) value);
                    break;
                case setBooleanOutline:
                    parent.setBooleanOutline((Boolean) value);
                    break;
                case setBooleanShadow:
                    parent.setBooleanShadow((Boolean) value);
                    break;
                case setBooleanEmboss:
                    parent.setBooleanEmboss((Boolean) value);
                    break;
                case setBooleanEngrave:
                    parent.setBooleanEngrave((Boolean) value);
                    break;
                case setBooleanVanish:
                    parent.setBooleanVanish((Boolean) value);
                    break;
                case setStringVerticalAlign:
                    parent.setStringVerticalAlign((String) value);
                    break;
                case setRtl:
                    parent.setRtl((Boolean) value);
                    break;
                // setBidi and setBidiBoolean reach the same setter name; the String cast here and
                // the Boolean cast below pick the setBidi(String) and setBidi(Boolean) overloads.
                case setBidi:
                    parent.setBidi((String) value);
                    break;
                case setStyleName:
                    parent.setStyleName((String) value);
                    break;
                case setAlignment:
                    parent.setAlignment((String) value);
                    break;
                case setVerticalAlignment:
                    parent.setVerticalAlignment((String) value);
                    break;
                case setKeepWithNext:
                    parent.setKeepWithNext((Boolean) value);
                    break;
                case setKeepLines:
                    parent.setKeepLines((Boolean) value);
                    break;
                case setPageBreakBefore:
                    parent.setPageBreakBefore((Boolean) value);
                    break;
                case setWidow:
                    parent.setWidow((Boolean) value);
                    break;
                case setMirrorIndents:
                    // setMirrorIndents takes a primitive boolean, so the Boolean is unboxed and a
                    // null value would throw NullPointerException.
                    parent.setMirrorIndents((Boolean) value);
                    break;
                case setAdjustRightInd:
                    parent.setAdjustRightInd((Boolean) value);
                    break;
                case setAutoSpaceDE:
                    parent.setAutoSpaceDE((Boolean) value);
                    break;
                case setAutoSpaceDN:
                    parent.setAutoSpaceDN((Boolean) value);
                    break;
                case setBidiBoolean:
                    parent.setBidi((Boolean) value);
                    break;
                case setCnfStyle:
                    parent.setCnfStyle((String) value);
                    break;
                case setContextualSpacing:
                    parent.setContextualSpacing((Boolean) value);
                    break;
                case setDivID:
                    parent.setDivID((String) value);
                    break;
                case setKinsoku:
                    parent.setKinsoku((Boolean) value);
                    break;
 
                case setOutlineLvl:
                    parent.setOutlineLvl((String) value);
                    break;
                case setOverflowPunct:
                    // As with setMirrorIndents, the parameter is a primitive boolean and the value
                    // is unboxed.
                    parent.setOverflowPunct((Boolean) value);
                    break;
                case setUiPriority:
                    parent.setUiPriority((String) value);
                    break;
                case setBasedOn:
                    parent.setBasedOn((String) value);
                    break;
                case setName:
                    parent.setName((String) value);
                    break;
                case setLink:
                    parent.setLink((String) value);
                    break;
                case setQFormat:
                    parent.setQFormat((Boolean) value);
                    break;
                case setAfterAutospacing:
                    parent.setAfterAutospacing((Boolean) value);
                    break;
                case setBeforeAutospacing:
                    parent.setBeforeAutospacing((Boolean) value);
                    break;



                default:
                    // Reached by FillMethod constants that have no case above; the value is then
                    // dropped and only an error is logged.
                    Log.error("XPOIFillReflectProcessor.parse: unknown method " + fillMethod);
            }
        }

        // Returns null whether or not a setter ran; the only effect of this handler is the change
        // made on parent.
        return null;
    }

    /**
     * Hook for the value passed to the setter; the default returns the raw attribute string.
     */
    protected Object getValue(XmlElement el) {
        return el.getAttribute(attributeName);
    }

    protected boolean hasValue(XmlElement el) {
        // When this is false, parse calls no setter and leaves parent unchanged.
        return el.hasAttribute(attributeName);
    }
}
