package com.lormelio.mx.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.qo.android.base.ResourceHelper;
import com.lormelio.mx.engine.remote.Account;

import java.io.InputStream;
import java.util.Date;
import java.util.EnumSet;

public class SearchResultFileSystem
  implements FileSystem
{
  public static final Uri ROOT_URI = Uri.parse("searchrslt://root/");
  private final Context context;

  public SearchResultFileSystem(Context paramContext)
  {
    this.context = paramContext;
  }

  public static boolean isSearchResultsFolder(Uri paramUri)
  {
    // This is a plain string prefix test, so any Uri beginning with the root string counts. A null
    // Uri gives false.
    return (paramUri != null) && (paramUri.toString().startsWith(ROOT_URI.toString()));
  }

  @Override
  public boolean canRequestChildren(MxFile paramMxFile)
  {
    // Children are never requested here, which matches requestChildren returning null.
    return false;
  }

  @Override
  public void clearListingCache(Uri paramUri)
  {
  }

  @Override
  public void copyTo(MxFile paramMxFile, Uri paramUri, FileSystem paramFileSystem, boolean paramBoolean1, boolean paramBoolean2, ProgressListener paramProgressListener)
  {
    throw new UnsupportedOperationException("SearchResultFileSystem does not support copyTo.");
  }

  @Override
  public void createArchive(MxFile[] paramArrayOfMxFile, Uri paramUri, String paramString, ProgressListener paramProgressListener)
  {
    throw new UnsupportedOperationException("SearchResultFileSystem does not support creating archive");
  }

  @Override
  public Uri createFile(Uri paramUri, FileInfo paramFileInfo, InputStream paramInputStream, boolean paramBoolean1, ProgressListener paramProgressListener, boolean paramBoolean2)
  {
    throw new UnsupportedOperationException("SearchResultFileSystem does not support createFile.");
  }

  @Override
  public Uri createFolder(Uri paramUri, String paramString, Date paramDate, boolean paramBoolean)
  {
    throw new UnsupportedOperationException("SearchResultFileSystem does not support folder creation.");
  }

  @Override
  public void delete(Uri paramUri, String paramString)
  {
    throw new UnsupportedOperationException("SearchResultFileSystem does not support delete.");
  }

  @Override
  public void delete(MxFile paramMxFile)
  {
    throw new UnsupportedOperationException("SearchResultFileSystem does not support delete.");
  }

  @Override
  public void doSearch(Uri paramUri, String paramString, SearchListener paramSearchListener)
  {
    throw new UnsupportedOperationException("SearchResultFileSystem does not support search.");
  }

  @Override
  public boolean fileExists(Uri paramUri)
  {
    throw new UnsupportedOperationException("SearchResultFileSystem does not support doesFileExist.");
  }

  @Override
  public Account getAccount()
  {
    return null;
  }

  @Override
  public EnumSet<FileSystem.Capability> getCapabilities(Uri paramUri)
  {
    // An empty set, so callers get no actions on anything under this root.
    return EnumSet.noneOf(FileSystem.Capability.class);
  }

  @Override
  public EnumSet<FileSystem.Capability> getContainerCapabilities(Uri paramUri)
  {
    return EnumSet.noneOf(FileSystem.Capability.class);
  }

  @Override
  public int getIconResourceId()
  {
    return -1;
  }

  @Override
  public FileSystemInfo getInfo()
  {
    // Uses the same string resource as getName for the display label.
    return new FileSystemInfo(ResourceHelper.getStringId("text_search_results"), getRoot(), getAccount());
  }

  @Override
  public String getName()
  {
    return this.context.getString(ResourceHelper.getStringId("text_search_results"));
  }

  @Override
  public Uri getParent(Uri paramUri)
  {
    // The root is the only location, so it has no parent.
    return null;
  }

  @Override
  public Uri getRoot()
  {
    return ROOT_URI;
  }

  @Override
  public Bitmap getThumbnail(MxFile paramMxFile, int paramInt1, int paramInt2)
  {
    throw new UnsupportedOperationException("SearchResultFileSystem does not support getFileIcon");
  }

  @Override
  public boolean handlesUri(Uri paramUri)
  {
    // This uses the same prefix test as isSearchResultsFolder, except that a null Uri is not
    // handled here.
    return paramUri.toString().startsWith(ROOT_URI.toString());
  }

  @Override
  public OpenFileResult openFile(MxFile paramMxFile, ProgressListener paramProgressListener)
  {
    throw new UnsupportedOperationException("SearchRsltFileSystem does not support #openFile(FileInfo)");
  }

  @Override
  public MxEngine.RenameResult rename(Uri paramUri, String paramString, boolean paramBoolean)
  {
    throw new UnsupportedOperationException("SearchResultFileSystem does not support rename.");
  }

  @Override
  public Uri replaceFile(Uri paramUri, FileInfo paramFileInfo, InputStream paramInputStream, ProgressListener paramProgressListener)
  {
    throw new UnsupportedOperationException("SearchResultFileSystem does not supprot file replacing.");
  }

  @Override
  public MxFile[] requestChildren(Uri paramUri)
  {
    return null;
  }

  @Override
  public Bitmap requestIcon()
  {
    return BitmapFactory.decodeResource(this.context.getResources(), ResourceHelper.getDrawableId("tbl_folder_search"));
  }

  @Override
  public void share(Context paramContext, Uri paramUri, String paramString1, String paramString2, String paramString3, Meeting paramMeeting, String paramString4, MxFile[] paramArrayOfMxFile)
  {
    throw new UnsupportedOperationException("SearchResultFileSystem does not support sharing.");
  }
}
