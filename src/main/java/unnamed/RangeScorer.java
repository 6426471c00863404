/*
 * Scores input against a table of three-byte sequences. Each input byte is mapped through map,
 * zero results are dropped, and runs of the 0x20 separator are collapsed. The remaining bytes feed
 * a ByteModel, and the share of windows that match the table becomes the score.
 */
package unnamed;

abstract class RangeScorer extends Scorer {
    protected boolean reset = false;

    final int estimate(CharsetDetector det, int values[], byte map[]) {
        ByteModel model = new ByteModel(values, map);
        reset = det.hasC1Bytes;
        model.separator = 0x20;
        int c = 0;
        boolean lastSpace = false;

        for (;;) {
            int current;

            // Reads det.inputBuffer up to det.inputLength; -1 marks the end.
            if (model.pos >= det.inputLength) {
                current = -1;
            } else {
                current = det.inputBuffer[model.pos++] & 0xff;
            }

            if (current < 0) {
                // Put a separator at the end of the input
                model.update(model.separator);

                break;
            }

            c = model.input[current];
            if (c != 0) {
                // Skips a separator that follows another, so repeated spaces count once.
                if (!(c == model.separator && lastSpace)) {
                    model.update(c);
                }

                lastSpace = c == model.separator;
            }
        }

        double badness = (double) model.hits / model.total;

        if (badness > 0.33) {
            return 98;
        } else {
            // For example, 30 hits in 100 windows give 90; above 0.33 the result is fixed at 98.
            return (int) (badness * 300.0);
        }
    }
}
