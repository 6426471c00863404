package unnamed;

import java.util.Locale;

/**
 * Bold, italic and shadow each have a boxed getter and a primitive is-method. Only the boxed form
 * can return null, so a caller that must detect a missing value has to use it. The bidi setter
 * pairs with isRtl. The plain, Fe, Other and Bi font names are separate slots. TextConverter fills
 * the first three with the same font and leaves Bi unset. setShading takes a ShadingElement, but
 * getShading returns a ShadingAttributes. The Integer and Boolean setters accept null by type.
 */
public interface CharacterProperties2 {

    public abstract void setBooleanBold(boolean val);

    public abstract Boolean getBooleanBold();

    public abstract boolean isBooleanBold();

    public abstract void setBooleanItalic(boolean val);

    public abstract Boolean getBooleanItalic();

    public abstract boolean isBooleanItalic();

    public abstract void setBooleanCaps(boolean val);

    public abstract boolean isBooleanCaps();

    public abstract void setBooleanSmallCaps(boolean val);

    public abstract boolean isBooleanSmallCaps();

    public abstract void setBooleanStrike(boolean val);

    public abstract boolean isBooleanStrike();

    public abstract void setBooleanDoubleStrike(boolean val);

    public abstract boolean isBooleanDoubleStrike();

    public abstract void setBooleanShadow(boolean val);

    public abstract Boolean getBooleanShadow();

    public abstract boolean isBooleanShadow();

    public abstract void setBooleanOutline(boolean val);

    public abstract boolean isBooleanOutline();

    public abstract void setBooleanEmboss(boolean val);

    public abstract boolean isBooleanEmboss();

    public abstract void setBooleanEngrave(boolean val);

    public abstract boolean isBooleanEngrave();

    public abstract void setBooleanVanish(boolean val);

    public abstract boolean isBooleanVanish();

    public abstract void setBooleanBidi(boolean val);

    public abstract boolean isRtl();

    public abstract void setFloatFontSize(float val);

    public abstract float getFloatFontSize();

    public abstract void setStringFontName(String name);

    public abstract String getStringFontName();

    public abstract void setFcObj(Integer i);

    public abstract void setStringFontColor(String s);

    public abstract String getStringFontColor();

    public abstract void setStringUnderline(String s);

    public abstract String getStringUnderline();

    public abstract void setSpacing(Integer i);

    public abstract Integer getSpacing();

    public abstract void setFloatFontSizeBi(float val);

    public abstract float getFloatFontSizeBi();

    public abstract void setStringFontNameBi(String name);

    public abstract String getStringFontNameBi();

    public abstract void setStringFontNameOther(String name);

    public abstract String getStringFontNameOther();

    public abstract void setStringFontNameFe(String val);

    public abstract String getStringFontNameFe();

    public abstract Locale getLocale();

    public abstract Locale getLocaleBidi();

    public abstract Locale getLocaleEastAsia();

    public abstract void setFOle2(Boolean o);

    public abstract void setStringHighlightColor(String color);

    public abstract String getStringHighlightColor();

    public abstract void setStyleId(String id);

    public abstract String getStyleId();

    public abstract void setShading(ShadingElement shadingElement);

    public abstract ShadingAttributes getShading();

    public abstract void setFcPic(Integer fcPic);

    public abstract void setData(Boolean data);

    public abstract void setFObj(Boolean fObj);

    public abstract void setFSpec(Boolean fSpec);

    public abstract void setStringVerticalAlign(String s);

    public abstract String getStringVerticalAlign();
}
