package unnamed;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Field tracker.
 *
 */
public class FieldTracker
{
   private static final AbstractLogger logger = AbstractLogger.getLogger(FieldTracker.class);

   /**
    * The match is greedy: for HYPERLINK "a" \l "b" the group is a" \l "b, which runs up to the
    * last quote on the line.
    */
   public static final Pattern PATTERN_HYPERLINK = Pattern.compile("HYPERLINK \"(.*)\"");
   /**
    * Used only when the quoted form does not match; it captures the rest of the line, switches
    * included.
    */
   public static final Pattern PATTERN_HYPERLINK_NOQOUTES = Pattern.compile("HYPERLINK (.*)");

   private FieldMark currentField;

   /**
    * Ids start at 0 and grow by one for each opened field and are never reused, so -1 is never a
    * key.
    */
   private int fieldIdCounter = 0;

   private HashMap fieldsById = new HashMap();

   private boolean pending = false;

   /**
    * Returns null when no HYPERLINK instruction matches. The field's instruction must be non-null,
    * or contains throws NullPointerException.
    */
   public static String extractHyperlink(FieldMark fieldMark)
   {
      String field = fieldMark.getInstruction();
      String url = null;
      if (field.contains("HYPERLINK "))
      {
         Matcher matcher = PATTERN_HYPERLINK.matcher(field);
         if (matcher.find())
         {
            url = matcher.group(1);
         }
         if (url == null)
         {
            matcher = PATTERN_HYPERLINK_NOQOUTES.matcher(field);
            if (matcher.find())
            {
               url = matcher.group(1);
            }
         }
      }
      return url;
   }

   /**
    * Ends the tracking of a field that was left open, so the next pass over the runs starts
    * outside any field.
    */
   public final void apply()
   {
      currentField = null;
      pending = false;
   }

   public final FieldMark getFieldMark(final int fieldId)
   {
      // The int is boxed into the map key; an unknown id returns null.
      return (FieldMark) fieldsById.get(fieldId);
   }

   /**
    * Find the parent field of the given field mark.
    *
    * @param fieldMark
    * @return the parent field mark
    */
   public final FieldMark getParentField(FieldMark fieldMark)
   {
      if (fieldMark == null)
      {
         throw new IllegalArgumentException("NULL fieldMark coundn't have a parent");
      }

      // A top-level field has parentId -1, which is never a key, so this returns null for it.
      return (FieldMark) fieldsById.get(fieldMark.parentId);
   }

   /**
    *
    * @param textRun
    * @return the newly created FieldMark
    */
   public final FieldMark openField2(final CharacterRun textRun)
   {
      final String text = textRun.getText();
      final FieldMark fieldMark = new FieldMark(fieldIdCounter++);

      // For a nested field, the new field records its parent, and a placeholder naming the child
      // id is appended to the part the parent is in. If that part is still null, it becomes an
      // empty string without the placeholder.
      if (currentField != null)
      {
         // this means nested field
         fieldMark.parentId = currentField.id;

         if (!currentField.inResult)
         {
            // a field begin marker inside the instruction part is logged as an error
            logger.error("openField() SubField in BODY is detected! Text: " + text + ", body text: " + currentField.instruction);
            currentField.instruction = (currentField.instruction == null ? "" : (currentField.instruction + "[field id: " + fieldMark.id + "]"));
         }
         else
         {
            currentField.result = (currentField.result == null ? "" : (currentField.result + "[field id: " + fieldMark.id + "]"));
         }
      }

      // The new field becomes current and starts in its instruction part, so the text that follows
      // is appended to the innermost open field.
      currentField = fieldMark;
      currentField.inResult = false;

      fieldsById.put(fieldMark.id, fieldMark);

      fieldMark.runs.add(textRun);
      textRun.setFieldId(fieldMark.id);
      // field begin
      textRun.setFieldType(0);

      return fieldMark;
   }

   public final void assignFieldId(final HyperlinkElement hyperlink)
   {
      // Outside any field, the hyperlink keeps its previous fieldId.
      if (currentField != null)
      {
         hyperlink.fieldId = currentField.id;
      }
   }

   public final void appendFieldText(final CharacterRun textRun)
   {
      // Runs outside any field are left untouched. A run with null text is still tagged with the
      // field id and type.
      if (currentField != null)
      {
         currentField.runs.add(textRun);
         textRun.setFieldId(currentField.id);

         if (currentField.inResult)
         {
            final String text = textRun.getText();
            if (text != null)
            {
               currentField.result = (currentField.result != null ? currentField.result + text : text);
            }
            // text in the field result
            textRun.setFieldType(4);
         }
         else
         {
            final String text = textRun.getText();
            if (text != null)
            {
               currentField.instruction = (currentField.instruction != null ? currentField.instruction + text : text);
            }
            // text in the field instruction
            textRun.setFieldType(3);
         }
      }
   }

   /**
    *
    * @param textRun
    * @return the field mark that was separated
    */
   public final FieldMark separateField(final CharacterRun textRun)
   {
      if (currentField == null)
      {
         throw new IllegalStateException("fieldSeparator is found, but there was no related fieldStart there");
      }

      // A second separator for the same field only sets the flag again; text already collected
      // stays where it is.
      currentField.inResult = true;

      currentField.runs.add(textRun);
      textRun.setFieldId(currentField.id);
      // field separator
      textRun.setFieldType(1);

      return currentField;
   }

   /**
    *
    * @param textRun character run that ends the field marker
    * @return the field mark that was closed
    */
   public final FieldMark closeField(final CharacterRun textRun)
   {
      if (currentField == null)
      {
         throw new IllegalStateException("fieldStop is found, but there was no related fieldStart there");
      }

      final FieldMark result = currentField;

      // Returns to the parent, whose inResult flag is unchanged, so later text resumes in the part
      // the parent was in.
      if (currentField.parentId != -1)
      {
         currentField = (FieldMark) fieldsById.get(currentField.parentId);
      }
      else
      {
         currentField = null;
      }

      result.runs.add(textRun);
      textRun.setFieldId(result.id);
      // field end
      textRun.setFieldType(2);

      return result;
   }
}
