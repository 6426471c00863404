package unnamed;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.qo.logger.Log;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Base for cloneable, externalizable spans. Its drawing, measuring and persistence hooks do
 * nothing, and subclasses chain their reads and writes through super.
 */
public abstract class BaseSpan extends MetricAffectingSpan implements SerializableCloneable,
      Externalizable {

  /**
   * Returns a clone of the parent.
   * 
   * @return a clone of the parent.
   */
  @Override
  public Object clone() {
    Object clone = null;

    try {
      // If cloning fails, the error is logged and null is returned.
      clone = super.clone();
    } catch (CloneNotSupportedException ex) {
      // This should never happen since we are implementing Cloneable
      Log.error(ex);
    }

    return clone;
  }

  /**
   * Adheres to the contract of {@link Externalizable#readExternal(ObjectInput)}. The default
   * implementation does nothing. Subclasses should override this method to implement their custom
   * persisting logic.
   * 
   * @see Externalizable#readExternal(ObjectInput)
   * @param in
   *          the stream to do the read from
   * @throws IOException
   *           in case of any IO error
   */
  public void readExternal(final ObjectInput in) throws IOException {
  }
  
  /**
   * No-op, so paint appearance and metrics stay unchanged unless a subclass overrides this.
   */
  @Override
  public void updateDrawState(final TextPaint ds) {
  }

  @Override
  public void updateMeasureState(final TextPaint ds) {
  }
  
  /**
   * 
   * Adheres to the contract of {@link Externalizable#writeExternal(ObjectOutput)}. The default
   * implementation does nothing. Subclasses should override this method to implement their custom
   * persisting logic.
   * 
   * @see Externalizable#writeExternal(ObjectOutput)
   * @param out
   *          the stream to do the write to
   * @throws IOException
   *           in case of any IO error
   */
  public void writeExternal(final ObjectOutput out) throws IOException {
  }

}
