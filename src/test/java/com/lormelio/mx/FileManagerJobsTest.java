package com.lormelio.mx;

import static com.lormelio.mx.FmTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.recentdocs.RecentDocumentsFileSystem;
import com.lormelio.mx.engine.remote.Account;
import com.lormelio.mx.engine.remote.ServerData;
import com.lormelio.mx.engine.remote.Service;
import com.lormelio.mx.registration.RegistrationActivity;
import com.lormelio.mx.stub.MxServiceStub;
import com.qo.android.R;
import com.qo.android.Start;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.GridSizeProvider;

/**
 * The file manager's jobs, each run through its activities as the program joins them, on folders
 * and files made here in the local storage.
 */
@RunWith(RobolectricTestRunner.class)
public class FileManagerJobsTest {
    private File root;
    private MxApplication app;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        root = storage();
        app = (MxApplication) RuntimeEnvironment.getApplication();
        // The application was made before the storage was mounted: its sources are read again.
        app.getEngine().updateSources();
        System.clearProperty(ServerData.SERVER_PROPERTY);
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerData.SERVER_PROPERTY);
    }

    private static List<String> fsNames(Activity a) {
        ListView view = (ListView) a.findViewById(R.id.file_list);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            names.add(((FileSystemInfo) view.getAdapter().getItem(i)).getName(a));
        }
        return names;
    }

    private static Intent nextStarted(Activity a) {
        ShadowActivity shadow = shadowOf(a);
        ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
        // startActivityForResult is recorded among the plain starts too: taken from both lists, so
        // the next run of the start does not start it again.
        Intent started = shadow.getNextStartedActivity();
        return forResult != null ? forResult.intent : started;
    }

    private static String read(InputStream in) throws Exception {
        try (InputStream i = in) {
            return new String(i.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The first screen lists the local storage and the recent documents. */
    @Test
    public void firstScreenListsStorages() {
        Activity a = start(FileSystemListActivity.class, new Intent(Intent.ACTION_MAIN));
        List<String> names = fsNames(a);
        assertTrue(names.toString(), names.contains(a.getString(R.string.text_internal_storage))
                || names.contains(a.getString(R.string.text_sd_card)));
        assertTrue(names.toString(), names.contains(a.getString(R.string.text_recent_docs)));
    }

    /** A folder, a zip archive as a folder, and an empty folder's text. */
    @Test
    public void browsesFolderArchiveAndEmptyFolder() throws Exception {
        File docs = dir(root, "docs");
        write(docs, "a.txt", "hello");
        dir(docs, "sub");
        zip(docs, "pack.zip");
        FileListActivity a = browse(docs);
        assertEquals(List.of("sub", "a.txt", "pack.zip"), list(a).names());

        FileListActivity z = browse(new File(docs, "pack.zip"));
        assertEquals(List.of("dir", "a.txt"), list(z).names());

        FileListActivity e = browse(dir(root, "empty"));
        TextView empty = (TextView) e.findViewById(R.id.empty_file_list_textview);
        assertEquals(e.getString(R.string.text_file_list_directory_empty), empty.getText().toString());
        assertTrue(empty.isShown());
    }

    /** Opening hands a content URI to the dispatcher and records a recent document. */
    @Test
    public void opensFileThroughProviderAndRecordsRecent() throws Exception {
        File docs = dir(root, "open");
        write(docs, "note.txt", "hello viewer");
        FileListActivity list = browse(docs);
        list(list).click("note.txt");
        Intent openIntent = nextStarted(list);
        assertEquals(OpenActivity.class.getName(), openIntent.getComponent().getClassName());

        Activity open = start(OpenActivity.class, openIntent);
        Intent[] view = new Intent[1];
        waitFor(() -> (view[0] = shadowOf(open).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        assertEquals("com.qo.android.lormelio.LormelioDispatcher", view[0].getComponent().getClassName());
        Uri data = view[0].getData();
        assertEquals("content", data.getScheme());
        assertEquals("com.lormelio.mx.oemv", data.getAuthority());
        assertEquals("hello viewer", read(app.getContentResolver().openInputStream(data)));

        // Recent documents, opened from the first screen as the launcher starts it: listed, then
        // cleared from their list's menu.
        FileSystemListActivity fs = start(FileSystemListActivity.class,
                new Intent(Intent.ACTION_MAIN).putExtra("app_name_index", -1));
        fs.openFileSystem(fsNames(fs).indexOf(fs.getString(R.string.text_recent_docs)));
        FileListActivity r = start(FileListActivity.class, nextStarted(fs));
        waitFor(() -> r.model.getCount() > 0);
        assertEquals(List.of("note.txt"), list(r).names());
        r.onToolboxItemClicked(R.id.menu_item_clear_recent);
        waitFor(() -> r.model.getCount() == 0);
        assertEquals(0, app.getRecentFiles().get().length);
    }

    /** Two checked files are copied; paste asks what to do when the target exists. */
    @Test
    public void pasteOverwritesAfterAskingAndRefusesFolderIntoItself() throws Exception {
        File src = dir(root, "src");
        File dst = dir(root, "dst");
        File a = write(src, "a.txt", "new text");
        write(dst, "a.txt", "old");
        write(src, "b.txt", "bee");
        FileListActivity from = browse(src);
        check(from, "a.txt", "b.txt");
        tap(from, R.id.menu_item_copy_multiple_selection);

        tap(browse(dst), R.id.menu_item_paste);
        PasteActivity p = (PasteActivity) Start.resume();
        AlertDialog[] ask = new AlertDialog[1];
        waitFor(() -> (ask[0] = shownDialog()) != null && ask[0].getButton(DialogInterface.BUTTON_POSITIVE) != null
                && ask[0].getButton(DialogInterface.BUTTON_POSITIVE).getText().toString()
                        .equals(p.getString(R.string.button_overwrite)));
        assertNotNull(ask[0].getButton(DialogInterface.BUTTON_NEUTRAL)); // skip, as two files are pasted
        ask[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(p::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        assertEquals("new text", Files.readString(new File(dst, "a.txt").toPath()));
        assertEquals("bee", Files.readString(new File(dst, "b.txt").toPath()));
        assertTrue(new File(src, "a.txt").exists());
        // The progress dialog counted the bytes of both files.
        ProgressBarDialog progress = null;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressBarDialog) {
                progress = (ProgressBarDialog) d;
            }
        }
        assertEquals(a.length() + 3, progress.getMax());

        // A folder pasted into its own subfolder is refused.
        File inner = dir(src, "inner");
        app.getClipboard().cut(uri(root), new MxFile[] {file(src)});
        PasteActivity q = start(PasteActivity.class,
                new Intent(app, PasteActivity.class).putExtra("destination", uri(inner).toString()));
        AlertDialog[] err = new AlertDialog[1];
        waitFor(() -> (err[0] = shownDialog()) != null && err[0] != ask[0]);
        TextView message = (TextView) err[0].findViewById(android.R.id.message);
        assertEquals(q.getString(R.string.error_could_not_copy_move_folder_into_itself),
                message.getText().toString());
        assertTrue(new File(src, "a.txt").exists());
    }

    /** Skip on a folder that the target already holds leaves that folder as it is. */
    @Test
    public void pasteSkipsExistingFolder() throws Exception {
        File src = dir(root, "skipsrc");
        File dst = dir(root, "skipdst");
        write(dir(src, "f"), "x.txt", "in folder");
        write(src, "b.txt", "bee");
        dir(dst, "f");
        FileListActivity from = browse(src);
        check(from, "f", "b.txt");
        tap(from, R.id.menu_item_copy_multiple_selection);

        tap(browse(dst), R.id.menu_item_paste);
        PasteActivity p = (PasteActivity) Start.resume();
        AlertDialog[] ask = new AlertDialog[1];
        waitFor(() -> (ask[0] = shownDialog()) != null && ask[0].getButton(DialogInterface.BUTTON_NEUTRAL) != null);
        ask[0].getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(p::isFinishing);
        assertEquals("bee", Files.readString(new File(dst, "b.txt").toPath()));
        assertFalse(new File(dst, "f/x.txt").exists());
    }

    /** Cut and paste moves the file. */
    @Test
    public void cutAndPasteMoves() throws Exception {
        File src = dir(root, "from");
        File dst = dir(root, "to");
        File a = write(src, "m.txt", "moving");
        FileListActivity list = browse(src);
        check(list, "m.txt");
        tap(list, R.id.menu_item_cut_multiple_selection);
        assertTrue(app.getClipboard().filesWereCut());

        tap(browse(dst), R.id.menu_item_paste);
        Start.resume();
        waitFor(() -> !a.exists());
        assertEquals("moving", Files.readString(new File(dst, "m.txt").toPath()));
    }

    /** The checked file and folder are deleted after the confirmation. */
    @Test
    public void deletesCheckedFiles() throws Exception {
        File d = dir(root, "del");
        write(d, "one.txt", "1");
        write(d, "two.txt", "2");
        write(dir(d, "three"), "inside.txt", "3");
        FileListActivity list = browse(d);
        check(list, "two.txt", "three");
        tap(list, R.id.menu_item_delete_multiple_selection);
        DeleteActivity del = (DeleteActivity) Start.resume();
        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(del::isFinishing);
        assertEquals(List.of("one.txt"), List.of(d.list()));
    }

    private RenameActivity rename(File f, String newName) {
        RenameActivity r = start(RenameActivity.class, new Intent(app, RenameActivity.class).putExtra("file", file(f)));
        ((EditText) r.findViewById(R.id.file_name)).setText(newName);
        return r;
    }

    /** Rename, and the names it refuses. */
    @Test
    public void renamesAndRefusesBadNames() throws Exception {
        File d = dir(root, "ren");
        File f = write(d, "old.txt", "x");
        write(d, "taken.txt", "y");

        assertFalse(rename(f, "  ").findViewById(R.id.file_name_editor_ok_button).isEnabled());

        RenameActivity bad = rename(f, "a:b.txt");
        bad.findViewById(R.id.file_name_editor_ok_button).performClick();
        waitFor(() -> shownDialog() != null);
        assertEquals(bad.getString(R.string.error_name_contains_invalid_character, ":"),
                ((TextView) shownDialog().findViewById(android.R.id.message)).getText().toString());
        shownDialog().dismiss();

        RenameActivity taken = rename(f, "taken.txt");
        taken.findViewById(R.id.file_name_editor_ok_button).performClick();
        waitFor(() -> shownDialog() != null);
        assertEquals(taken.getString(R.string.error_file_already_exists_format, "taken.txt"),
                ((TextView) shownDialog().findViewById(android.R.id.message)).getText().toString());
        shownDialog().dismiss();
        assertTrue(f.exists());

        RenameActivity ok = rename(f, "new.txt");
        ok.findViewById(R.id.file_name_editor_ok_button).performClick();
        waitFor(ok::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(ok).getResultCode());
        assertFalse(f.exists());
        assertTrue(new File(d, "new.txt").exists());
    }

    /** Create a folder, with the same checks. */
    @Test
    public void createsFolderAndRefusesBadNames() throws Exception {
        File d = dir(root, "mk");
        dir(d, "exists");
        String[] names = {"bad|name", "exists", "made"};
        for (String name : names) {
            CreateFolderActivity c = start(CreateFolderActivity.class,
                    new Intent(app, CreateFolderActivity.class).setData(uri(d)));
            Button ok = (Button) c.findViewById(R.id.file_name_editor_ok_button);
            assertFalse(ok.isEnabled());
            ((EditText) c.findViewById(R.id.file_name)).setText(name);
            ok.performClick();
            if (name.equals("made")) {
                waitFor(c::isFinishing);
            } else {
                waitFor(() -> shownDialog() != null);
                shownDialog().dismiss();
            }
        }
        assertTrue(new File(d, "made").isDirectory());
        assertFalse(new File(d, "bad|name").exists());
    }

    /** The checked file and folder are put into a zip archive from the action bar. */
    @Test
    public void createsZipArchiveOfSelection() throws Exception {
        File d = dir(root, "arc");
        write(d, "a.txt", "alpha");
        write(dir(d, "sub"), "b.txt", "beta");
        FileListActivity list = browse(d);
        check(list, "a.txt", "sub");
        tap(list, R.id.menu_item_create_archive);
        CreateArchiveActivity c = (CreateArchiveActivity) Start.resume();
        ((EditText) c.findViewById(R.id.file_name)).setText("both.zip");
        c.findViewById(R.id.file_name_editor_ok_button).performClick();
        waitFor(c::isFinishing);
        List<String> entries = new ArrayList<String>();
        try (ZipFile z = new ZipFile(new File(d, "both.zip"))) {
            z.stream().forEach(e -> entries.add(e.getName()));
        }
        Collections.sort(entries);
        assertTrue(entries.toString(), entries.contains("a.txt") && entries.contains("sub/b.txt"));
    }

    /** Sorting by size is offered, kept in the preferences and used by the next listing. */
    @Test
    public void sortsBySizeAndKeepsIt() throws Exception {
        File d = dir(root, "sort");
        write(d, "a.txt", "aaaaaaaaaa");
        write(d, "b.txt", "b");
        write(d, "c.txt", "ccccc");
        FileListActivity list = browse(d);
        assertEquals(List.of("a.txt", "b.txt", "c.txt"), list(list).names());
        list.onToolboxItemClicked(R.id.menu_item_file_sort);
        Intent intent = nextStarted(list);
        SortFilesActivity sort = start(SortFilesActivity.class, intent);
        ListView choices = sort.getListView();
        int size = -1;
        for (int i = 0; i < choices.getCount(); i++) {
            if (sort.getString(R.string.list_item_sort_size).equals(choices.getItemAtPosition(i))) {
                size = i;
            }
        }
        choices.performItemClick(null, size, size);
        assertEquals(FileListModel.SortBy.SIZE, shadowOf(sort).getResultIntent().getSerializableExtra("sort_order"));
        SharedPreferences prefs = GridSizeProvider.getPreferences(app, "MXPreferences");
        assertEquals("SIZE", prefs.getString(SortFilesActivity.SETTINGS_KEY_SORT_BY, null));

        FileListActivity again = browse(d);
        assertEquals(List.of("b.txt", "c.txt", "a.txt"), list(again).names());
    }

    /** The properties of the selected file. */
    @Test
    public void showsFileProperties() throws Exception {
        File d = dir(root, "prop");
        write(d, "p.txt", "12345".repeat(820));
        FileListActivity list = browse(d);
        TextView rowSize = (TextView) list(list).row("p.txt").findViewById(R.id.file_size);
        assertEquals("4.00 KB", rowSize.getText().toString());
        list.model.setItemChecked(0, true);
        list.onToolboxItemClicked(R.id.menu_item_file_properties);
        Intent intent = nextStarted(list);
        assertEquals(FilePropertiesActivity.class.getName(), intent.getComponent().getClassName());
        FilePropertiesActivity props = start(FilePropertiesActivity.class, intent);
        assertEquals("p.txt", props.getTitle().toString());
        android.view.ViewGroup rows = (android.view.ViewGroup) props.findViewById(R.id.dlg_miscellaneous_file_properties);
        TextView label = (TextView) rows.getChildAt(0).findViewById(R.id.dlg_properties_field_name);
        TextView value = (TextView) rows.getChildAt(0).findViewById(R.id.dlg_properties_field_value);
        assertEquals("Size:", label.getText().toString());
        assertEquals("4.00 KB", value.getText().toString());
        TextView modified = (TextView) rows.getChildAt(1).findViewById(R.id.dlg_properties_field_name);
        assertEquals("Last modified:", modified.getText().toString());
    }

    /** Sending one and then several local files as e-mail attachments. */
    @Test
    public void sendsFilesAsAttachments() throws Exception {
        File d = dir(root, "send");
        File a = write(d, "a.txt", "first");
        File b = write(d, "b.txt", "second");
        FileListActivity list = browse(d);
        list.model.setItemChecked(list.model.getItemPosition(uri(a)), true);
        list.onToolboxItemClicked(R.id.menu_item_send_multiple_selection);
        SendAttachmentActivity one = start(SendAttachmentActivity.class, nextStarted(list));
        Intent sent = shadowOf(one).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("first", read(app.getContentResolver().openInputStream(stream)));
        // Local files go out by their own URI, so the copy's progress dialog (remote files only)
        // is not shown here; its titles are read as the activity gives them to it.
        assertEquals("Preparing files", one.getString(R.string.tbl_preparing_files));
        assertEquals("Preparing a.txt", one.getString(R.string.tbl_preparing_file_to_send, "a.txt"));

        list.model.setItemChecked(list.model.getItemPosition(uri(b)), true);
        list.onToolboxItemClicked(R.id.menu_item_send_multiple_selection);
        SendAttachmentActivity two = start(SendAttachmentActivity.class, nextStarted(list));
        sent = shadowOf(two).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        List<String> texts = new ArrayList<String>();
        for (Object u : sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            texts.add(read(app.getContentResolver().openInputStream((Uri) u)));
        }
        Collections.sort(texts);
        assertEquals(List.of("first", "second"), texts);
    }

    /** Another app picks a file; a viewer saves back into a file. */
    @Test
    public void picksFileForAnotherAppAndSavesFromViewer() throws Exception {
        File d = dir(root, "pick");
        write(d, "p.txt", "picked");
        FileListActivity list = start(FileListActivity.class, new Intent(Intent.ACTION_PICK, uri(d)));
        waitFor(() -> list.model.getCount() > 0);
        list(list).click("p.txt");
        Intent pick = nextStarted(list);
        assertEquals(PickActivity.class.getName(), pick.getComponent().getClassName());
        PickActivity p = start(PickActivity.class, pick);
        waitFor(p::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        Uri picked = shadowOf(p).getResultIntent().getData();
        assertEquals("picked", read(app.getContentResolver().openInputStream(picked)));

        File target = write(d, "saved.txt", "before");
        File edited = write(dir(root, "tmp"), "edited.txt", "after edit");
        Intent save = new Intent(app, SaveFileActivity.class)
                .putExtra("com.lormelio.android.SourceUri", uri(edited).toString())
                .putExtra("com.lormelio.android.DestinationUri", uri(target).toString())
                .putExtra("com.lormelio.android.DestinationMimeType", "text/plain");
        SaveFileActivity s = start(SaveFileActivity.class, save);
        waitFor(s::isFinishing);
        assertEquals("after edit", Files.readString(target.toPath()));
    }

    /** A viewer's "save as" goes through the save-as list into SaveFileAsActivity. */
    @Test
    public void savesAsFromViewer() throws Exception {
        File d = dir(root, "saveas");
        File source = write(dir(root, "work"), "doc.txt", "saved as");
        Intent intent = new Intent("com.lormelio.action.SAVE_FILE_AS", uri(d))
                .putExtra("com.lormelio.android.SourceUri", uri(source).toString())
                .putExtra("com.lormelio.android.OriginalFileName", "doc.txt")
                .putExtra("com.lormelio.android.DestinationMimeType", "text/plain");
        FileListActivity list = start(FileListActivity.class, intent);
        ((EditText) list.findViewById(R.id.fs_save_file_as_edit_box)).setText("copy.txt");
        list.findViewById(R.id.button_save_file_as).performClick();
        Intent save = nextStarted(list);
        assertEquals(SaveFileAsActivity.class.getName(), save.getComponent().getClassName());
        SaveFileAsActivity s = start(SaveFileAsActivity.class, save);
        waitFor(s::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertEquals("saved as", Files.readString(new File(d, "copy.txt").toPath()));
    }

    /** The first screen asks the service for its list and updates the accounts. */
    @Test
    public void serviceListUpdatesAccounts() throws Exception {
        Service old = new Service("box", new JSONObject().put("name", "Box (old)").put("index", 1));
        app.getAccountManager().addAccount(new Account(old, new String[] {"me@example.org", ""},
                Uri.parse("mx://box/")));
        app.getEngine().updateSources();
        MxServiceStub stub = MxServiceStub.start(0, java.util.Map.of("box",
                new JSONObject().put("name", "Box").put("index", 1).put("available", true).toString()));
        try {
            System.setProperty(ServerData.SERVER_PROPERTY, stub.getAddress());
            assertEquals("Box (old)", app.getAccountManager().getAccountList()[0].getService().getName());
            FileSystemListActivity a = start(FileSystemListActivity.class, new Intent(Intent.ACTION_MAIN));
            waitFor(() -> fsNames(a).contains("Box"));
            assertEquals(1, stub.getRequestCount());
            assertEquals("Box", app.getAccountManager().getAccountList()[0].getService().getName());
            assertNull(a.serviceListRequest);
        } finally {
            stub.stop();
        }
    }

    /** Signing in again sends the password in the request's body, not in its address. */
    @Test
    public void signInSendsPasswordInBody() throws Exception {
        List<String> seen = Collections.synchronizedList(new ArrayList<String>());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            seen.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " "
                    + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "{\"token\":\"t1\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            System.setProperty(ServerData.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
            RegistrationActivity r = start(RegistrationActivity.class, new Intent());
            ViewGroup form = (ViewGroup) ((ViewGroup) r.findViewById(android.R.id.content)).getChildAt(0);
            ((EditText) form.getChildAt(0)).setText("me@example.org");
            ((EditText) form.getChildAt(1)).setText("secret");
            form.getChildAt(2).performClick();
            waitFor(r::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
            assertEquals(List.of("POST /mx/login user=me%40example.org&password=secret"), seen);
        } finally {
            server.stop(0);
        }
    }

    /** No service: the error path leaves the list as it was. */
    @Test
    public void serviceListWithoutServerKeepsList() {
        FileSystemListActivity a = start(FileSystemListActivity.class, new Intent(Intent.ACTION_MAIN));
        List<String> before = fsNames(a);
        waitFor(() -> a.serviceListRequest == null);
        assertEquals(before, fsNames(a));
    }

    /** About and Help from the list's info menu; SD card removal refreshes the lists. */
    @Test
    public void aboutHelpAndStorageRemoval() throws Exception {
        File d = dir(root, "about");
        FileListActivity list = browse(d);
        list.onToolboxItemClicked(R.id.menu_item_about);
        AlertDialog about = shownDialog();
        assertNotNull(about);
        assertNotNull(about.findViewById(R.id.about_url));
        about.dismiss();
        list.onToolboxItemClicked(13);
        Intent help = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertTrue(help.getData().toString().startsWith(list.getString(R.string.help_url)));

        FileSystemListActivity fs = start(FileSystemListActivity.class, new Intent(Intent.ACTION_MAIN));
        String storage = fsNames(fs).get(0);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, uri(root)));
        waitFor(() -> !fsNames(fs).contains(storage));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, uri(root)));
        waitFor(() -> fsNames(fs).contains(storage));
    }
}
