package com.qo.android.quickcommon;

/**
 * A document activity whose pages (or slides) the go-to dialog can move to.
 */
public interface INavigable {

    /** Goes to the page or slide number, counted from 1. */
    public void goTo(int number);

    /** 0 for pages, 1 for slides. */
    public int getNavigationType();

    public int getMaxNavigationNumber();

    public int getCurrentNumber();
}
