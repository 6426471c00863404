/*
 * Holds a Picture and a dirty flag next to a lock object, and getPicture reads the picture under
 * that lock.
 */
package unnamed;

import android.graphics.Picture;

public final class PictureHolder {

	Picture picture;
    boolean dirty = false;

    final Object lock = new Object();

  public final Picture getPicture() {
    synchronized (lock) {
      return picture;
    }
  }
}
