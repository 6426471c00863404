package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class BorderMarshaller extends Marshaller {

    protected PropertyBinding part;

    public BorderMarshaller(PropertyBinding part) {
        super();
        this.part = part;
    }

    /**
     * Nothing is written when properties or its borders array is null, so no empty tcBorders
     * element appears.
     */
    static void writeCellBorders(WordTableCellProperties properties, OutputStream out) throws IOException {
        if (properties != null && properties.tblCellBorders != null) {
            out.write("<w:tcBorders>".getBytes());
            writeBorders(out, properties.tblCellBorders);
            out.write("</w:tcBorders>".getBytes());
        }
    }

    /**
     * Array slots map to sides as 0 top, 1 bottom, 2 left, 3 right, 4 insideH and 5 insideV.
     * Output follows the array index, so bottom comes before left. Null slots and any index above
     * 5 write nothing.
     */
    protected static void writeBorders(OutputStream out, BorderData[] tblBorders) throws IOException {
        for (int i = 0; i < tblBorders.length; i++) {
            // Write table borders
            BorderData t = null;
            String wordBorder = "";
            if (i == 0) {
                t = tblBorders[0];
                wordBorder = "top";
            } else if (i == 2) {
                t = tblBorders[2];
                wordBorder = "left";
            } else if (i == 1) {
                t = tblBorders[1];
                wordBorder = "bottom";
            } else if (i == 3) {
                t = tblBorders[3];
                wordBorder = "right";
            } else if (i == 4) {
                t = tblBorders[4];
                wordBorder = "insideH";
            } else if (i == 5) {
                t = tblBorders[5];
                wordBorder = "insideV";
            }
            if (t != null) {
                out.write(("<w:" + wordBorder).getBytes());
                out.write((" w:val=\"" + t.style + "\"").getBytes());
                out.write((" w:sz=\"" + t.size + "\"").getBytes());
                out.write((" w:space=\"" + t.space + "\"").getBytes());
                // If autoColor is set, the colour is written as auto. Otherwise it is written as
                // lowercase hex, so 0xFF0000 becomes ff0000.
                out.write((" w:color=\"" + (t.autoColor ? "auto" : Integer.toHexString(t.color)) + "\"").getBytes());
                out.write("/>".getBytes());
            }
        }
    }
}
