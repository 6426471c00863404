/*
 * Builds an image relationship for a picture, using its embed id as the id and a media-folder path
 * as the target.
 */
package unnamed;

public final class ImageRelationship extends RelationshipBase
{
    public ImageRelationship(DocxPicture image)
    {
        m_id = image.getBlipEmbed();
        m_type = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image";
        try
        {
            m_target = image.getStyleId();
            // With no slash, index is -1 and the whole id is kept.
            int index = m_target.lastIndexOf('/');
            m_target = "media/" + m_target.substring(index + 1);
        }
        catch (Exception e)
        {
            m_target = "media/image1.jpeg";
        }
    }
}
