package unnamed;

import java.util.ArrayList;

/**
 * Serializes the properties of {@link CellFormat3}
 */
public final class PropertyEncoder {

	public float left;
	public float top;
	public float right;
	public float bottom;

	public int index;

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
	 * Emits one token per property that is present, in this fixed order, so the output byte order
	 * follows this sequence. len accumulates the sizes reported by writeToken so concatBytes can
	 * size the result.
	 */
	public static byte[] encode(CellFormat3 prop) {
		ArrayList tokens = new ArrayList();
		int len = 0;

		if (prop.getFlag0800() != null) {
			// Boolean properties are written as the value 1 or 0.
			len += FormulaInputHandler.writeToken((short) 0x0800,
					(prop.getFlag0800() ? 1 : 0), null, tokens);
		}
		if (prop.getFlag0801() != null) {
			len += FormulaInputHandler.writeToken((short) 0x0801,
					(prop.getFlag0801() ? 1 : 0), null, tokens);
		}
		if (prop.getFlag0802() != null) {
			len += FormulaInputHandler.writeToken((short) 0x0802,
					(prop.getFlag0802() ? 1 : 0), null, tokens);
		}
		// 0x6A03 is written only for extended formats, even when its value is present.
		if (prop.isExtended()) {
			if (prop.getInt6A03() != null)
				len += FormulaInputHandler.writeToken((short) 0x6A03,
						prop.getInt6A03().intValue(), null, tokens);
		}
		if (prop.getShort4804() != null) {
			len += FormulaInputHandler.writeToken((short) 0x4804,
					prop.getShort4804().shortValue(), null, tokens);
		}
		if (prop.getPackedValue6805() != null) {
			// The packed value writes itself into 4 bytes, which are read back as one int to use
			// as the token value.
			byte[] d = new byte[4];
			prop.getPackedValue6805().writeTo(d, 0);
			len += FormulaInputHandler.writeToken((short) 0x6805,
					ByteUtils.readInt(d), null, tokens);
		}
		if (prop.getFlag0806() != null) {
			len += FormulaInputHandler.writeToken((short) 0x0806,
					(prop.getFlag0806() ? 1 : 0), null, tokens);
		}
		// Like 0x6A03, this pair is emitted only for extended formats.
		if (prop.isExtended()) {
			if (prop.getFirstShort6A09() != null) {
				// two shorts packed into one 4-byte value
				byte[] d1 = new byte[4];
				ByteUtils.writeShort(d1, 0, prop.getFirstShort6A09().shortValue());
				// The second short is unboxed without a check, so it must be non-null whenever the
				// first is set. Otherwise this throws a NullPointerException.
				ByteUtils.writeShort(d1, 2, prop.getSecondShort6A09().shortValue());

				// The payload goes in the byte array, so the int value argument is passed as 0.
				len += FormulaInputHandler.writeToken((short) 0x6A09,
						0, d1, tokens);
			}
		}

		if (prop.getFlag080A() != null) {
			len += FormulaInputHandler.writeToken((short) 0x080A,
					(prop.getFlag080A() ? 1 : 0), null, tokens);
		}
		if (prop.getByte2A0C() != null) {
			len += FormulaInputHandler.writeToken((short) 0x2A0C,
					prop.getByte2A0C().byteValue(), null, tokens);
		}
		if (prop.getInt680E() != null) {
			len += FormulaInputHandler.writeToken((short) 0x680E,
					prop.getInt680E().intValue(), null, tokens);
		}
		if (prop.getShort4A30() != null) {
			len += FormulaInputHandler.writeToken((short) 0x4A30,
					prop.getShort4A30().shortValue(), null, tokens);
		}
		if (prop.getFlag0835() != null) {
			len += FormulaInputHandler.writeToken((short) 0x0835,
					(prop.getFlag0835() ? 1 : 0), null, tokens);
		}
		if (prop.getFlag085A() != null) {
			len += FormulaInputHandler.writeToken((short) 0x085A,
					(prop.getFlag085A() ? 1 : 0), null, tokens);
		}
		if (prop.getFlag0836() != null) {
			len += FormulaInputHandler.writeToken((short) 0x0836,
					(prop.getFlag0836() ? 1 : 0), null, tokens);
		}
		if (prop.getFlag0837() != null) {
			len += FormulaInputHandler.writeToken((short) 0x0837,
					(prop.getFlag0837() ? 1 : 0), null, tokens);
		}
		if (prop.getFlag0838() != null) {
			len += FormulaInputHandler.writeToken((short) 0x0838,
					(prop.getFlag0838() ? 1 : 0), null, tokens);
		}
		if (prop.getFlag0839() != null) {
			len += FormulaInputHandler.writeToken((short) 0x0839,
					(prop.getFlag0839() ? 1 : 0), null, tokens);
		}
		if (prop.getFlag083A() != null) {
			len += FormulaInputHandler.writeToken((short) 0x083A,
					(prop.getFlag083A() ? 1 : 0), null, tokens);
		}
		if (prop.getFlag083B() != null) {
			len += FormulaInputHandler.writeToken((short) 0x083B,
					(prop.getFlag083B() ? 1 : 0), null, tokens);
		}
		if (prop.getFlag083C() != null) {
			len += FormulaInputHandler.writeToken((short) 0x083C,
					(prop.getFlag083C() ? 1 : 0), null, tokens);
		}
		if (prop.getByte2A3E() != null) {
			len += FormulaInputHandler.writeToken((short) 0x2A3E,
					prop.getByte2A3E().byteValue(), null, tokens);
		}
		if (prop.getByte2A48() != null) {
			len += FormulaInputHandler.writeToken((short) 0x2A48,
					prop.getByte2A48().byteValue(), null, tokens);
		}
		if (prop.getShort8840() != null) {
			len += FormulaInputHandler.writeToken((short) 0x8840,
					prop.getShort8840().shortValue(), null, tokens);
		}
		if (prop.getByte2A42() != null) {
			len += FormulaInputHandler.writeToken((short) 0x2A42,
					prop.getByte2A42().byteValue(), null, tokens);
		}
		if (prop.getShort4A43() != null) {
			len += FormulaInputHandler.writeToken((short) 0x4A43,
					prop.getShort4A43().shortValue(), null, tokens);
		}
		if (prop.getShort4845() != null) {
			len += FormulaInputHandler.writeToken((short) 0x4845,
					prop.getShort4845().shortValue(), null, tokens);
		}
		if (prop.getShort484B() != null) {
			len += FormulaInputHandler.writeToken((short) 0x484B,
					prop.getShort484B().shortValue(), null, tokens);
		}
		if (prop.getByte484E() != null) {
			len += FormulaInputHandler.writeToken((short) 0x484E,
					prop.getByte484E().byteValue(), null, tokens);
		}
		if (prop.getShort4A4F() != null) {
			len += FormulaInputHandler.writeToken((short) 0x4A4F,
					prop.getShort4A4F().shortValue(), null, tokens);
		}
		if (prop.getShort4A50() != null) {
			len += FormulaInputHandler.writeToken((short) 0x4A50,
					prop.getShort4A50().shortValue(), null, tokens);
		}
		if (prop.getShort4A51() != null) {
			len += FormulaInputHandler.writeToken((short) 0x4A51,
					prop.getShort4A51().shortValue(), null, tokens);
		}
		if (prop.getShort4A5E() != null) {
			len += FormulaInputHandler.writeToken((short) 0x4A5E,
					prop.getShort4A5E().shortValue(), null, tokens);
		}
		if (prop.getShort4A61() != null) {
			len += FormulaInputHandler.writeToken((short) 0x4A61,
					prop.getShort4A61().shortValue(), null, tokens);
		}
		if (prop.getFlag2A53() != null) {
			len += FormulaInputHandler.writeToken((short) 0x2A53,
					(prop.getFlag2A53() ? 1 : 0), null, tokens);
		}
		if (prop.getFlag0854() != null) {
			len += FormulaInputHandler.writeToken((short) 0x0854,
					(prop.getFlag0854() ? 1 : 0), null, tokens);
		}
		if (prop.getFlag0855() != null) {
			len += FormulaInputHandler.writeToken((short) 0x0855,
					(prop.getFlag0855() ? 1 : 0), null, tokens);
		}
		if (prop.getFlag0856() != null) {
			len += FormulaInputHandler.writeToken((short) 0x0856,
					(prop.getFlag0856() ? 1 : 0), null, tokens);
		}
		if (prop.getFlag0858() != null) {
			len += FormulaInputHandler.writeToken((short) 0x0858,
					(prop.getFlag0858() ? 1 : 0), null, tokens);
		}
		if (prop.getByte2859() != null) {
			len += FormulaInputHandler.writeToken((short) 0x2859,
					prop.getByte2859().byteValue(), null, tokens);
		}
		// This property is a primitive int with -1 meaning absent, unlike the nullable wrappers
		// above.
		if (prop.getInt6870() != -1) {
			len += FormulaInputHandler.writeToken((short) 0x6870,
					prop.getInt6870(), null, tokens);
		}
		// The token is written only when the holder exists and reports a set value.
		if (prop.getOptional4866() != null) {
			if (prop.getOptional4866().isSet()){
				len += FormulaInputHandler.writeToken((short) 0x4866,
						prop.getOptional4866().getValue(), null, tokens);
			}
				
		}
		if (prop.getShort485F() != null) {
			len += FormulaInputHandler.writeToken((short) 0x485F,
					prop.getShort485F().shortValue(), null, tokens);
		}
		if (prop.getShort486D() != null) {
			len += FormulaInputHandler.writeToken((short) 0x486D,
					prop.getShort486D().shortValue(), null, tokens);
		}
		if (prop.getShort486E() != null) {
			len += FormulaInputHandler.writeToken((short) 0x486E,
					prop.getShort486E().shortValue(), null, tokens);
		}
		if (prop.getFlag085C() != null) {
			len += FormulaInputHandler.writeToken((short) 0x085C,
					(prop.getFlag085C() ? 1 : 0), null, tokens);
		}
		if (prop.getFlag085D() != null) {
			len += FormulaInputHandler.writeToken((short) 0x085D,
					(prop.getFlag085D() ? 1 : 0), null, tokens);
		}

		// len must equal the total size of all tokens collected above.
		return FormulaInputHandler.concatBytes(tokens, len);
	}

}
