package com.lormelio.mx;

import android.net.Uri;

import com.lormelio.mx.engine.MxFile;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Remembers the listings of remote folders, and so which folder holds each listed file, until a
 * change to the folder drops them.
 */
public class FolderCache {
    private final Map<String, MxFile[]> listings = new HashMap<String, MxFile[]>();
    private final Map<String, Uri> parents = new HashMap<String, Uri>();

    public synchronized MxFile[] get(Uri folder) {
        return listings.get(folder.toString());
    }

    public synchronized void put(Uri folder, MxFile[] files) {
        listings.put(folder.toString(), files);
        for (MxFile file : files) {
            parents.put(file.getUri().toString(), folder);
        }
    }

    public synchronized Uri getParent(Uri file) {
        return parents.get(file.toString());
    }

    /**
     * Drops the file and the listing of the folder that holds it.
     */
    public synchronized void removeFile(Uri file) {
        Uri parent = parents.remove(file.toString());
        if (parent != null) {
            listings.remove(parent.toString());
        }
        removeListing(file);
    }

    /**
     * Drops the folder's listing and what it said about its files' parent.
     */
    public synchronized void removeListing(Uri folder) {
        if (folder == null) {
            return;
        }
        listings.remove(folder.toString());
        for (Iterator<Map.Entry<String, Uri>> it = parents.entrySet().iterator(); it.hasNext();) {
            if (folder.equals(it.next().getValue())) {
                it.remove();
            }
        }
    }

    public synchronized void removeParent(Uri file) {
        parents.remove(file.toString());
    }
}
