package com.lormelio.mx.engine.recentdocs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.qo.android.R;
import com.lormelio.mx.engine.FileInfo;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.Meeting;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.OpenFileResult;
import com.lormelio.mx.engine.ProgressListener;
import com.lormelio.mx.engine.SearchListener;
import com.lormelio.mx.engine.remote.Account;

import java.io.InputStream;
import java.util.Date;
import java.util.EnumSet;

public class RecentDocumentsFileSystem implements FileSystem {
    public static final String SCHEME = "recent";
    public static final Uri ROOT_URI = Uri.parse(SCHEME + "://root/");
    private final Context context;
    private final RecentFiles recentFiles;

    public RecentDocumentsFileSystem(Context context, RecentFiles recentFiles) {
        this.context = context;
        this.recentFiles = recentFiles;
    }

    public static boolean isRecentDocumentsFolder(Uri uri) {
        return uri != null && uri.toString().startsWith(ROOT_URI.toString());
    }

    @Override
    public boolean handlesUri(Uri uri) {
        return uri.toString().startsWith(ROOT_URI.toString());
    }

    @Override
    public String getName() {
        return context.getString(R.string.text_recent_docs);
    }

    @Override
    public Uri getRoot() {
        return ROOT_URI;
    }

    @Override
    public Account getAccount() {
        return null;
    }

    @Override
    public int getIconResourceId() {
        // Returns -1 instead of a resource id; the icon is available as a decoded bitmap from
        // requestIcon.
        return -1;
    }

    @Override
    public Bitmap requestIcon() {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.recent_documents);
    }

    @Override
    public MxFile[] requestChildren(Uri uri) {
        // The local-file pass runs before the read so that missing files are not listed and
        // modification dates are current. Each call queries the provider and may write to it.
        recentFiles.updateLocalFiles();
        return recentFiles.get();
    }

    @Override
    public EnumSet<Capability> getCapabilities(Uri uri) {
        // Empty for every item, so nothing may be modified through this file system.
        return EnumSet.noneOf(Capability.class);
    }

    @Override
    public EnumSet<Capability> getContainerCapabilities(Uri uri) {
        // The same empty set applies to containers, including the root.
        return EnumSet.noneOf(Capability.class);
    }

    @Override
    public Uri createFolder(Uri parentUri, String folderName, Date modified, boolean shouldCreateEmptyFile) {
        throw new UnsupportedOperationException("RecentDocumentsFileSystem does not support folder creation.");
    }

    @Override
    public void delete(Uri uri, String eTag) {
        throw new UnsupportedOperationException("RecentDocumentsFileSystem does not support delete.");
    }

    @Override
    public void delete(MxFile entry) {
        throw new UnsupportedOperationException("RecentDocumentsFileSystem does not support delete.");
    }

    @Override
    public FileSystemInfo getInfo() {
        // Built from the same name resource and root as getName and getRoot, with the null account
        // from getAccount.
        return new FileSystemInfo(R.string.text_recent_docs, getRoot(), getAccount());
    }

    @Override
    public MxEngine.RenameResult rename(Uri uri, String newName, boolean overwrite) {
        throw new UnsupportedOperationException("RecentDocumentsFileSystem does not support rename.");
    }

    @Override
    public Uri replaceFile(Uri uri, FileInfo oldMetadata, InputStream newData,
            ProgressListener listener) {
        throw new UnsupportedOperationException("RecentDocumentsFileSystem does not supprot file replacing.");
    }

    @Override
    public void share(Context context, Uri parentFolder, String personalNote, String subject,
            String senderEmail, Meeting meeting, String nameOfFolder,
            MxFile[] contentToShare) {
        throw new UnsupportedOperationException("RecentDocumentsFileSystem does not support sharing.");
    }

    @Override
    public OpenFileResult openFile(MxFile entry, ProgressListener progressListener) {
        // Recent entries cannot be opened through this file system; openFile always throws.
        throw new UnsupportedOperationException("RecentDocumentsFileSystem does not support #openFile(FileInfo)");
    }

    @Override
    public void createArchive(MxFile[] entriesToAdd, Uri archiveFolder, String archiveName,
            ProgressListener progressListener) {
        throw new UnsupportedOperationException("RecentDocumentsFileSystem does not support creating archive");
    }

    /**
     * There is nothing to clear, because requestChildren reads the provider afresh on every call
     * and no listing is kept here.
     */
    @Override
    public void clearListingCache(Uri uri) {
    }

    @Override
    public void doSearch(Uri uri, String text, SearchListener responseListener) {
        throw new UnsupportedOperationException("RecentDocumentsFileSystem does not support search.");
    }

    @Override
    public Bitmap getThumbnail(MxFile entry, int maxWidth, int maxHeight) {
        throw new UnsupportedOperationException("RecentDocumentsFileSystem does not support getFileIcon");
    }

    @Override
    public boolean canRequestChildren(MxFile entry) {
        // Entries listed here are never treated as folders to browse into.
        return false;
    }

    @Override
    public Uri createFile(Uri parentUri, FileInfo fileInfo, InputStream inputStream, boolean mustNotExist, ProgressListener listener, boolean convert) {
        throw new UnsupportedOperationException("RecentDocumentsFileSystem does not support createFile.");
    }

    @Override
    public void copyTo(MxFile entryToCopy, Uri targetUri, FileSystem targetFileSystem, boolean mustCreateNewFile, boolean mustNotExistOnServer, ProgressListener listener) {
        throw new UnsupportedOperationException("RecentDocumentsFileSystem does not support copyTo.");
    }

    @Override
    public Uri getParent(Uri uri) {
        // The root has no parent, and null is returned for any uri.
        return null;
    }

    @Override
    public boolean fileExists(Uri uri) {
        // Throws instead of reporting false, so the existence of a listed file cannot be checked
        // through this file system.
        throw new UnsupportedOperationException("RecentDocumentsFileSystem does not support doesFileExist.");
    }


}
