/*
 * Pairs the recognizer that produced a detection result with its confidence score, and orders
 * results by that score alone so the detector can sort them and take the last. The constructor
 * keeps the detector's input stream, and takes its raw byte buffer and length only when the
 * detector has no stream set.
 */
package unnamed;

import java.io.InputStream;

/**
 * 表示一个匹配给定的文本数据流或缓冲区的字符集。
 * <p>
 * 实现接口Comparable，CharsetMatch可以按置信度排序。
 * <p>
 * 每个CharsetMatch记录识别器，并与匹配的'confidence'。
 */
public final class CharsetMatch implements java.lang.Comparable {

    private int confidence;
    /**
     * 识别器识别字符集
     */
    Scorer recognizer;

    /**
     * 缓存输入的数据。
     */
    private byte[] rawBytes = null;
    private InputStream inputStream = null;
    private int bytesLength;

    CharsetMatch(CharsetDetector det, Scorer rec, int conf) {
        this.recognizer = rec;
        this.confidence = conf;
        // rawBytes refers to the detector's own buffer rather than a copy, and is set only when
        // the detector's inputStream is null.
        if (det.inputStream == null) {
            this.rawBytes = det.rawInput;
            this.bytesLength = det.bytesRead;
        }
        this.inputStream = det.inputStream;
    }

    /**
     * java.lang.Comparable 接口的实现。  CharsetMatches对象进行比较，以排序匹配置信度。
     *
     * @param other 进行比较的另外一个CharsetMatch
     * @return -1或0或 1表示当前对象小于，等于，或大于所给定的参数。
     */
    @Override
    public final int compareTo(Object other) {
        int compareResult = 0;
        // Any argument that is not a CharsetMatch causes a ClassCastException. Equal confidences
        // compare as 0, so their order depends only on the stability of the sort.
        CharsetMatch that = (CharsetMatch) other;
        if (this.confidence > that.confidence) {
            compareResult = 1;
        } else if (this.confidence < that.confidence) {
            compareResult = -1;
        }
        return compareResult;
    }

    /**
     * 返回字符集名称和置信度。
     */
    @Override
    public final String toString() {
        return recognizer.getName() + " fConfidence = " + confidence;
    }
}
