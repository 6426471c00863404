package unnamed;

/**
 * Told which item of a selector (QOSelectorView) was picked.
 */
public interface ItemSelectedListener {

    public void onItemSelected(int position);
}
