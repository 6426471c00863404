package com.lormelio.mx.tablet;

import android.net.Uri;

import com.lormelio.mx.engine.MxFile;

/**
 * Common interface between file list models for tablet UI.
 */
public interface BaseTabletFileListModel
{

   boolean canCreateFile();

   boolean canCreateFolder();

   MxFile[] getFiles();

   MxFile getItem(final int position);


   int getItemPosition(final Uri uri);

   String getRootName();

   Uri getRootUri();

   Uri getTrackUri();

   void setTrackUri(final Uri trackUri);
}
