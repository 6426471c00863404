/*
 * Holds four float values and an index, and turns a CharacterProperties object into a byte array
 * of property tokens. createProjection fills the float fields from optional angles and a
 * perspective, and treats a missing one as 0. encode checks each property in a fixed order and
 * passes every present one to FormulaInputHandler.writeToken. That call adds the token to a shared
 * list and returns its byte count. The counts are summed and concatBytes joins the list, so the
 * output holds only the properties that were set.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Serializes the properties of {@link CharacterProperties}
 */
public final class PropertyEncoder {

	/**
	 * The four floats are filled in constructor order; createProjection stores the X, Y and Z
	 * angles and the perspective in them, in that order.
	 */
	public float left;
	public float top;
	public float right;
	public float bottom;

	/**
	 * createProjection stores its Distance argument here.
	 */
	public int index;

	/**
	 * Leaves every field at its Java default of 0.
	 */
	public PropertyEncoder() {

	}

	public PropertyEncoder(float left, float top, float right, float bottom, int index) {
		super();
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.index = index;
	}

    /**
     * The 3D rotation of a camera preset (the static was found in DrawState, where it did not
     * belong). A missing angle or perspective becomes 0. A perspective of 0 makes ChunkPair.buildMatrix
     * skip projection.
     */
    public static PropertyEncoder createProjection(Float AngleX, Float AngleY, Float AngleZ,
                                              Float Perspective, int Distance) {
        // Each null is replaced by 0 before unboxing, because passing a null Float to the float
        // constructor parameters would throw NullPointerException. For example,
        // createProjection(null, 30f, null, null, 5) yields left 0, top 30, right 0, bottom 0 and
        // index 5.
        if (AngleX == null) {
            AngleX = 0f;
        }
        if (AngleY == null) {
            AngleY = 0f;
        }
        if (AngleZ == null) {
            AngleZ = 0f;
        }
        if (Perspective == null) {
            Perspective = 0f;
        }
        return new PropertyEncoder(AngleX, AngleY, AngleZ, Perspective, Distance);
    }

