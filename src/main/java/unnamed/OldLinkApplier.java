package unnamed;

/**
 * Same steps as NewLinkApplier, but it writes the old label and address.
 */
final class OldLinkApplier implements Runnable {
    private LineEndStyle owner;

     OldLinkApplier(LineEndStyle lineEndStyle) {
        this.owner = lineEndStyle;
    }

    private void applyLink() {
        // Only an empty string takes this branch. Null goes on to the hyperlink checks.
        if ("".equals(owner.oldAddress)) {
            owner.cell.removeHyperlink(true);
        } else if (owner.hyperlink == null) {
            owner.cell.setHyperlink(owner.oldLabel, owner.oldAddress);
            // The hyperlink is cached on the owner and shared with NewLinkApplier, so later runs update
            // it in place.
            owner.hyperlink = owner.cell.getHyperlink();
        } else {
            owner.hyperlink.setAddress(owner.oldAddress);
            owner.hyperlink.setLabel(owner.oldLabel);
        }

        // What is written next depends on whether the old label and address are links according to
        // LinkHelper.
        if (!"".equals(owner.oldAddress)) {
            if (!LinkHelper.getInstance().isLink(owner.oldLabel)) {
                if (!LinkHelper.getInstance().isLink(owner.oldAddress)) {
                    owner.cell.removeHyperlink(true);
                    owner.cell.setFormulaText(owner.oldLabel);
                } else {
                    owner.cell.setStringValue(owner.oldLabel);
                }
            } else {
                owner.cell.setFormulaText(owner.oldLabel);
            }
        } else {
            owner.cell.setFormulaText(owner.oldLabel);
        }

        // The callback is optional and runs after the cell is updated.
        if (owner.callback != null) {
            owner.callback.refresh();
        }
    }

    @Override
    public final void run() {
        applyLink();
    }
}
