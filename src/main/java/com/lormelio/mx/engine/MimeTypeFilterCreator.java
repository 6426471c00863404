/*
 * Parcelable factory behind MimeTypeFilter.CREATOR: rebuilds filters from a Parcel and allocates
 * typed arrays.
 */
package com.lormelio.mx.engine;

import android.os.Parcel;
import android.os.Parcelable;

final class MimeTypeFilterCreator
  implements Parcelable.Creator<MimeTypeFilter>
{
  @Override
  public final MimeTypeFilter createFromParcel(Parcel source)
  {
    return new MimeTypeFilter(source);
  }

  @Override
  public final MimeTypeFilter[] newArray(int size)
  {
    return new MimeTypeFilter[size];
  }
}
