/*
 * Holds four flags telling which parts a data label shows; each starts false and is set directly
 * through its public field.
 */
package unnamed;

public final class DataLabelProperties implements DataLabelOptions {

    public boolean showValue = false;
    public boolean showPercentage = false;
    public boolean showCategoryName = false;
    public boolean showSeriesName = false;

    @Override
    public final boolean isShowCategoryName() {
        return this.showCategoryName;
    }

    @Override
    public final boolean isShowPercentage() {
        return this.showPercentage;
    }

    @Override
    public final boolean isShowSeriesName() {
        return this.showSeriesName;
    }

    @Override
    public final boolean isShowValue() {
        return this.showValue;
    }
}
