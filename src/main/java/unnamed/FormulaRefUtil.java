/*
 * Rewrites A1-style references in formula text by row and column offsets while leaving $-anchored
 * parts unchanged. It also picks a formula argument separator from the default locale, gives
 * General-formatted TODAY, DATE and NOW formulas a date format, and tests POI evaluation cells for
 * blankness.
 */
package unnamed;

import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.poi.ss.formula.EvaluationCell;
import org.apache.poi.ss.formula.EvaluationSheet;

public final class FormulaRefUtil
{

   public static final Pattern CELL_REF_PATTERN;

   /**
    * A '.' decimal separator gives ','; any other separator, such as ',' in many European locales,
    * gives ';'.
    */
   public static char getArgumentSeparator()
   {
      char decSep = getDecimalSeparator2();
      return decSep == '.' ? ',' : ';';
   }

   /**
    * Splitting on the reference pattern leaves the text between references, so the gap between
    * piece j and piece j+1 is a reference. indexOf finds each piece, starting its search after the
    * previous gap. In "A1+B1" the pieces are "" and "+", and the gaps are "A1" and "B1".
    */
   public static String shiftFormulaReferences(String formula, int rowOffset, int colOffset)
   {


      String[] splitCopy = CELL_REF_PATTERN.split(formula);
      StringBuilder sb = new StringBuilder();

      String result;

      if (splitCopy.length > 0)
      {
         int end = 0;

         for (int j = 0; j < splitCopy.length; ++j)
         {
            int start = formula.indexOf(splitCopy[j], end);

            start += splitCopy[j].length();

            if (j != splitCopy.length - 1)
               end = formula.indexOf(splitCopy[j + 1], start);
            else
               end = formula.length();

            String copy = formula.substring(start, end);
            int index = copy.lastIndexOf("!");

            // Only the part after the last '!' is treated as the reference, and start moves
            // forward to where that part begins.
            if (index != -1) { copy = copy.substring(index + 1, copy.length()); start += index + 1; }

            if (!copy.equals(""))
            {
               int colRefIndex = CellRefHelper.columnLetterToIndex(copy);
               boolean firstCol = false;
               boolean firstRow = false;

               // start now points at the reference's first character, so a '$' there marks the
               // column as absolute and the column offset is not added.
               if (formula.charAt(start) != '$')
                  colRefIndex += colOffset;
               else
                  firstCol = true;

               // Finds the first digit; if the character just before it in the formula is '$', as
               // in "B$7", the row stays fixed.
               int rowIndex = 0;
               while (!Character.isDigit(copy.charAt(rowIndex))) ++rowIndex;

               int ref = CellRefHelper.rowFromReference(copy);

               if (start + rowIndex - 1 >= 0
                && start + rowIndex - 1 < formula.length()
                && formula.charAt(start + rowIndex - 1) == '$')
               {
                  firstRow = true;
               }
               else
                  ref += rowOffset;

               copy = CellRefHelper.formatAbsoluteCellRef(ref, colRefIndex, firstRow, firstCol);
            }
            sb.append(splitCopy[j]);
            sb.append(copy);
         }
         result = sb.toString();
      }
      else
      {
         // Reached when splitting leaves no pieces, which happens when the whole formula is a
         // single reference such as "B2". An empty formula skips the rewrite and comes back as "".
         boolean firstCol = false;
         boolean firstRow = false;

         if (!formula.equals(""))
         {
            int colRefIndex = CellRefHelper.columnLetterToIndex(formula);

            if (formula.charAt(0) != '$')
               colRefIndex += colOffset;
            else
               firstCol = true;

            int rowIndex = 0;
            while (!Character.isDigit(formula.charAt(rowIndex))) ++rowIndex;

            int ref = CellRefHelper.rowFromReference(formula);

            if (rowIndex - 1 >= 0 && rowIndex < formula.length()
                    && formula.charAt(rowIndex - 1) == '$')
            {
               firstRow = true;
            }
            else
               ref += rowOffset;

            formula = CellRefHelper.formatAbsoluteCellRef(ref, colRefIndex, firstRow, firstCol);
         }

         sb.append(formula);
         result = sb.toString();
      }
      return result;
   }

   /**
    * Checks for today(, then date(, then now(, ignoring case, and acts only when the cell has a
    * style whose data format is General. The first match wins, so a formula containing both today(
    * and now( gets format entry 0. Entry 0 is used for today( and date(, and entry 12 for now(,
    * each passed through DateFormats.resolveFormat.
    */
   public static void applyDateFormatForFunctions(Cell cell)
   {
      String formulaText = cell.getFormulaText();

      if (!formulaText.toLowerCase().contains("today(") || cell.getCellStyle() == null || !cell.getCellStyle().getDataFormatString().equalsIgnoreCase("General"))
      {
         if (!formulaText.toLowerCase().contains("date(") || cell.getCellStyle() == null || !cell.getCellStyle().getDataFormatString().equalsIgnoreCase("General"))
         {
            if (!formulaText.toLowerCase().contains("now(") || cell.getCellStyle() == null || !cell.getCellStyle().getDataFormatString().equalsIgnoreCase("General"))
            {
            }
            else
            {
               String st = DateFormats.resolveFormat((String) DateFormats.DATE_FORMATS.get(12));
               cell.setNumberFormat(st);
            }
         }
         else
         {
            String st = DateFormats.resolveFormat((String) DateFormats.DATE_FORMATS.get(0));
            cell.setNumberFormat(st);
         }
      }
      else
      {
         String st = DateFormats.resolveFormat((String) DateFormats.DATE_FORMATS.get(0));
         cell.setNumberFormat(st);
      }
   }

   /**
    * The pattern accepts an optional quoted or unquoted sheet prefix that ends in a single '!',
    * then an optional '$', column letters, an optional '$' and row digits.
    */
   static
   {
      CELL_REF_PATTERN = Pattern.compile("((\\'?[A-Za-z0-9 -!~!@#$%^&*,]*\\'?\\!{1}){1})?\\$?([A-Za-z]+)\\$?([0-9]+)");
   }

   /**
    * A cell that returns null counts as blank, the same as one whose type is POI's blank type.
    */
   public static boolean isBlankCell(EvaluationSheet sheet, int row, int col) {
      EvaluationCell cell = sheet.getCell(row, col);
      return cell == null || cell.getCellType() == org.apache.poi.ss.usermodel.Cell.CELL_TYPE_BLANK;
   }

   /**
    * Builds new locale symbols on every call, so a change to the default locale takes effect on
    * the next call.
    */
   public static char getDecimalSeparator2()
   {
      return new DecimalFormatSymbols(Locale.getDefault()).getDecimalSeparator();
   }
}
