package com.lormelio.mx.engine;

import android.content.IntentFilter;
import android.os.Parcel;
import android.os.Parcelable;

import com.qo.logger.Log;

/**
 * Wraps an IntentFilter so a set of MIME types can be passed in a Parcel. A null filter accepts
 * every type.
 */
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

  MimeTypeFilter(Parcel paramParcel)
  {
    this.intentFilter = ((IntentFilter)paramParcel.readValue(null));
  }

  public MimeTypeFilter(String[] paramArrayOfString)
  {
    // A null array means no restriction. It is kept as a null filter rather than an empty one,
    // because an empty IntentFilter matches nothing.
    if (paramArrayOfString == null)
    {
      this.intentFilter = null;
    }
    else
    {
      this.intentFilter = new IntentFilter();
      for (String str : paramArrayOfString)
      {
        try
        {
          // Types are stored in lower case, and accept lower-cases its argument too, so matching
          // ignores case.
          this.intentFilter.addDataType(str.toLowerCase());
        }
        catch (IntentFilter.MalformedMimeTypeException localMalformedMimeTypeException)
        {
          // A malformed type is logged and skipped, and the rest are still added.
          Log.e(LOG_TAG, "Not adding invalid MIME type to filter: " + str, localMalformedMimeTypeException);
        }
      }
    }
  }

  public boolean accept(String paramString)
  {
    return this.intentFilter == null ? true : this.intentFilter.hasDataType(paramString.toLowerCase());
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    // writeValue also carries a null filter, so the accept-all state survives the round trip.
    paramParcel.writeValue(this.intentFilter);
  }
}