	/**
	 * Tokens come out in the order of the checks below, not sorted by code, so moving a block
	 * changes the output bytes. len is the running total of the counts that writeToken returns,
	 * and concatBytes is given that total together with the list.
	 */
	public static byte[] encode(CharacterProperties prop) {
		ArrayList tokens = new ArrayList();
		int len = 0;

		// Boolean properties are written as 1 for true and 0 for false; a null property is left
		// out entirely rather than written as 0.
		if (prop.getDeleted() != null) {
			len += FormulaInputHandler.writeToken((short) 0x0800,
					(prop.getDeleted() ? 1 : 0), null, tokens);
		}
		if (prop.getInserted() != null) {
			len += FormulaInputHandler.writeToken((short) 0x0801,
					(prop.getInserted() ? 1 : 0), null, tokens);
		}
		if (prop.getFieldVanish() != null) {
			len += FormulaInputHandler.writeToken((short) 0x0802,
					(prop.getFieldVanish() ? 1 : 0), null, tokens);
		}
		// 0x6A03 is written only for special characters, even when its value is present.
		if (Boolean.TRUE.equals(prop.getSpecial())) {
			if (prop.getPictureLocation() != null)
				len += FormulaInputHandler.writeToken((short) 0x6A03,
						prop.getPictureLocation().intValue(), null, tokens);
		}
		if (prop.getRevisionAuthor() != null) {
			len += FormulaInputHandler.writeToken((short) 0x4804,
					prop.getRevisionAuthor().shortValue(), null, tokens);
		}
		if (prop.getRevisionDate() != null) {
			// The date serializes itself into four bytes, which ByteUtils.readInt reads back as
			// one int so that it can travel through the same int parameter as the other tokens.
			byte[] d = new byte[4];
			prop.getRevisionDate().serialize(d, 0);
			len += FormulaInputHandler.writeToken((short) 0x6805,
					ByteUtils.readInt(d), null, tokens);
		}
		if (prop.getData() != null) {
			len += FormulaInputHandler.writeToken((short) 0x0806,
					(prop.getData() ? 1 : 0), null, tokens);
		}
		// Like 0x6A03, this pair is emitted only for special characters.
		if (Boolean.TRUE.equals(prop.getSpecial())) {
			if (prop.getSymbolFont() != null) {
				// two shorts packed into one 4-byte value
				byte[] d1 = new byte[4];
				// The font goes at offset 0 and the character at offset 2. The packed array
				// travels in the byte[] argument with an int value of 0, and no other token here
				// passes that argument.
				ByteUtils.writeShort(d1, 0, prop.getSymbolFont().shortValue());
				ByteUtils.writeShort(d1, 2, prop.getSymbolChar().shortValue());

				len += FormulaInputHandler.writeToken((short) 0x6A09,
						0, d1, tokens);
			}
		}

		if (prop.getOle2() != null) {
			len += FormulaInputHandler.writeToken((short) 0x080A,
					(prop.getOle2() ? 1 : 0), null, tokens);
		}
		// byteValue keeps only the low 8 bits, so a highlight of 300 would be written as 44; the
		// shortValue calls below likewise wrap anything outside the 16-bit range.
		if (prop.getHighlightColor() != null) {
			len += FormulaInputHandler.writeToken((short) 0x2A0C,
					prop.getHighlightColor().byteValue(), null, tokens);
		}
		if (prop.getObjectLocation() != null) {
			len += FormulaInputHandler.writeToken((short) 0x680E,
					prop.getObjectLocation().intValue(), null, tokens);
		}
		if (prop.getStyleIndex() != null) {
			len += FormulaInputHandler.writeToken((short) 0x4A30,
					prop.getStyleIndex().shortValue(), null, tokens);
		}
		if (prop.getBold() != null) {
			len += FormulaInputHandler.writeToken((short) 0x0835,
					(prop.getBold() ? 1 : 0), null, tokens);
		}
		if (prop.getBidi() != null) {
			len += FormulaInputHandler.writeToken((short) 0x085A,
					(prop.getBidi() ? 1 : 0), null, tokens);
		}
		if (prop.getItalic() != null) {
			len += FormulaInputHandler.writeToken((short) 0x0836,
					(prop.getItalic() ? 1 : 0), null, tokens);
		}
		if (prop.getStrike() != null) {
			len += FormulaInputHandler.writeToken((short) 0x0837,
					(prop.getStrike() ? 1 : 0), null, tokens);
		}
		if (prop.getOutline() != null) {
			len += FormulaInputHandler.writeToken((short) 0x0838,
					(prop.getOutline() ? 1 : 0), null, tokens);
		}
		if (prop.getShadow() != null) {
			len += FormulaInputHandler.writeToken((short) 0x0839,
					(prop.getShadow() ? 1 : 0), null, tokens);
		}
		if (prop.getSmallCaps() != null) {
			len += FormulaInputHandler.writeToken((short) 0x083A,
					(prop.getSmallCaps() ? 1 : 0), null, tokens);
		}
		if (prop.getCaps() != null) {
			len += FormulaInputHandler.writeToken((short) 0x083B,
					(prop.getCaps() ? 1 : 0), null, tokens);
		}
		if (prop.getHidden() != null) {
			len += FormulaInputHandler.writeToken((short) 0x083C,
					(prop.getHidden() ? 1 : 0), null, tokens);
		}
		if (prop.getUnderline() != null) {
			len += FormulaInputHandler.writeToken((short) 0x2A3E,
					prop.getUnderline().byteValue(), null, tokens);
		}
		if (prop.getVerticalAlignment() != null) {
			len += FormulaInputHandler.writeToken((short) 0x2A48,
					prop.getVerticalAlignment().byteValue(), null, tokens);
		}
		if (prop.getSpacing() != null) {
			len += FormulaInputHandler.writeToken((short) 0x8840,
					prop.getSpacing().shortValue(), null, tokens);
		}
		if (prop.getColorIndex() != null) {
			len += FormulaInputHandler.writeToken((short) 0x2A42,
					prop.getColorIndex().byteValue(), null, tokens);
		}
		if (prop.getFontSize() != null) {
			len += FormulaInputHandler.writeToken((short) 0x4A43,
					prop.getFontSize().shortValue(), null, tokens);
		}
		if (prop.getPosition() != null) {
			len += FormulaInputHandler.writeToken((short) 0x4845,
					prop.getPosition().shortValue(), null, tokens);
		}
		if (prop.getKerning() != null) {
			len += FormulaInputHandler.writeToken((short) 0x484B,
					prop.getKerning().shortValue(), null, tokens);
		}
		if (prop.getHyphenation() != null) {
			len += FormulaInputHandler.writeToken((short) 0x484E,
					prop.getHyphenation().byteValue(), null, tokens);
		}
		if (prop.getFontIndex() != null) {
			len += FormulaInputHandler.writeToken((short) 0x4A4F,
					prop.getFontIndex().shortValue(), null, tokens);
		}
		if (prop.getEastAsianFont() != null) {
			len += FormulaInputHandler.writeToken((short) 0x4A50,
					prop.getEastAsianFont().shortValue(), null, tokens);
		}
		if (prop.getOtherFont() != null) {
			len += FormulaInputHandler.writeToken((short) 0x4A51,
					prop.getOtherFont().shortValue(), null, tokens);
		}
		if (prop.getBidiFont() != null) {
			len += FormulaInputHandler.writeToken((short) 0x4A5E,
					prop.getBidiFont().shortValue(), null, tokens);
		}
		if (prop.getBidiFontSize() != null) {
			len += FormulaInputHandler.writeToken((short) 0x4A61,
					prop.getBidiFontSize().shortValue(), null, tokens);
		}
		if (prop.getDoubleStrike() != null) {
			len += FormulaInputHandler.writeToken((short) 0x2A53,
					(prop.getDoubleStrike() ? 1 : 0), null, tokens);
		}
		if (prop.getImprint() != null) {
			len += FormulaInputHandler.writeToken((short) 0x0854,
					(prop.getImprint() ? 1 : 0), null, tokens);
		}
		// Written for any non-null value, unlike the two blocks above that need it to be true, so
		// false still emits 0x0855 with 0.
		if (prop.getSpecial() != null) {
			len += FormulaInputHandler.writeToken((short) 0x0855,
					(prop.getSpecial() ? 1 : 0), null, tokens);
		}
		if (prop.getObject() != null) {
			len += FormulaInputHandler.writeToken((short) 0x0856,
					(prop.getObject() ? 1 : 0), null, tokens);
		}
		if (prop.getEmboss() != null) {
			len += FormulaInputHandler.writeToken((short) 0x0858,
					(prop.getEmboss() ? 1 : 0), null, tokens);
		}
		if (prop.getTextEffect() != null) {
			len += FormulaInputHandler.writeToken((short) 0x2859,
					prop.getTextEffect().byteValue(), null, tokens);
		}
		// Color uses -1 instead of null to mean unset, so any other int, including 0, is written.
		if (prop.getColor() != -1) {
			len += FormulaInputHandler.writeToken((short) 0x6870,
					prop.getColor(), null, tokens);
		}
		if (prop.getLegacyShading() != null) {
			// A shading object that exists but reports itself as not set produces no token.
			if (prop.getLegacyShading().isSet()){
				len += FormulaInputHandler.writeToken((short) 0x4866,
						prop.getLegacyShading().getValue(), null, tokens);
			}
				
		}
		if (prop.getBidiLanguage() != null) {
			len += FormulaInputHandler.writeToken((short) 0x485F,
					prop.getBidiLanguage().shortValue(), null, tokens);
		}
		if (prop.getLanguage() != null) {
			len += FormulaInputHandler.writeToken((short) 0x486D,
					prop.getLanguage().shortValue(), null, tokens);
		}
		if (prop.getEastAsianLanguage() != null) {
			len += FormulaInputHandler.writeToken((short) 0x486E,
					prop.getEastAsianLanguage().shortValue(), null, tokens);
		}
		if (prop.getBoldBidi() != null) {
			len += FormulaInputHandler.writeToken((short) 0x085C,
					(prop.getBoldBidi() ? 1 : 0), null, tokens);
		}
		if (prop.getItalicBidi() != null) {
			len += FormulaInputHandler.writeToken((short) 0x085D,
					(prop.getItalicBidi() ? 1 : 0), null, tokens);
		}

		// Joins the collected tokens, passing len as the total length.
		return FormulaInputHandler.concatBytes(tokens, len);
	}

}
