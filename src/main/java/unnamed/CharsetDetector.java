/*
 * Guesses the character encoding of a stream from its first chunk of bytes without consuming it.
 * detect marks the stream, reads up to one chunk, and resets the stream. It then fills the shared
 * fields (rawInput, bytesRead, inputBuffer, byteFrequency, hasC1Bytes) that each Scorer reads
 * through scoreInput. The recognizers run in a fixed order: the first to score 100 or more wins at
 * once, otherwise the highest positive score wins. The winning recognizer's name is turned into a
 * Charset. detect overwrites per-call state in instance fields, so one detector should not run two
 * detections at the same time.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * 编码识别
 */
public final class CharsetDetector {
    /**
     * The sample length is tied to the package reader's chunk size.
     */
    private static final int kBufSize = PackageReader.CHUNK_SIZE;

    /**
     * 客户端设置的输入
     */
    InputStream inputStream;

    /**
     * 从输入流读取的原始字节
     */
    byte[] rawInput;

    /**
     * rawInput数据数目
     */
    int bytesRead;

    /**
     * 输入字节的副本
     */
    byte[] inputBuffer = new byte[kBufSize];

    /**
     * inputBuffer的长度
     */
    int inputLength;

    /**
     * 识别器对应的编码名称
     */
    private static String[] fCharsetNames;

    /**
     * 最后一次检测的编码名称
     */
    private String lastCharset;

    /**
     * 输入中每个字节值的出现次数。
     * 计算过程中用作缓冲区。
     */
    private short[] byteFrequency = new short[256];

    /**
     * 如果输入包含0x80 - 0x9F范围内的字节，为真。
     */
    boolean hasC1Bytes = false;

    /**
     * 识别器列表
     */
    private static ArrayList fCSRecognizers;

    private boolean inputFiltered = false;

    /**
     * 静态初始化程序 - 设置编码识别器，取得可能的编码名称。
     */
    static {
        // List order matters in two ways. An earlier recognizer that scores 100 or more stops the
        // scan before later ones run. Also, because the sort is stable and the last element is
        // taken, the later recognizer wins among equal scores.
        ArrayList list = new ArrayList();
        list.add(new Utf8Recognizer());
        list.add(new Utf16BeRecognizer());
        list.add(new Utf16LeRecognizer());
        list.add(new Utf32BeRecognizer());
        list.add(new Utf32LeRecognizer());
        list.add(new ShiftJisRecognizer());

        list.add(new Iso2022JpRecognizer());
        list.add(new Iso2022CnRecognizer());
        list.add(new Iso2022KrRecognizer());
        list.add(new Gb18030Recognizer());
        list.add(new EucJpRecognizer());
        list.add(new EucKrRecognizer());
        list.add(new Big5Recognizer());
        list.add(new Iso8859_1Recognizer());

        list.add(new Windows1252Recognizer());
        list.add(new Iso8859_2Recognizer());
        list.add(new Iso8859_5Recognizer());
        list.add(new Iso8859_6Recognizer());
        list.add(new Iso8859_7Recognizer());
        list.add(new Iso8859_8IRecognizer());

        list.add(new Iso8859_8Recognizer());
        list.add(new Windows1251Recognizer());
        list.add(new Windows1256Recognizer());
        list.add(new Koi8RRecognizer());
        list.add(new Iso8859_9Recognizer());
        list.add(new Ibm424RtlRecognizer());
        list.add(new Ibm424LtrRecognizer());
        list.add(new Ibm420RtlRecognizer());
        list.add(new Ibm420LtrRecognizer());


        // Only names that repeat the immediately preceding recognizer's name collapse into one
        // entry. The same name appearing further apart stays twice in fCharsetNames.
        String[] allCharsetNames = new String[list.size()];
        int i = 0;
        int cnt = 0;
        while (i < list.size()) {
            String name = ((Scorer) list.get(i)).getName();
            // 只跳过与前一个相同的名称
            if (cnt == 0 || !name.equals(allCharsetNames[cnt - 1])) {
                allCharsetNames[cnt++] = name;
            }
            i++;
        }
        fCharsetNames = new String[cnt];
        System.arraycopy(allCharsetNames, 0, fCharsetNames, 0, cnt);


        fCSRecognizers = list;
    }

    /**
     * 检测编码
     *
     * @param in 流
     * @return 检测到的编码，无法识别或读取失败时为null
     */
    public final Charset detect(InputStream in) {
        CharsetMatch bestMatch;
        lastCharset = null;
        try {
            inputStream = in;
            // The mark/reset pair leaves the caller's stream at its starting position. If the
            // stream cannot reset, the IOException is caught and detect returns null.
            inputStream.mark(kBufSize);
            rawInput = new byte[kBufSize];
            bytesRead = 0;
            // read may return fewer bytes than asked, so reading repeats until the buffer is full
            // or read returns 0 or -1. The local bytesRead is the size of one read, while
            // this.bytesRead is the running offset and total.
            for (int remaining = kBufSize; remaining > 0; ) {
                int bytesRead = inputStream.read(rawInput, this.bytesRead, remaining);
                if (bytesRead <= 0) {
                    break;
                }
                this.bytesRead += bytesRead;
                remaining -= bytesRead;
            }
            inputStream.reset();

            inputLength = bytesRead;
            System.arraycopy(rawInput, 0, inputBuffer, 0, inputLength);

            // 将字节频率初始化为 0
            Arrays.fill(byteFrequency, (short) 0);
            // 统计字节频率
            for (int i = 0; i < inputLength; i++) {
                // Masking turns the signed byte into 0 to 255 for indexing; for example, byte -23
                // becomes 233.
                int b = inputBuffer[i] & 0x00ff;
                byteFrequency[b]++;
            }

            hasC1Bytes = false;
            // hasC1Bytes is set if any byte from 0x80 to 0x9F occurs at least once in the sample.
            for (int i = 0x80; i <= 0x9F; i += 1) {
                if (byteFrequency[i] != 0) {
                    hasC1Bytes = true;
                    break;
                }
            }

            // 依次运行识别器并收集结果
            ArrayList<CharsetMatch> matches = new ArrayList<CharsetMatch>();
            bestMatch = null;
            for (int i = 0; i < fCSRecognizers.size(); i++) {
                Scorer recognizer = (Scorer) fCSRecognizers.get(i);
                // The score is masked to 0 to 255, so a negative int from a recognizer cannot pass
                // as a low positive score.
                int r = recognizer.scoreInput(this) & 0xff;
                if (r >= 100) {
                    bestMatch = new CharsetMatch(this, recognizer, r);
                    break;
                } else if (r > 0) {
                    CharsetMatch m = new CharsetMatch(this, recognizer, r);
                    matches.add(m);
                }
            }
            if (bestMatch == null) {
                Collections.sort(matches);  // CharsetMatch 对象实现Comparable 
                // Sorting is ascending by confidence (see CharsetMatch.compareTo), so the last
                // element holds the highest score. With no positive score, the result is null.
                bestMatch = (matches.size() > 0) ? matches.get(matches.size() - 1) : null;
            }

        } catch (IOException e) {
            e.printStackTrace();

            return null;
        }
        if (bestMatch == null) {
            return null;
        }
        Scorer recognizer = bestMatch.recognizer;

        // An encoding name unknown to the running JVM falls back to the platform default. So null
        // comes back only on a read failure or when no recognizer scored above 0.
        Charset charset = Charset.availableCharsets().get(recognizer.getName());
        if (charset == null) {
            charset = Charset.defaultCharset();
        }
        return charset;
    }
}
