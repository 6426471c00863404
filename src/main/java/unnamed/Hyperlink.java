package unnamed;

/**
 * The label and the address each have their own setter.
 */
public interface Hyperlink
{
   int getStartRow();

   String getAddress();

   int getAlignment();

   String getLabel();

   void setLabel(String label);

   int getStartColumn();

   void setAddress(String address);

   int getFillPattern();

   int getLinkType();

   // The size of the linked range, in rows and columns.
   short getHeight();

   void setHeight(short rows);

   void setWidth(short columns);

   // Applies a changed size.
   void update();
}
