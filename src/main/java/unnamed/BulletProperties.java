/*
 * Plain, serializable bag of bullet and auto-numbering settings for a paragraph level, with a copy
 * constructor for deriving one level's settings from another.
 */
package unnamed;

import java.io.Serializable;

public final class BulletProperties implements Serializable {
	public boolean autoNum;
	public int autonumCounter = 0;
	public String bulletTypeFace;
	public int bulletSize;
	public ColorValue bulletColor;
	public String bulletChar;
	public int bulletPitchFamily;
	public int bulletCharset;
	public int bulletLevel;
	public int autonumType = 3;
	public int autonumStartAt = 0;

	/**
	 * Copies field by field, so bulletColor is the same object as in num. autonumStartAt is not
	 * copied and keeps its default of 0.
	 */
	public BulletProperties( BulletProperties num ) {
		autoNum = num.autoNum;
		autonumCounter = num.autonumCounter;
		bulletTypeFace = num.bulletTypeFace;
		bulletColor = num.bulletColor;
		bulletChar = num.bulletChar;
		bulletPitchFamily = num.bulletPitchFamily;
		bulletCharset = num.bulletCharset;
		bulletLevel = num.bulletLevel;
		bulletSize = num.bulletSize;
		autonumType = num.autonumType;
	}
	public BulletProperties(){}

}
