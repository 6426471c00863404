package unnamed;

/**
 * Writes the new label and address to the owner's cell, then notifies the optional callback.
 */
final class NewLinkApplier implements Runnable {
    private LineEndStyle owner;

     NewLinkApplier(LineEndStyle lineEndStyle) {
        this.owner = lineEndStyle;
    }

    private void applyLink() {
        // Only an empty string takes this branch. A null address is not equal to "" and goes on to
        // the next checks.
        if ("".equals(owner.newAddress)) {
            owner.cell.removeHyperlink(true);
        } else if (owner.hyperlink == null) {
            owner.cell.setHyperlink(owner.newLabel, owner.newAddress);
            // The fetched hyperlink is cached on the owner, so the next undo or redo edits it in
            // place.
            owner.hyperlink = owner.cell.getHyperlink();
        } else {
            owner.hyperlink.setAddress(owner.newAddress);
            owner.hyperlink.setLabel(owner.newLabel);
        }

        // Which value setters run depends on whether the label and the address are links according to
        // LinkHelper.
        if (!"".equals(owner.newAddress)) {
            if (!LinkHelper.getInstance().isLink(owner.newLabel)) {
                if (!LinkHelper.getInstance().isLink(owner.newAddress)) {
                    owner.cell.removeHyperlink(true);
                    owner.cell.setFormulaText(owner.newLabel);
                } else {
                    owner.cell.setStringValue(owner.newLabel);
                    owner.cell.setHyperlink(owner.newLabel, owner.newAddress);
                }
            } else {
                owner.cell.setFormulaText(owner.newLabel);
            }
        } else {
            owner.cell.setFormulaText(owner.newLabel);
        }

        // The callback is optional and runs only after every value is written.
        if (owner.callback != null) {
            owner.callback.refresh();
        }
    }

    @Override
    public final void run() {
        applyLink();
    }
}
