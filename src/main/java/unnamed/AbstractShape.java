package unnamed;

import org.xmlpull.v1.XmlPullParser;

public abstract class AbstractShape extends ElementBase
{
   /**
    * Transient: parent and container are null after deserialization and must be set again before
    * use.
    */
   public transient AbstractShape parent;
   protected transient WordDocumentModel container;

   public AbstractShape()
   {
      super();
   }

   public AbstractShape(final PropertyBinding propBinding, final WordDocumentModel docModel)
   {
      super(propBinding);

      container = docModel;
   }

   public AbstractShape(final XmlPullParser pullparser, final PropertyBinding propBinding, final WordDocumentModel docModel)
   {
      super(pullparser, propBinding);

      container = docModel;
   }

   /**
    * Needs a container. It is null after the no-argument constructor or deserialization, and this
    * call then throws NullPointerException.
    */
   public final void registerShape()
   {
      container.setSelection(m_sharedID);
   }

   /**
    * Stores this block in its property binding under its id, where the document looks blocks
    * up by id.
    */
   public final void applyProperties()
   {
      // A new block has no id yet (-1); one is reserved first so the block can be looked up.
      if (m_sharedID == -1)
      {
         assignId();
      }
      propertyBinding.put(this, Integer.valueOf(m_sharedID));
   }

   // set the property binding
   public final void setContext(final PropertyBinding propBinding)
   {
      propertyBinding = propBinding;
   }

   // return the geometry of this element
   public abstract LayoutBase getGeometry();
}
