/*
 * Keeps a set of MIME types in an IntentFilter and tells whether a given type belongs to it,
 * lowercasing both sides before comparing. The filter is written to a Parcel as one value and
 * rebuilt from it by MimeTypeFilterCreator through the package-private Parcel constructor.
 */
package com.lormelio.mx.engine;

import android.content.IntentFilter;
import android.os.Parcel;
import android.os.Parcelable;

import com.qo.logger.Log;

public class MimeTypeFilter implements Parcelable
{
  private static final String LOG_TAG;
  public static final Parcelable.Creator<MimeTypeFilter> CREATOR;
  private final IntentFilter intentFilter;

  static
  {
    LOG_TAG = MimeTypeFilter.class.getSimpleName();
    CREATOR = new MimeTypeFilterCreator();
  }

  MimeTypeFilter(Parcel in)
  {
    this.intentFilter = ((IntentFilter)in.readValue(null));
  }

  public MimeTypeFilter(String[] mimeTypes)
  {
    // A null array leaves the filter null, which makes accept return true for every type.
    if (mimeTypes == null)
    {
      this.intentFilter = null;
    }
    else
    {
      this.intentFilter = new IntentFilter();
      for (String str : mimeTypes)
      {
        try
        {
          this.intentFilter.addDataType(str.toLowerCase());
        }
        catch (IntentFilter.MalformedMimeTypeException e)
        {
          // A malformed entry is logged and skipped, and the loop goes on with the remaining
          // types.
          Log.e(LOG_TAG, "Not adding invalid MIME type to filter: " + str, e);
        }
      }
    }
  }

  public boolean accept(String mimeType)
  {
    return this.intentFilter == null ? true : this.intentFilter.hasDataType(mimeType.toLowerCase());
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeValue(this.intentFilter);
  }
}
