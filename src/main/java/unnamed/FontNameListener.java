/*
 * Applies a font name chosen from a list to a font control's style data and reports the change.
 * Also offers a bitmap decoder that retries with coarser sampling when memory runs out.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qo.android.quickcommon.toolbox.QOFontControl;

import java.io.IOException;
import java.io.InputStream;

public final class FontNameListener implements ItemSelectionListener{


	private QOFontControl fontControl;

	public FontNameListener(){
	}

	public FontNameListener(QOFontControl che){
		this.fontControl = che;
	}

	/**
	 * Decodes the bitmap, doubling the sample size after each out-of-memory error.
	 */
	public static Bitmap decodeBitmapWithRetry(byte[] srcArray, InputStreamSource src, int scale, int retry){
		Bitmap retval = null;
		while(true){
			BitmapFactory.Options settings = new BitmapFactory.Options();
			settings.inSampleSize = scale;
			try{
				// A byte array takes precedence over the stream source; if both are null, the loop
				// breaks with a null result.
				if(srcArray != null)
					retval = BitmapFactory.decodeByteArray(srcArray, 0, srcArray.length, settings);
				else if(src != null){
					InputStream in = src.openStream();
					try{
						retval = BitmapFactory.decodeStream(in, null, settings);
					} finally{
						in.close();
					}
				}
				break;
			} catch(OutOfMemoryError error){
				// Starting at retry 0 and scale 1, nine errors double scale up to 512; the tenth
				// error returns null.
				if(retry > 8){
					return null;
				}
				scale *= 2;
				retry++;
			} catch(IOException e){
				return null;
			}
		}
		return retval;
	}

	@Override
	public final void onItemSelected(int index){
		this.fontControl.fontList.setSelection(index);
		// The snapshot is taken before fontName changes, so the listener gets the old and new
		// styles, and it is not called when they are equal.
		TextFormatState textStyle = new TextFormatState(this.fontControl.fontData);
		String str = (String) this.fontControl.fontList.getItemAtPosition(index);
		this.fontControl.fontData.fontName = str;
		if(this.fontControl.listener != null && ! textStyle.equals(this.fontControl.fontData))
			this.fontControl.listener.onStyleChanged(textStyle, this.fontControl.fontData);
	}
}
