/*
 * Cursor and last-character state shared between EncodingScorer.score and a subclass's advance
 * while scanning the detector's raw bytes.
 */
package unnamed;

final class ScanState {
    int value;
    int start;
    int pos;
    boolean invalidPair;
    boolean endOfInput;

    ScanState() {
        this.value = 0;
        this.start = 0;
        this.pos = 0;
        this.invalidPair = false;
        this.endOfInput = false;
    }

    final int readByte(CharsetDetector det) {
        int byteVal;

        // Past det.bytesRead it flags end of input and returns -1; otherwise it returns the next
        // byte as a value from 0 to 255.
        if (pos >= det.bytesRead) {
            endOfInput = true;
            byteVal = -1;
        } else {
            byteVal = det.rawInput[pos++] & 0xff;
        }

        return byteVal;
    }
}
