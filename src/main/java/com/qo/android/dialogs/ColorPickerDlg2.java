package com.qo.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.qo.android.base.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorListener;
import unnamed.ColorPickerCallback;
import unnamed.ColorPickerListener;

/**
 * The colour picker dialog: a palette and the colours picked lately (kept for the application's
 * run, newest first). The colour picked goes to the listener, and the dialog closes.
 */
public class ColorPickerDlg2 {

    private static final int MAX_RECENT = 8;
    private static final List<Integer> recentColors = new ArrayList<Integer>();

    private final Dialog dialog;
    private final ColorListener listener;

    public ColorPickerDlg2(Context context, ColorListener listener, int color) {
        this(context, listener, color, context.getString(ResourceHelper.getStringId("pick_color")));
    }

    public ColorPickerDlg2(Context context, ColorListener listener, int color, String title) {
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId("color_view"), null);
        GridView palette = (GridView) view.findViewById(ResourceHelper.getViewId("color_gridview"));
        palette.setAdapter(new PaletteAdapter(new ColorPickerCallback(this, null)));
        GridView recent = (GridView) view.findViewById(ResourceHelper.getViewId("recent_color_gridview"));
        RecentColorsAdapter recentAdapter = new RecentColorsAdapter(new ArrayList<Integer>(recentColors));
        recentAdapter.setListener(new ColorPickerListener(this, recentAdapter));
        recent.setAdapter(recentAdapter);
        recent.setVisibility(recentColors.isEmpty() ? View.GONE : View.VISIBLE);
        dialog = new Dialog(context);
        dialog.setTitle(title);
        dialog.setContentView(view);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** A colour of the recent list was picked. */
    public void onColorPicked(int color, int position) {
        remember(color);
        listener.onColorPicked(color);
    }

    /** A colour of the palette was picked. */
    public static void selectColor(ColorPickerDlg2 dialog, int color) {
        dialog.remember(color);
        dialog.listener.onColorPicked(color);
        dialog.dismiss();
    }

    /** A colour was set in a colour view of the dialog. */
    public static void onColorSelected(ColorPickerDlg2 dialog, int color) {
        selectColor(dialog, color);
    }

    private void remember(int color) {
        synchronized (recentColors) {
            recentColors.remove(Integer.valueOf(color));
            recentColors.add(0, Integer.valueOf(color));
            while (recentColors.size() > MAX_RECENT) {
                recentColors.remove(recentColors.size() - 1);
            }
        }
    }
}
