/*
 * Operations a search dialog exposes: show and dismiss, button visibility, state reset, and an int
 * type.
 */
package unnamed;

public interface SearchDialog {
    abstract void dismiss();

    abstract void hideButtons();

    abstract void resetState();

    abstract void setType(int searchDialogType);

    abstract void show();

    abstract void showButtons();

    abstract boolean isPopupShowing();

    abstract int getType();
}
