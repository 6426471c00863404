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

  public SearchResultFileSystem(Context context)
  {
    this.context = context;
  }

  /**
   * Null-safe form of the handlesUri test: a null URI gives false.
   */
  public static boolean isSearchResultsFolder(Uri uri)
  {
    return (uri != null) && (uri.toString().startsWith(ROOT_URI.toString()));
  }

  @Override
  public boolean canRequestChildren(MxFile file)
  {
    return false;
  }

  /**
   * Nothing is cached here, so clearing does nothing.
   */
  @Override
  public void clearListingCache(Uri directory)
  {
  }

  @Override
  public void copyTo(MxFile source, Uri destFolder, FileSystem destFileSystem, boolean overwrite, boolean move, ProgressListener progressImpl)
  {
    throw new UnsupportedOperationException("SearchResultFileSystem does not support copyTo.");
  }

  @Override
  public void createArchive(MxFile[] files, Uri destFolder, String archiveName, ProgressListener progressImpl)
  {
    throw new UnsupportedOperationException("SearchResultFileSystem does not support creating archive");
  }

  @Override
  public Uri createFile(Uri parentUri, FileInfo fileInfo, InputStream data, boolean overWrite, ProgressListener progress, boolean compare)
  {
    throw new UnsupportedOperationException("SearchResultFileSystem does not support createFile.");
  }

  @Override
  public Uri createFolder(Uri parentURI, String folderName, Date lastModified, boolean overWrite)
  {
    throw new UnsupportedOperationException("SearchResultFileSystem does not support folder creation.");
  }

  @Override
  public void delete(Uri uri, String name)
  {
    throw new UnsupportedOperationException("SearchResultFileSystem does not support delete.");
  }

  @Override
  public void delete(MxFile file)
  {
    throw new UnsupportedOperationException("SearchResultFileSystem does not support delete.");
  }

  @Override
  public void doSearch(Uri currentFolderUri, String query, SearchListener listener)
  {
    throw new UnsupportedOperationException("SearchResultFileSystem does not support search.");
  }

  @Override
  public boolean fileExists(Uri uri)
  {
    throw new UnsupportedOperationException("SearchResultFileSystem does not support doesFileExist.");
  }

  @Override
  public Account getAccount()
  {
    return null;
  }

  /**
   * Both capability queries return a fresh empty set for any URI.
   */
  @Override
  public EnumSet<FileSystem.Capability> getCapabilities(Uri uri)
  {
    return EnumSet.noneOf(FileSystem.Capability.class);
  }

  @Override
  public EnumSet<FileSystem.Capability> getContainerCapabilities(Uri uri)
  {
    return EnumSet.noneOf(FileSystem.Capability.class);
  }

  /**
   * Returns -1 instead of a resource id; requestIcon supplies the icon as a decoded bitmap.
   */
  @Override
  public int getIconResourceId()
  {
    return -1;
  }

  /**
   * getInfo and getName both look the same string up by name through ResourceHelper; getInfo keeps
   * the id, getName resolves the text with the stored context.
   */
  @Override
  public FileSystemInfo getInfo()
  {
    return new FileSystemInfo(ResourceHelper.getStringId("text_search_results"), getRoot(), getAccount());
  }

  @Override
  public String getName()
  {
    return this.context.getString(ResourceHelper.getStringId("text_search_results"));
  }

  /**
   * Null for any URI, root included.
   */
  @Override
  public Uri getParent(Uri uri)
  {
    return null;
  }

  @Override
  public Uri getRoot()
  {
    return ROOT_URI;
  }

  @Override
  public Bitmap getThumbnail(MxFile file, int width, int height)
  {
    throw new UnsupportedOperationException("SearchResultFileSystem does not support getFileIcon");
  }

  /**
   * Calls toString on the URI directly, so unlike isSearchResultsFolder it needs a non-null
   * argument.
   */
  @Override
  public boolean handlesUri(Uri uri)
  {
    return uri.toString().startsWith(ROOT_URI.toString());
  }

  @Override
  public OpenFileResult openFile(MxFile file, ProgressListener listener)
  {
    throw new UnsupportedOperationException("SearchRsltFileSystem does not support #openFile(FileInfo)");
  }

  @Override
  public MxEngine.RenameResult rename(Uri sourceURI, String destinationFileName, boolean overwrite)
  {
    throw new UnsupportedOperationException("SearchResultFileSystem does not support rename.");
  }

  @Override
  public Uri replaceFile(Uri toBeReplacedUri, FileInfo fileInfo, InputStream data, ProgressListener progressImpl)
  {
    throw new UnsupportedOperationException("SearchResultFileSystem does not supprot file replacing.");
  }

  /**
   * Returns null rather than an empty array, so callers must handle null.
   */
  @Override
  public MxFile[] requestChildren(Uri parentUri)
  {
    return null;
  }

  /**
   * Decodes the drawable found by name on each call; no bitmap is kept.
   */
  @Override
  public Bitmap requestIcon()
  {
    return BitmapFactory.decodeResource(this.context.getResources(), ResourceHelper.getDrawableId("tbl_folder_search"));
  }

  @Override
  public void share(Context context, Uri fileUri, String subject, String emailTo, String message, Meeting meeting, String fileMimeType, MxFile[] files)
  {
    throw new UnsupportedOperationException("SearchResultFileSystem does not support sharing.");
  }
}
