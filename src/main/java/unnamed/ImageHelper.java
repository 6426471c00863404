/*
 * Prepares an image file for insertion at the cursor. It reads the image's pixel size without
 * decoding pixels, then works out the space available at the cursor: a table cell's width, or the
 * page's text area. From these it builds a resize dialog whose listener later inserts the picture.
 * createImageSpan turns the chosen percentages and rotation into a DocxPicture and hands it to
 * LayoutUtil. The static methods reach the editor through Quickword.getInstance(), so they need
 * that instance to be running.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.qo.android.quickword.Quickword;

import java.io.File;
import java.lang.reflect.Method;

public final class ImageHelper
{
    /**
     * Editor instance given to the constructor; ImagePasteListener reaches the controller, cursor
     * and view through it.
     */
    Quickword quickword;

    public ImageHelper(Quickword qw)
    {
        quickword = qw;
    }
    
    /**
     * Starts from true and keeps it unless the reflective hasSystemFeature call succeeds. Any
     * exception, whether the method is missing or the invoke fails, is swallowed and leaves true.
     */
    public static boolean hasCameraFeature(Context context)
    {
        PackageManager manager = context.getPackageManager();
        boolean hasCamera = true;
        try
        {
            final String feature = PackageManager.FEATURE_CAMERA;
            
            // looked up reflectively so that older platforms without the method fall back to true
            Class<?> cls = Class.forName("android.content.pm.PackageManager");
            Method method = cls.getDeclaredMethod("hasSystemFeature", String.class);
            hasCamera = (Boolean) method.invoke(manager, feature);
        }
        catch (Exception e)
        {
        }

        return hasCamera;
    }
    
    /**
     * With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates no
     * bitmap. The result is {width, height} as BitmapFactory left them.
     */
    public static int[] getImageSize(File image)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(image.getAbsolutePath(), options);

        int imgWidth = options.outWidth;
        int imgHeight = options.outHeight;
        return new int[] { imgWidth, imgHeight };
    }
    
    public static ResizeImageDlg loadImageDrawable(File file)
    {
        int[] size = getImageSize(file);
        
        Cursor cursor = Quickword.getInstance().getController().getCursor();
        TextPosition postion = cursor.getPosition();
        ClipboardData data = ImageHelper.computeBounds(postion);
        
        // Fit factor for the inner area: the smaller ratio keeps the whole image inside. For
        // example, an 800x600 image in a 400x500 area gives min(0.5, 0.833) = 0.5.
        float scale = Math.min(data.innerWidth / (float) size[0], data.innerHeight / (float) size[1]); 
        
        // Same fit against the outer bounds, which are the full page or the cell plus 20; it is
        // used as the decode scale for the drawable.
        float outerScale = Math.min(data.outerWidth / (float) size[0], data.outerHeight / (float) size[1]); 

        Drawable drawable = BitmapLoader.loadDrawable(file.getAbsolutePath(), size[0], size[1], outerScale);
        // A failed load yields null here, and callers must handle a null dialog.
        if(drawable == null)
        {
            return null;
        }
        ResizeImageDlg dlg = new ResizeImageDlg(Quickword.getInstance(), drawable, file.getName(), data, scale);
        // The listener keeps the original file, and copies and inserts it only when the dialog
        // reports a resize.
        dlg.resizeListener = new ImagePasteListener(file);
        return dlg;
    }

    /**
     * Returns ClipboardData(inner width, inner height, outer width, outer height). In a table cell
     * the width is divided by the zoom, the height is 1.5 times the width, and the outer size adds
     * 20 to each. For example, a cell 300 wide at zoom 2 gives 150x225 inner and 170x245 outer.
     */
    public static ClipboardData computeBounds(TextPosition postion)
    {
        Object[] content = PageNavigator.getContentAt(postion);
        float w = 0f;
        float h = 0f;
        float newWidth = 0f;
        float newHeight = 0f;
        if(content != null && content.length > 1 && content[1] != null && content[1] instanceof TableCell)
        {
            TableCell cell = (TableCell) content[1];
            w = cell.getWidth() / Quickword.getInstance().getZoom();
            h = w * 1.5f;
            newWidth = w + 20f;
            newHeight = h + 20f;
        }
        else        
        {
            SectionPropertiesMap sectionList = new SectionPropertiesMap();
            Quickword.getInstance().getController().getDocumentView().writeSectionProperties(sectionList);
            // The section is chosen by the position's first item index.
            SectionProperties section = sectionList.getTabStopAt(postion.getItemIdx(0));

            // The text area is the page size minus margins, divided by 20 and truncated to a whole
            // number. For example, a width of 12240 with 1440 margins on each side gives 9360 / 20
            // = 468.
            w = section.getPageWidth() - section.getLeftMargin() - section.getRightMargin();
            w /= 20f;
            w = (int) w;
            h = section.getPageHeight() - section.getTopMargin() - section.getBottomMargin();
            h /= 20f;
            h = (int) h;

            // The outer bounds are the whole page size, scaled by the same divide-by-20 and
            // truncation.
            newWidth = section.getPageWidth();
            newWidth /= 20f;
            newWidth = (int) newWidth;
            newHeight = section.getPageHeight();
            newHeight /= 20f;
            newHeight = (int) newHeight;
        }
        
        return new ClipboardData(w, h, newWidth, newHeight);
    }
    
    /**
     * scaleW and scaleH are percentages of the pixel size, applied in integer arithmetic: 640 * 50
     * / 100 = 320. Each scaled unit is then multiplied by 12700, the OOXML EMU count per point, so
     * 320 becomes 4064000.
     */
    public static PictureShape createImageSpan(File imageFile, int scaleW, int scaleH, int angle)
    {
        int[] size = getImageSize(imageFile);
        int scaledW = size[0] * scaleW/100;
        int scaledH = size[1] * scaleH/100;

        DocxPicture span = new DocxPicture();
        span.setFileName(imageFile.getAbsolutePath());
        span.setAspectRatioX(1000f);
        span.setAspectRatioY(1000f);
        span.setWidth((int) ((12700f) * scaledW));
        span.setHeight((int) ((12700f) * scaledH));
        span.setRotation((short) angle);
        
        return LayoutUtil.createImageSpan(Quickword.getInstance(), span);
    }
}
