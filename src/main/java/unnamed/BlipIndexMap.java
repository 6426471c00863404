/*
 * Builds two lookups over the owner's drawing group records so that picture references can be
 * counted per BSE record. mapShapesToBlips links each shape id to the blip index found in a later
 * option record. indexBseRecords numbers BSE records from 1 in depth-first order and zeroes their
 * b_2 counts. DocumentMarshaller.marshall then chains the two maps to reach the BSE record behind
 * each picture and increments its b_2.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

import org.apache.poi.ddf.EscherBSERecord;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherSpRecord;

final class BlipIndexMap
{
  final DocumentMarshaller owner;
  /**
   * Keys are 1-based Integer positions in depth-first order, and values are the EscherBSERecord at
   * that position.
   */
  HashMap bseRecordsByIndex;
  HashMap shapeToBlipIndex;
  private int bseCounter;

  public BlipIndexMap(DocumentMarshaller owner)
  {
    this.owner = owner;
    this.bseRecordsByIndex = new HashMap();
    this.shapeToBlipIndex = new HashMap();
    this.bseCounter = 0;
    DrawingGroup drawingGroup = owner.document.getDrawingGroup();
    mapShapesToBlips(drawingGroup.records);
    indexBseRecords(drawingGroup.records);
  }

  /**
   * The last shape record is local to each call, so a shape record pairs only with option records
   * that come later in the same child list. A later mapping for the same shape id replaces an
   * earlier one.
   */
  private void mapShapesToBlips(List escherRecords) {
    EscherSpRecord shapeRecord = null;
    for (Object item : escherRecords)
      if ((item instanceof EscherRecord)) {
        EscherRecord escherRecord = (EscherRecord)item;
        if ((escherRecord instanceof EscherContainerRecord)) {
          EscherContainerRecord containerRecord = (EscherContainerRecord)escherRecord;
          mapShapesToBlips(containerRecord.getChildRecords());
        }
        if ((escherRecord instanceof EscherSpRecord)) {
          shapeRecord = (EscherSpRecord)escherRecord;
        }
        else if ((escherRecord instanceof EscherOptRecord)) {
          EscherOptRecord optRecord = (EscherOptRecord)escherRecord;
          List properties = optRecord.a;
          for (int i = 0; i < properties.size(); i++) {
            ShapeProperty property = (ShapeProperty)properties.get(i);
            if ((property instanceof IntShapeProperty)) {
              IntShapeProperty intProperty = (IntShapeProperty)property;
              // Because of the break, only the first blip-id property of an option record is used.
              if ((intProperty.isBlipId()) && 
                (shapeRecord != null)) {
                int blipIndex = intProperty.value;
                int shapeId = shapeRecord.a;
                this.shapeToBlipIndex.put(new Integer(shapeId), new Integer(blipIndex));
                break;
              }
            }
          }
        }
      }
  }

  private void indexBseRecords(List escherRecords)
  {
    for (Object item : escherRecords)
      if ((item instanceof EscherRecord)) {
        EscherRecord escherRecord = (EscherRecord)item;
        if ((escherRecord instanceof EscherBSERecord)) {
          EscherBSERecord bseRecord = (EscherBSERecord)escherRecord;
          // bseCounter is a field, so numbering continues across recursive calls. Records [BSE,
          // BSE, container[BSE]] get 1, 2 and 3.
          this.bseCounter += 1;
          this.bseRecordsByIndex.put(new Integer(this.bseCounter), bseRecord);
          bseRecord.b_2 = 0;
        }
        indexBseRecords(escherRecord.getChildRecords());
      }
  }
}
