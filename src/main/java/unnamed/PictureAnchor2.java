package unnamed;

/**
 * Created lazily by the anchor setters of Picture3.
 */
public final class PictureAnchor2 {
   public AnchorPosition horizontalAnchor;
   public String anchorId;
   public AnchorPosition verticalAnchor;
   public boolean anchored;
}
