package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public final class NotesSlidePart extends SlidePart {

   /**
    * Writing this field directly skips the container update done by setDirty.
    */
   public boolean dirty;
   
   
   /**
    * Creates an instance with given <code>partContainer</code>.
    * 
    * @param partContainer the part container.
    * @param packagePart the package part containinig this part.
    * @throws XmlPullParserException
    */
   public NotesSlidePart(SlideShow partContainer, OpcPart packagePart)
         throws IOException, XmlPullParserException {
      super(partContainer, schema(), packagePart);
   }

   /** Returns the shared schema, creating it on first use. */
   private static NotesSlideSchema schema() {
      if (NotesSlideSchema.INSTANCE == null) {
         NotesSlideSchema.INSTANCE = new NotesSlideSchema();
      }
      return NotesSlideSchema.INSTANCE;
   }
   
   public final void setDirty(boolean dirty) {
      this.dirty = dirty;
      // Only marking dirty is passed on to the container; clearing leaves its modified state as it
      // was.
      if (this.dirty) {
         partContainer.setModified(dirty);
      }
   }
   
   
}
