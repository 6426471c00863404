package com.lormelio.mx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.MxFile;
import com.qo.android.R;
import com.qo.android.Start;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Shared test input and waiting for the file manager's background requests. */
final class FmTesting {
    private FmTesting() {
    }

    /** The local storage root the file manager lists (Robolectric's external storage). */
    static File storage() {
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        return root;
    }

    static File dir(File parent, String name) {
        File d = new File(parent, name);
        d.mkdirs();
        return d;
    }

    static File write(File parent, String name, String text) throws IOException {
        File f = new File(parent, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return f;
    }

    /** A zip with a.txt at its root and b.txt in folder dir/. */
    static File zip(File parent, String name) throws IOException {
        File f = new File(parent, name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            out.putNextEntry(new ZipEntry("a.txt"));
            out.write("alpha".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
            out.putNextEntry(new ZipEntry("dir/b.txt"));
            out.write("beta".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        return f;
    }

    /** Drains the main looper until the condition holds (background requests post there). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not reached");
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        return controller.get();
    }

    /**
     * Opens a folder of the local storage as a user does: the launcher's first screen, Internal
     * storage, then each folder on the way. Returns the folder's list once it is filled.
     */
    static FileListActivity browse(File dir) throws Exception {
        Start.registeredToday(RuntimeEnvironment.getApplication());
        Activity first = Start.run(Start.startIntent(RuntimeEnvironment.getApplication()));
        list(first).click(first.getString(R.string.text_internal_storage));
        FileListActivity a = listed(Start.resume());
        for (Path name : storage().toPath().relativize(dir.toPath())) {
            list(a).click(name.toString());
            a = listed(Start.resume());
        }
        return a;
    }

    static FileListActivity listed(Activity activity) {
        FileListActivity a = (FileListActivity) activity;
        waitFor(() -> a.model.getCount() > 0 || ((TextView) a.findViewById(R.id.empty_file_list_textview))
                .getText().toString().equals(a.getString(R.string.text_file_list_directory_empty)));
        return a;
    }

    /** Ticks the check boxes of the named rows. */
    static void check(FileListActivity a, String... names) {
        for (String name : names) {
            waitFor(() -> list(a).row(name) != null);
            list(a).row(name).findViewById(R.id.file_marked).performClick();
        }
    }

    /** Taps an item of the list's action bar, which must be enabled. */
    static void tap(FileListActivity a, int id) {
        View item = a.mActionBar.getItemViewById(id);
        assertTrue(item.isEnabled());
        item.performClick();
    }

    static T_list list(Activity activity) {
        return new T_list((ListView) activity.findViewById(R.id.file_list));
    }

    /** The names shown by a file list. */
    static final class T_list {
        final ListView view;

        T_list(ListView view) {
            this.view = view;
        }

        List<String> names() {
            ListAdapter adapter = view.getAdapter();
            List<String> names = new ArrayList<String>();
            for (int i = 0; i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                names.add(item instanceof MxFile ? ((MxFile) item).getName()
                        : item instanceof FileSystemInfo ? ((FileSystemInfo) item).getName(view.getContext())
                        : String.valueOf(item));
            }
            return names;
        }

        int position(String name) {
            return names().indexOf(name);
        }

        /** The row that shows the name, or null while it is not laid out. */
        View row(String name) {
            return view.getChildAt(position(name) - view.getFirstVisiblePosition());
        }

        void click(String name) {
            int p = position(name);
            if (p < 0) {
                throw new AssertionError(name + " not in " + names());
            }
            view.performItemClick(row(name), p, p);
        }
    }

    static MxFile file(File f) {
        return new MxFile(f);
    }

    static Uri uri(File f) {
        return Uri.fromFile(f);
    }

    /** The latest message or question dialog still showing (progress dialogs aside), or null. */
    static AlertDialog shownDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d instanceof AlertDialog && d.isShowing() && !(d instanceof android.app.ProgressDialog)
                    && !(d instanceof ProgressBarDialog)) {
                return (AlertDialog) d;
            }
        }
        return null;
    }
}
