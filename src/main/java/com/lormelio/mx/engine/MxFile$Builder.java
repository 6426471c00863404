package com.lormelio.mx.engine;

import android.net.Uri;

import java.util.Calendar;
import java.util.Date;

/**
 * Fluent builder. build needs a name, MIME type and Uri.
 */
public class MxFile$Builder
{
  private Date created;
  private String description;
  private Date lastOpened;
  private String mimeType;
  private Date modified;
  private String name;
  private Long size;
  private Uri uri;

  public MxFile$Builder()
  {
  }

  /**
   * Copies every field including lastOpened, so rebuilding an existing entry keeps its last-opened
   * time.
   */
  public MxFile$Builder(MxFile paramMxFile)
  {
    this.name = paramMxFile.getName();
    this.mimeType = paramMxFile.getMimeType();
    this.uri = paramMxFile.getUri();
    this.created = paramMxFile.getCreated();
    this.modified = paramMxFile.getModified();
    this.size = paramMxFile.getSize();
    this.description = paramMxFile.getDescription();
    this.lastOpened = paramMxFile.getLastOpened();
  }

  public MxFile build()
  {
    if (!hasAllRequiredParameters())
      throw new IllegalStateException("Missing a required parameter MxFile.");
    // A missing last-opened time defaults to the current time. It is stored back in the builder,
    // so later builds reuse the same value.
    if (this.lastOpened == null)
      this.lastOpened = Calendar.getInstance().getTime();
    // Always uses the constructor that sets m_lastOpened. This is what lets
    // CompareByLastOpenedDate rely on it being set for built entries.
    return new MxFile(this.name, this.mimeType, this.uri, this.created, this.modified, this.size, this.description, this.lastOpened);
  }

  public boolean hasAllRequiredParameters()
  {
    return (this.name != null) && (this.mimeType != null) && (this.uri != null);
  }

  public MxFile$Builder setCreated(Date paramDate)
  {
    this.created = paramDate;
    return this;
  }

  public MxFile$Builder setDescription(String paramString)
  {
    this.description = paramString;
    return this;
  }

  public MxFile$Builder setLastOpened(Date paramDate)
  {
    this.lastOpened = paramDate;
    return this;
  }

  public MxFile$Builder setMimeType(String paramString)
  {
    this.mimeType = paramString;
    return this;
  }

  public MxFile$Builder setModified(Date paramDate)
  {
    this.modified = paramDate;
    return this;
  }

  public MxFile$Builder setName(String paramString)
  {
    this.name = paramString;
    return this;
  }

  public MxFile$Builder setSize(Long paramLong)
  {
    this.size = paramLong;
    return this;
  }

  public MxFile$Builder setUri(Uri paramUri)
  {
    this.uri = paramUri;
    return this;
  }
}
