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
   /**
    * The runs tagged with this field (begin, instruction, separator, result and end), in order.
    */
   final java.util.ArrayList runs = new java.util.ArrayList();

   FieldMark(final int id)
   {
      super();

      this.id = id;
   }

   /**
    * The character position where the field's text ends in its paragraph: the end of the last
    * of its runs that has a position, or -1 while none has one.
    */
   public final int getCp()
   {
      int cp = -1;
      for (int i = 0; i < runs.size(); i++)
      {
         CharacterRun run = (CharacterRun) runs.get(i);
         if (run.startAt != -1)
         {
            cp = Math.max(cp, run.startAt + Math.max(run.getLength(), 0));
         }
      }
      return cp;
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
