package unnamed;

/**
 * Created lazily by the anchor setters of DocxPicture.
 */
public final class DocxPictureAnchor {
   public AnchorPosition horizontalAnchor;
   public String anchorId;
   public AnchorPosition verticalAnchor;
   public boolean anchored;
}
