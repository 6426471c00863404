/*
 * Runs when the resize dialog is confirmed. It copies the chosen image into the temp directory,
 * then splices a one-character picture run into the cursor's paragraph at the cursor offset. It
 * then replaces the paragraph, moves the cursor just past the picture and refreshes the view. An
 * IOException raised in the try block shows a toast naming the file, and no insertion happens.
 */
package unnamed;

import android.widget.Toast;

import com.qo.android.base.ResourceHelper;
import com.qo.android.filesystem.StorageHelper;
import com.qo.android.quickword.Quickword;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;

final class ImagePasteListener implements ResizeImageListener
{
    private File file;

    ImagePasteListener(File file)
    {
        this.file = file;
    }

    @Override
    public final void onResizeImage(ResizeParams params)
    {
        try
        {
            // The temp copy keeps the source file name, so a later paste of a file with the same
            // name writes to the same path.
            String tmp = StorageHelper.getTempDir() + "/" + file.getName();
            // The nested finally blocks close the destination and then the source, even when the
            // transfer throws.
            FileChannel src = new FileInputStream(file).getChannel();
            try
            {
                FileChannel dst = new FileOutputStream(tmp).getChannel();
                try
                {
                    src.transferTo(0, src.size(), dst);
                }
                finally
                {
                    dst.close();
                }
            }
            finally
            {
                src.close();
            }

            java.io.File image = new java.io.File(tmp);

            // The cursor is refreshed before its position is read, and the undo manager receives
            // that position before the paragraph is changed.
            Quickword.getInstance().getController().getCursor().refreshCursor();
            TextPosition position = Quickword.getInstance().getController().getCursor().getPosition();

            Quickword.getUndoManager().setPosition(position);

            ImageHelper helper = new ImageHelper(Quickword.getInstance());
            
            // Builds the picture from the temp copy, not the original, so the inserted span refers
            // to the copied file.
            PictureShape imageSpan = ImageHelper.createImageSpan(image, params.widthPercent, params.heightPercent, params.angle);
            WordParagraph paragraph = ParagraphUtils.paragraphOf(Quickword.getInstance().getController().getLayoutItemAt(position));
            Object[] textAndRuns = paragraph.getTextAndRuns();
            XCharacterProperties props = new XCharacterProperties();
            props.imageSpan = imageSpan;
            CharacterRun characterRun = new CharacterRun(props);
            characterRun.setStartAt(0);

            // The inserted part has the same [text, runs] shape as getTextAndRuns: one character,
            // value 1, carrying a run that starts at 0.
            Object[] object = new Object[]
            {
                new char[] {(char) 1}, new CharacterRun[] {characterRun}
            };
            // Splices the content as runs before the cursor, then the picture part, then the runs
            // from the cursor on. For example, with the cursor at 5 in "HelloWorld" the text
            // becomes "Hello", the picture character, then "World".
            Object[] firstPart = ParagraphUtils.subRuns(0, position.getCursorPos(), textAndRuns);
            Object[] concatParts = ParagraphUtils.concatParts(firstPart, object);
            Object[] rest = ParagraphUtils.truncateFrom(position.getCursorPos(), textAndRuns);
            concatParts = ParagraphUtils.concatParts(concatParts, rest);
            paragraph = ParagraphUtils.createParagraphFromArrays(concatParts, paragraph);
            
            // The new cursor sits one past the old offset, directly after the picture character;
            // it is 6 in the example above.
            TextPosition valuePostion = new TextPosition(position, position.getCursorPos() + 1);
            ParagraphUtils.replaceParagraph2(position, paragraph, valuePostion);
            helper.quickword.getController().getCursor().setPosition(valuePostion);
            helper.quickword.getController().updateView();
            
            helper.quickword.getController().getCursor().setVisible(true);
        }
        catch (IOException e)
        {
            int resId = ResourceHelper.getStringId("qw_toast_unable_to_paste_image");
            String msg = Quickword.getInstance().getString(resId, file.getName());
            Toast.makeText(Quickword.getInstance(), msg, Toast.LENGTH_LONG).show();
        }
    }
}
