package com.lormelio.mx.engine;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The CREATOR that Parcelable requires, which rebuilds a MimeTypeFilter from a Parcel.
 */
final class MimeTypeFilterCreator
  implements Parcelable.Creator<MimeTypeFilter>
{
  @Override
  public final MimeTypeFilter createFromParcel(Parcel paramParcel)
  {
    return new MimeTypeFilter(paramParcel);
  }

  @Override
  public final MimeTypeFilter[] newArray(int paramInt)
  {
    return new MimeTypeFilter[paramInt];
  }
}
