package unnamed;

public final class FieldMark
{
   public static final byte[] EMPTY_FIELD_POSITION_BUFF = new byte[0];

   String instruction;
   String result;

   /**
    * -1 marks a top-level field; valid ids start at 0.
    */
   int parentId = -1;
   public byte[] beginMarker = {0x13, 0x21};
   public byte[] separatorMarker = {0x14, (byte) 0xFF};
   public byte[] endMarker = {0x15, (byte) 0x80};

   int id;
   /**
    * False while text goes to the instruction part; set to true by a separator.
    */
   boolean inResult = false;

   FieldMark(final int id)
   {
      super();

      this.id = id;
   }

   public final String getInstruction()
   {
      return instruction;
   }

   @Override
   public final String toString()
   {
      return "FieldMark [id: " + id + ", pid: " + parentId + ", body: " + instruction + ", content: " + result + "]";
   }
}
