package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Browser;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.qo.logger.Log;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Clickable link span that saves its URI in externalized binary form.
 */
public class UrlSpan extends ClickableSpan implements SerializableCloneable, Externalizable,
      Cloneable {

  /**
   * Matches a leading word followed by a colon, such as mailto:, and treats it as a scheme.
   */
  protected static final Pattern SCHEMA_CHECK_PATTERN = Pattern.compile("^(\\w+\\:).*");

  /**
   * The version UID of this class for using in the specific {@link Externalizable} persistence
   * format.
   */
  private static final long serialVersionUID = 34523464561L;

  protected String relId;
  protected String url;
  protected boolean isVisited = false;
  protected int notVisitedColor = 0;
  
  public UrlSpan(final String aURL) {
    final Matcher m = SCHEMA_CHECK_PATTERN.matcher(aURL);
    // The URL may have no scheme; add 'http://' so that the view intent gets a valid scheme.
    if (!m.find()) {
      url = "http://" + aURL;
    } else {
      url = aURL;
    }
    notVisitedColor = Color.BLUE;
  }

  /**
   * When 'isVisited' is true, return the "visited-color", otherwise return the "not-visited-color"
   */
  public final int getLinkColor() {
    // Visited links are always purple, whatever the not-visited color is.
    return isVisited ? Color.rgb(0x80, 0x00, 0x80) : notVisitedColor;
  }

  public final String getUrl() {
    return url;
  }

  public final void setNotVisitedColor(final int aColor) {
    notVisitedColor = aColor;
  }

  public final void setRelId(final String aRelId) {
    relId = aRelId;
  }

  public final String getRelId() {
    return relId;
  }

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
      Log.error(ex);
    }
    return clone;
  }

  @Override
  public void onClick(final View widget) {
    try {
      Uri uri = Uri.parse(url);
      Context context = widget.getContext();
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      // Tags the intent with this package so the browser can reuse one window for this app's
      // links.
      intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
      context.startActivity(intent);
    } catch (Exception e) {
      Log.error("No activity found to handle link ", e);
    }
  }

  /* (non-Javadoc)
   * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
   */
  public void readExternal(final ObjectInput in) throws IOException {
    // relId is not persisted, so it stays null after a read.
    StreamUtils.verifySerialVersion(serialVersionUID, this, in);
    // Bit 0 is visited, bit 1 is url and bit 2 is color. A zero mask leaves every field at its
    // default.
    final int flags = in.readInt();
    if (0 == flags) {
      return;
    }
    if (0 != (flags & 1 << 0)) {
      isVisited = in.readBoolean();
    }
    if (0 != (flags & 1 << 1)) {
      url = in.readUTF();
    }
    if (0 != (flags & 1 << 2)) {
      notVisitedColor = in.readInt();
    }
  }

  @Override
  public void updateDrawState(final TextPaint ds) {
    ds.setUnderlineText(true);
    if (isVisited) {
      ds.setColor(Color.rgb(0x80, 0x00, 0x80));
    } else {
      // 0 means no color was set, so the paint keeps its current color.
      if (0 != notVisitedColor) {
        ds.setColor(notVisitedColor);
      }
    }
  }

  @Override
  public void writeExternal(final ObjectOutput out) throws IOException {
    // isVisited is written only when true, url only when non-null, and color only when non-zero.
    int flags = 0;
    if (isVisited) {
      flags |= 1 << 0;
    }
    if (null != url) {
      flags |= 1 << 1;
    }
    if (0 != notVisitedColor) {
      flags |= 1 << 2;
    }
    out.writeLong(serialVersionUID);
    // flags for sparse data.
    // if 0 == flags, rest part of this object is discarded.
    out.writeInt(flags);
    if (0 == flags) {
      return;
    }
    if (0 != (flags & 1 << 0)) {
      out.writeBoolean(isVisited);
    }
    if (0 != (flags & 1 << 1)) {
      out.writeUTF(url);
    }
    if (0 != (flags & 1 << 2)) {
      out.writeInt(notVisitedColor);
    }
  }
}
