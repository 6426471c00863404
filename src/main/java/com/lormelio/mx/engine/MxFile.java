/*
 * Describes one entry in a file listing: a URI plus name, MIME type, modified date and size held
 * in a FileInfo, with optional created date, description and last-opened date. Instances come from
 * a local File, from the plain constructors or from Builder, and survive Java serialization by
 * writing the transient URI as a string after the default fields. Size and date strings are
 * formatted on demand, the date strings cached per instance. The nested comparators order listings
 * by name, date, last-opened date, size or type, each first letting compareExternalSdFolders put
 * the external_sd folder ahead.
 */
package com.lormelio.mx.engine;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;

import com.qo.android.R;

import java.io.File;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

import unnamed.FeatureFlags;
import unnamed.MimeTypes;

public class MxFile
  implements Serializable
{
  public static final int BYTES_PER_GIGABYTE = 1073741824;
  public static final int BYTES_PER_KILOBYTE = 1024;
  public static final int BYTES_PER_MEGABYTE = 1048576;
  /**
   * Path of the external_sd folder under external storage, built on the first folder check and
   * reused afterwards.
   */
  private static String pathToSamsungExternalSd;
  /**
   * Shared two-decimal formatter for size strings, created once by getNumberFormatter.
   */
  private static NumberFormat s_numberFormatter;
  private static final long serialVersionUID = 3197699063143788036L;
  private final Date m_created;
  private final String m_description;
  private final FileInfo m_info;
  /**
   * Not final because the eight-argument constructor sets it after chaining to the seven-argument
   * one; it takes part in neither equals nor hashCode.
   */
  private Date m_lastOpened = null;
  /**
   * Transient, so it comes back false after deserialization; equals ignores it.
   */
  private transient boolean marked;
  /**
   * Transient; writeObject stores its string form and readObject parses it back.
   */
  private transient Uri uri;
  // Formatted modified date, cached by getModifiedString
  private transient String cachedDateString;
  // Formatted last opened date, cached by getLastOpenedString
  private transient String cachedLastOpenedString;

  static
  {
    pathToSamsungExternalSd = null;
  }

  public MxFile(File file)
  {
    this.uri = Uri.fromFile(file);
    this.m_info = new FileInfo(file);
    this.m_created = null;
    this.m_description = null;
    this.marked = false;
    this.cachedDateString = null;
  }

  public MxFile(String name, String mimeType, Uri uri)
  {
    this.uri = uri;
    this.m_info = new FileInfo(name, mimeType);
    this.m_created = null;
    this.m_description = null;
    this.marked = false;
    this.cachedDateString = null;
  }

  /**
   * Size may be null, in which case getSizeLong returns 0 and getSizeString an empty string.
   */
  public MxFile(String name, String mimeType, Uri uri, Date created, Date modified, Long size, String description)
  {
    this.uri = uri;
    this.m_info = new FileInfo(name, mimeType, modified, size);
    this.m_created = created;
    this.m_description = description;
    this.marked = false;
    this.cachedDateString = null;
  }

  public MxFile(String name, String mimeType, Uri uri, Date created, Date modified, Long size, String description, Date lastOpened)
  {
    this(name, mimeType, uri, created, modified, size, description);
    this.m_lastOpened = lastOpened;
  }

  // Puts the Samsung external SD mount folder first; returns -100 when neither file is that folder.
  static int compareExternalSdFolders(MxFile file1, MxFile file2)
  {
    // The folder checks run only when the feature flag is set; otherwise every pair yields the
    // -100 sentinel and the calling comparator applies its own rules.
    if (FeatureFlags.hasSamsungExternalSdcard)
    {
      if ((file1.isDirectory()) && (file1.getUri() != null) && (isSamsungExternalSdMountFolder(file1)))
        return -1;
      if ((file2.isDirectory()) && (file2.getUri() != null) && (isSamsungExternalSdMountFolder(file2)))
        return 1;
    }
    return -100;
  }

  /**
   * Synchronized so only one formatter is ever created; it uses the default locale's grouping and
   * decimal signs.
   */
  private static synchronized NumberFormat getNumberFormatter()
  {
    if (s_numberFormatter == null)
    {
      s_numberFormatter = NumberFormat.getNumberInstance();
      s_numberFormatter.setMinimumFractionDigits(2);
      s_numberFormatter.setMaximumFractionDigits(2);
    }
    return s_numberFormatter;
  }

  /**
   * Switches to the next unit once the value passes 900 of the smaller one, divides, formats with
   * two decimals and appends the unit string. Example: 1,500,000 bytes is over 900,000, so
   * dividing by 1,048,576 gives 1.43 plus the megabytes string; 950 bytes gives 0.93 kilobytes;
   * negative sizes give the unknown-size string.
   */
  public static String getSizeString(long sizeInBytes, Resources resources)
  {
    String str;
    if (sizeInBytes < 0L)
    {
      str = resources.getString(R.string.unknown_size);
    }
    else
    {
      int i = R.string.bytes;
      float f = sizeInBytes;
      if (sizeInBytes > 900000000L)
      {
        // Example: 2,000,000,000 bytes divided by 1,073,741,824 formats as 1.86 gigabytes.
        i = R.string.gigabytes;
        f /= 1.0737418E09F;
      }
      else if (sizeInBytes > 900000L)
      {
        i = R.string.megabytes;
        f /= 1.048576E06F;
      }
      else if (sizeInBytes > 900L)
      {
        i = R.string.kilobytes;
        f /= 1024.0F;
      }
      str = getNumberFormatter().format(f).concat(resources.getString(i));
    }
    return str;
  }

  /**
   * Compares the file's URI path exactly with external storage plus /external_sd, so the URI must
   * be non-null; compareExternalSdFolders checks that before calling.
   */
  public static boolean isSamsungExternalSdMountFolder(MxFile file)
  {
    String str = file.getUri().getPath();
    if (pathToSamsungExternalSd == null)
      pathToSamsungExternalSd = Environment.getExternalStorageDirectory().getPath() + "/external_sd";
    return str.equals(pathToSamsungExternalSd);
  }

  private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException
  {
    // Reads in the order writeObject wrote: default fields first, then the URI string. A stream
    // lacking the URI string or a FileInfo is rejected with InvalidObjectException.
    in.defaultReadObject();
    this.marked = false;
    this.cachedDateString = null;
    String str = (String)in.readObject();
    if (str != null)
      this.uri = Uri.parse(str);
    if (str == null)
      throw new InvalidObjectException("No URI");
    if (this.m_info == null)
      throw new InvalidObjectException("No FileInfo");
  }

  private void writeObject(ObjectOutputStream out)
    throws IOException
  {
    out.defaultWriteObject();
    // Requires a non-null uri; its string form follows the default fields.
    out.writeObject(this.uri.toString());
  }

  @Override
  public boolean equals(Object other)
  {
    // Equal when created date, description, FileInfo and URI all match, nulls matching nulls; the
    // URIs are compared through UriComparator.
    if (this == other)
      return true;
    if ((other == null) || (getClass() != other.getClass()))
      return false;
    MxFile otherFile = (MxFile)other;
    if (this.m_created == null)
    {
      if (otherFile.m_created != null)
        return false;
    }
    else if (!this.m_created.equals(otherFile.m_created))
    {
      return false;
    }
    if (this.m_description == null)
    {
      if (otherFile.m_description != null)
        return false;
    }
    else if (!this.m_description.equals(otherFile.m_description))
    {
      return false;
    }
    if (!this.m_info.equals(otherFile.m_info))
      return false;
    return UriComparator.equals(this.uri, otherFile.uri);
  }

  public Date getCreated()
  {
    return this.m_created;
  }

  public String getDescription()
  {
    return this.m_description;
  }

  public Date getLastOpened()
  {
    return this.m_lastOpened;
  }

  /**
   * Formats once and caches, so later calls ignore the formats passed in; a null date caches an
   * empty string.
   */
  public String getLastOpenedString(DateFormat dateFormat, DateFormat timeFormat)
  {
    if (this.cachedLastOpenedString == null)
    {
      if (getLastOpened() == null)
        this.cachedLastOpenedString = "";
      else
        this.cachedLastOpenedString = dateFormat.format(getLastOpened()) + " " + timeFormat.format(getLastOpened());
    }
    return this.cachedLastOpenedString;
  }

  public boolean getMarked()
  {
    return this.marked;
  }

  public String getMimeType()
  {
    return this.m_info.m_mimeType;
  }

  public Date getModified()
  {
    return this.m_info.m_modified;
  }

  /**
   * Same caching as getLastOpenedString: the first formats used stay for the instance's lifetime,
   * and a missing modified date yields an empty string.
   */
  public String getModifiedString(DateFormat dateFormat, DateFormat timeFormat)
  {
    if (this.cachedDateString == null)
    {
      if (getModified() == null)
        this.cachedDateString = "";
      else
        this.cachedDateString = dateFormat.format(getModified()) + " " + timeFormat.format(getModified());
    }
    return this.cachedDateString;
  }

  public String getName()
  {
    return this.m_info.m_name;
  }

  public Uri getParentUri()
  {
    String scheme = this.uri.getScheme();
    String path = this.uri.getPath();
    String lastPathSegment = this.uri.getLastPathSegment();
    String authority = this.uri.getEncodedAuthority();
    return Uri.parse(scheme + "://" + (authority == null ? "" : authority) + path.substring(0, path.length() - lastPathSegment.length()));
  }

  public Long getSize()
  {
    return this.m_info.m_size;
  }

  public long getSizeLong()
  {
    return getSize() != null ? getSize().longValue() : 0L;
  }

  public String getSizeString(Resources resources)
  {
    // A null size gives an empty string; the unknown-size text appears only for negative sizes.
    return getSize() == null ? "" : getSizeString(getSize().longValue(), resources);
  }

  public Uri getUri()
  {
    return this.uri;
  }

  @Override
  public int hashCode()
  {
    // Combines created, description, FileInfo and URI hashes with multiplier 31, each null
    // counting as 0: 31*(31*(31*(c+31)+d)+i)+u.
    int j = this.m_created == null ? 0 : this.m_created.hashCode();
    int k = 31 * (j + 31);
    int m = this.m_description == null ? 0 : this.m_description.hashCode();
    int n = 31 * (k + m);
    int i = this.m_info == null ? 0 : this.m_info.hashCode();
    int combinedHash = 31 * (n + i);
    int uriHash = this.uri == null ? 0 : this.uri.hashCode();
    return combinedHash + uriHash;
  }

  public boolean isDirectory()
  {
    return this.m_info.isDirectory();
  }

  public void setMarked(boolean marked)
  {
    this.marked = marked;
  }

  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("name=").append(getName()).append(", ");
    builder.append("uri=").append(this.uri).append(", ");
    builder.append("mime=").append(getMimeType());
    return builder.toString();
  }

  /**
   * Collects fields through chained setters and builds with the eight-argument constructor; name,
   * MIME type and URI are required. Builder(MxFile) copies every stored field so a modified copy
   * can be made.
   */
  public static class Builder
  {
    private Date created;
    private String description;
    private Date lastOpened;
    private String mimeType;
    private Date modified;
    private String name;
    private Long size;
    private Uri uri;

    public Builder()
    {
    }

    public Builder(MxFile file)
    {
      this.name = file.getName();
      this.mimeType = file.getMimeType();
      this.uri = file.getUri();
      this.created = file.getCreated();
      this.modified = file.getModified();
      this.size = file.getSize();
      this.description = file.getDescription();
      this.lastOpened = file.getLastOpened();
    }

    public MxFile build()
    {
      if (!hasAllRequiredParameters())
        throw new IllegalStateException("Missing a required parameter MxFile.");
      // An unset last-opened date becomes the build time and stays stored in the builder for any
      // later build.
      if (this.lastOpened == null)
        this.lastOpened = Calendar.getInstance().getTime();
      return new MxFile(this.name, this.mimeType, this.uri, this.created, this.modified, this.size, this.description, this.lastOpened);
    }

    public boolean hasAllRequiredParameters()
    {
      return (this.name != null) && (this.mimeType != null) && (this.uri != null);
    }

    public Builder setCreated(Date created)
    {
      this.created = created;
      return this;
    }

    public Builder setDescription(String description)
    {
      this.description = description;
      return this;
    }

    public Builder setLastOpened(Date lastOpened)
    {
      this.lastOpened = lastOpened;
      return this;
    }

    public Builder setMimeType(String mimeType)
    {
      this.mimeType = mimeType;
      return this;
    }

    public Builder setModified(Date modified)
    {
      this.modified = modified;
      return this;
    }

    public Builder setName(String name)
    {
      this.name = name;
      return this;
    }

    public Builder setSize(Long size)
    {
      this.size = size;
      return this;
    }

    public Builder setUri(Uri uri)
    {
      this.uri = uri;
      return this;
    }
  }

  /**
   * Directories before files, then entries without a modified date, then oldest modified first;
   * equal dates fall back to case-insensitive name order.
   */
  public static class CompareByDate
    implements Comparator<MxFile>
  {
    @Override
    public int compare(MxFile file1, MxFile file2)
    {
      int i = MxFile.compareExternalSdFolders(file1, file2);
      if (i == -100)
      {
        if ((file1.isDirectory()) && (!file2.isDirectory()))
        {
          i = -1;
        }
        else if ((!file1.isDirectory()) && (file2.isDirectory()))
        {
          i = 1;
        }
        else if ((file1.getModified() == null) && (file2.getModified() != null))
        {
          i = -1;
        }
        else if ((file1.getModified() != null) && (file2.getModified() == null))
        {
          i = 1;
        }
        else if ((file1.getModified() == null) && (file2.getModified() == null))
        {
          if ((file1.isDirectory()) && (!file2.isDirectory()))
            i = -1;
          else if ((!file1.isDirectory()) && (file2.isDirectory()))
            i = 1;
          else
            i = file1.getName().compareToIgnoreCase(file2.getName());
        }
        else
        {
          i = file1.getModified().compareTo(file2.getModified());
          if (i == 0)
            i = file1.getName().compareToIgnoreCase(file2.getName());
        }
      }
      return i;
    }
  }

  /**
   * Newest last-opened date first, equal dates ordering names in reverse case-insensitive order;
   * both files need a last-opened date, which Builder fills in.
   */
  public static class CompareByLastOpenedDate
    implements Comparator<MxFile>
  {
    @Override
    public int compare(MxFile file1, MxFile file2)
    {
      int i = MxFile.compareExternalSdFolders(file1, file2);
      if (i == -100)
      {
        i = file2.getLastOpened().compareTo(file1.getLastOpened());
        if (i == 0)
          i = file2.getName().compareToIgnoreCase(file1.getName());
      }
      return i;
    }
  }

  /**
   * Directories before files, then case-insensitive name order.
   */
  public static class CompareByName
    implements Comparator<MxFile>
  {
    @Override
    public int compare(MxFile file1, MxFile file2)
    {
      int i = MxFile.compareExternalSdFolders(file1, file2);
      if (i == -100)
      {
        if ((file1.isDirectory()) && (!file2.isDirectory()))
          i = -1;
        else if ((!file1.isDirectory()) && (file2.isDirectory()))
          i = 1;
        else
          i = file1.getName().compareToIgnoreCase(file2.getName());
      }
      return i;
    }
  }

  /**
   * Directories before files, then smaller size first; when either size is null or both are equal,
   * names decide case-insensitively.
   */
  public static class CompareBySize
    implements Comparator<MxFile>
  {
    @Override
    public int compare(MxFile file1, MxFile file2)
    {
      int i = MxFile.compareExternalSdFolders(file1, file2);
      if (i == -100)
      {
        if ((file1.isDirectory()) && (!file2.isDirectory()))
        {
          i = -1;
        }
        else if ((!file1.isDirectory()) && (file2.isDirectory()))
        {
          i = 1;
        }
        else
        {
          Long size1 = file1.getSize();
          Long size2 = file2.getSize();
          if ((size1 != null) && (size2 != null))
          {
            int j = size1.compareTo(size2);
            if (j != 0)
              return j;
          }
          i = file1.getName().compareToIgnoreCase(file2.getName());
        }
      }
      return i;
    }
  }

  /**
   * Directories before files; directories sort by name, files by extension and then name, all
   * case-insensitive. Example: b.doc comes before a.txt because doc precedes txt.
   */
  public static class CompareByType
    implements Comparator<MxFile>
  {
    @Override
    public int compare(MxFile file1, MxFile file2)
    {
      int i = MxFile.compareExternalSdFolders(file1, file2);
      if (i == -100)
      {
        if ((file1.isDirectory()) && (!file2.isDirectory()))
        {
          i = -1;
        }
        else if ((!file1.isDirectory()) && (file2.isDirectory()))
        {
          i = 1;
        }
        else if ((file1.isDirectory()) && (file2.isDirectory()))
        {
          i = file1.getName().compareToIgnoreCase(file2.getName());
        }
        else
        {
          i = MimeTypes.getExtension(file1.getName()).compareToIgnoreCase(MimeTypes.getExtension(file2.getName()));
          if (i == 0)
            i = file1.getName().compareToIgnoreCase(file2.getName());
        }
      }
      return i;
    }
  }
}
