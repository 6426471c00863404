/*
 * Reads one character per advance call from the detector's raw bytes. Bytes up to 0x8d stand
 * alone, higher lead bytes take a second byte, and lead 0x8f takes a third. Only the last byte
 * read is checked against 0xa1, and leads 0x90 to 0xa0 and 0xff are not checked.
 */
package unnamed;

abstract class DoubleByteScorer extends EncodingScorer {
    @Override
    final boolean advance(ScanState s, CharsetDetector det) {
        s.start = s.pos;
        s.invalidPair = false;

        int vbyte = s.readByte(det);
        s.value = vbyte;

        if (vbyte < 0) {
            s.endOfInput = true;
        } else if (vbyte > 0x8d) {
            int vbyte1 = s.readByte(det);
            // Bytes are packed big-endian, so 0xb0 then 0xa1 gives 0xb0a1. If input ends here,
            // readByte returns -1 and sets endOfInput, so the partial character is never counted.
            s.value = s.value << 8 | vbyte1;

            if (vbyte >= 0xa1 && vbyte <= 0xfe) {
                if (vbyte1 < 0xa1) {
                    s.invalidPair = true;
                }
            } else if (vbyte == 0x8e) {
                if (vbyte1 < 0xa1) {
                    s.invalidPair = true;
                }
            } else if (vbyte == 0x8f) {
                int vbyte2 = s.readByte(det);
                s.value = s.value << 8 | vbyte2;

                if (vbyte2 < 0xa1) {
                    s.invalidPair = true;
                }
            }
        }

        return !s.endOfInput;
    }
}
