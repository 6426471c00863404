package com.lormelio.mx.tablet;

/**
 * The tablet lists' adapters over a BaseTabletFileListModel: the model, its change notice and the
 * selected row.
 */
public interface BaseTabletModelListAdapter {
    BaseTabletFileListModel getModel();

    void notifyFileListChanged();

    void setSelPosition(int position, boolean animated);
}
