/*
 * Scores how likely the detector's raw sample is UTF-8 by counting well-formed and malformed
 * multi-byte sequences and checking for the EF BB BF byte-order mark. The counts map to fixed
 * scores of 100, 80, 25, 10 or 0.
 */
package unnamed;

final class Utf8Recognizer extends Scorer {


    @Override
    final int scoreInput(CharsetDetector det) {
        byte[] bytes = det.rawInput;
        boolean hasBOM = det.bytesRead >= 3 &&
                (bytes[0] & 0xFF) == 0xef &&
                (bytes[1] & 0xFF) == 0xbb &&
                (bytes[2] & 0xFF) == 0xbf;
        // Scan for multi-byte sequences
        int numValid = 0;
        int numInvalid = 0;
        for (int i = 0; i < det.bytesRead; i++) {
            byte b = bytes[i];
            if ((b & 0x80) != 0) {
                int trailBytes = 0;
                // The lead byte gives the number of continuation bytes: 110xxxxx expects 1,
                // 1110xxxx expects 2, and 11110xxx expects 3. Any other byte with the top bit set
                // counts as invalid, and the scan stops after more than 5 of them.
                if ((b & 0xe0) == 0xc0) {
                    trailBytes = 1;
                } else if ((b & 0xf0) == 0xe0) {
                    trailBytes = 2;
                } else if ((b & 0xf8) == 0xf0) {
                    trailBytes = 3;
                } else {
                    numInvalid++;
                    if (numInvalid > 5)
                        break;
                    trailBytes = 0;
                }
                // Each expected continuation must match 10xxxxxx. A complete sequence counts as
                // valid, a wrong byte counts as invalid, and a sequence cut off by the end of the
                // sample counts as neither.
                while (i < det.bytesRead) {
                    i += 1;
                    if (i >= det.bytesRead) {
                        break;
                    } else if ((bytes[i] & 0xc0) != 0x80) {
                        numInvalid++;
                        break;
                    } else {
                        if (--trailBytes == 0) {
                            numValid++;
                            break;
                        }
                    }
                }
            }
        }
        // Worked cases: a BOM with no invalid sequences scores 100; 4 valid and 0 invalid scores
        // 100; 0 valid and 0 invalid (plain ASCII) scores 10; 11 valid and 1 invalid without a BOM
        // scores 25; 5 valid and 1 invalid scores 0.
        int rawScore = 0;
        // Cook up some sort of confidence score, based on presence of a BOM
        //   and the existence of valid and/or invalid multi-byte sequences.
        if (hasBOM && numInvalid == 0)
            rawScore = 100;
        else if (hasBOM && numValid > numInvalid * 10)
            rawScore = 80;
        else if (numValid > 3 && numInvalid == 0)
            rawScore = 100;
        else if (numValid > 0 && numInvalid == 0)
            rawScore = 80;
        else if (numValid == 0 && numInvalid == 0)
            // Plain ascii.
            rawScore = 10;
        else if (numValid > numInvalid * 10)
            // Probably corrupt utf-8 data.  Valid sequences aren't likely by chance.
            rawScore = 25;

        return rawScore;
    }

    @Override
    final String getName() {
        // The detector looks this name up in Charset.availableCharsets to build its result.
        return "UTF-8";
    }
}
