/*
 * Holds one immutable cell value tagged by an int type code, numeric, string, boolean or error,
 * with the fields of the other kinds left at their defaults. Booleans are two shared instances,
 * errors are built by a factory, and numbers and strings use public constructors. equals and
 * hashCode cover every field, so values of different types never compare equal.
 */
package unnamed;

import org.apache.poi.ss.formula.eval.ErrorEval;

public final class CellValue
{
   /**
    * forBoolean always hands out these two shared instances rather than new objects.
    */
   public static final CellValue TRUE  = new CellValue(4, 0.0, true,  null, 0);
   public static final CellValue FALSE = new CellValue(4, 0.0, false, null, 0);

   private final int     type;
   private final double  numberValue;
   private final boolean booleanValue;
   private final String  stringValue;
   private final int     errorCode;

   public CellValue(double value) {
      this(0, value, false, null, 0);
   }

   public CellValue(String value) {
      this(1, 0, false, value, 0);
   }

   private CellValue(int type, double numberValue, boolean booleanValue, String stringValue, int errorCode)
   {
      this.type         = type;
      this.numberValue  = numberValue;
      this.booleanValue = booleanValue;
      this.stringValue  = stringValue;
      this.errorCode    = errorCode;
   }

   public static CellValue forError(int error) {
      return new CellValue(5, 0.0, false, null, error);
   }

   public static CellValue forBoolean(boolean truth) {
      return truth ? TRUE : FALSE;
   }

   /**
    * Keeps only the low eight bits of the stored error code.
    */
   public final byte getErrorCodeByte() {
      return (byte) errorCode;
   }

   public final double getNumberValue() {
      return numberValue;
   }

   public final int getType() {
      return type;
   }

   public final String getStringValue() {
      return stringValue;
   }

   public final boolean getBooleanValue() {
      return booleanValue;
   }

   public final boolean equals(Object o)
   {
      if (this == o) return true;

      if (o == null || getClass() != o.getClass())
         return false;

      CellValue that = (CellValue) o;

      if (booleanValue != that.booleanValue) return false;
      if (type != that.type) return false;
      if (errorCode != that.errorCode) return false;

      // Double.compare treats NaN as equal to NaN and tells 0.0 apart from -0.0, unlike the ==
      // operator.
      if (Double.compare(that.numberValue, numberValue) != 0)
         return false;

      if (stringValue != null ? !stringValue.equals(that.stringValue)
                              : that.stringValue != null) return false;

      return true;
   }

   public final int hashCode()
   {
      int result = type;
      // The == test sends both 0.0 and -0.0 to 0 here; equals still tells them apart, which is
      // allowed because equal values still hash the same.
      long temp = (numberValue == 0.0) ? 0L
                       : Double.doubleToLongBits(numberValue);

      result = 31 * result + (int) (temp ^ (temp >>> 32));
      result = 31 * result + (booleanValue ? 1 : 0);
      result = 31 * result + (stringValue != null ? stringValue.hashCode() : 0);
      result = 31 * result + errorCode;
      return result;
   }

   public final String toString()
   {
      StringBuffer sb  = new StringBuffer(64);
      String       val = null;

      sb.append(getClass().getName()).append(" [");

      // 0 = numeric, 1 = string, 4 = boolean, 5 = error
      switch (type)
      {
         case 0: val = String.valueOf(numberValue);
            break;

         case 1: val = "\"" + stringValue + "\"";
            break;

         case 4: val = booleanValue ? "TRUE" : "FALSE";
            break;

         // POI's ErrorEval supplies the display text for the error code.
         case 5: val = ErrorEval.getText(errorCode);
            break;

         default: val = "<error unexpected cell type " + type + ">";
            break;
      }

      sb.append(val).append("]");
      return sb.toString();
   }
}
