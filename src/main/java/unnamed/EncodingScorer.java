/*
 * Scores how well the detector's raw input fits a multibyte encoding. Subclasses split the input
 * into characters through advance. score counts multibyte characters, those found in the sorted
 * goodness table, and invalid pairs, and turns the counts into a confidence from 0 to 100.
 */
package unnamed;

import java.util.Arrays;

abstract class EncodingScorer extends Scorer {
    abstract boolean advance(ScanState s, CharsetDetector det);

    final int score(CharsetDetector det, int goodness[]) {
        ScanState state = new ScanState();
        state.value = 0;
        state.start = -1;
        state.pos = 0;
        state.invalidPair = false;
        state.endOfInput = false;
        int bytesChecked = 0;
        int mostSigByteCount = 0;
        int usefulBytesFound = 0;
        int invalidPairCount = 0;

        // advance updates the shared ScanState and returns false at end of input, so each
        // iteration sees exactly one character.
        while (advance(state, det)) {
            bytesChecked++;
            if (state.invalidPair) {
                invalidPairCount++;
            } else {
                // Read as unsigned so a three-byte value is never negative; anything above 255
                // took more than one byte.
                long value = state.value & 0xffffffffL;
                if (value > 255) {
                    mostSigByteCount++;
                    // binarySearch needs goodness sorted in ascending order; a null table skips
                    // this count.
                    if (goodness != null && Arrays.binarySearch(goodness, (int) value) >= 0) {
                        usefulBytesFound++;
                    }
                }
            }

            // Gives up early once there are at least two invalid pairs and they reach a fifth of
            // the multibyte count, for example 2 invalid against 10 multibyte.
            if ((invalidPairCount >= 2) && (invalidPairCount * 5 >= mostSigByteCount)) {
                return 0;
            }
        }

        // The log formula is used directly only for input under CHUNK_SIZE with more than four
        // multibyte characters, useful characters and no invalid pairs.
        if (!(det.bytesRead < PackageReader.CHUNK_SIZE) || !(mostSigByteCount > 4) || !(usefulBytesFound > 0) || invalidPairCount != 0) {

            // Little multibyte evidence and no errors gives a weak 10, or 0 when fewer than 10
            // characters were read.
            if ((mostSigByteCount <= 10) && (invalidPairCount == 0)) {
                if (mostSigByteCount == 0 && bytesChecked < 10) {
                    return 0;
                }

                return 10;
            }

            // Fewer than 20 multibyte characters per invalid pair scores 0.
            if (mostSigByteCount < (invalidPairCount * 20)) {
                return 0;
            }

            if (goodness == null) {
                // Without a table the score grows with the count: 50 multibyte and 1 invalid give
                // 30 + 50 - 20 = 60, capped at 100.
                int rslt = 30 + mostSigByteCount - invalidPairCount * 20;

                if (rslt > 100) {
                    rslt = 100;
                }

                return rslt;
            }
        }

        // Every path that reaches here has more than four multibyte characters, so the log divisor
        // is positive. For example, 40 multibyte and 3 useful give 10 + 90 / ln 10 * ln 4, about
        // 64; with no useful characters the result is 10.
        int q = (int) (10.0 + ((90.0  / Math.log(mostSigByteCount / 4.0f)) *
                    Math.log((double) usefulBytesFound + 1)));

        return Math.min(q, 100);
    }
}
