package com.lormelio.mx.home_screen;

/**
 * One cell of a home screen grid: its label and icon resources.
 */
public class ItemHolder {
    public final int strId;
    public final int drawableId;

    public ItemHolder(int strId, int drawableId) {
        this.strId = strId;
        this.drawableId = drawableId;
    }
}
