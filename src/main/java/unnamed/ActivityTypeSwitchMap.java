/*
 * Builds, once when the class loads, a table indexed by DocumentKind ordinal in which QW, QP and
 * QS get 1, 2 and 3. Each NoSuchFieldError is swallowed, so one absent constant cannot abort the
 * initializer.
 */
package unnamed;

/**
 * Maps each DocumentKind ordinal to a switch case number; unset ordinals stay 0.
 */
public final class ActivityTypeSwitchMap
{
    public static final int[] $SwitchMap$com$qo$android$quickcommon$OfficeActivity$Type = new int[DocumentKind.values().length];

    static {
        try {
            $SwitchMap$com$qo$android$quickcommon$OfficeActivity$Type[DocumentKind.QW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qo$android$quickcommon$OfficeActivity$Type[DocumentKind.QP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qo$android$quickcommon$OfficeActivity$Type[DocumentKind.QS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
