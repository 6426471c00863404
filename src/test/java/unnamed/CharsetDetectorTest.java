package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

import org.junit.Test;

/**
 * The charset a text file without a byte order mark is read in: CharsetDetector runs its
 * recognizers (UTF-8 and the ICU-backed ones) over the first chunk and the best score wins.
 */
public class CharsetDetectorTest {

    private static Charset detect(String text, String charset) throws Exception {
        byte[] bytes = text.getBytes(charset);
        return new CharsetDetector().detect(new ByteArrayInputStream(bytes));
    }

    @Test
    public void detectsTheCharsetOfTextWithoutBom() throws Exception {
        String russian = "Это был обычный день. Он пришёл домой и сказал, что не может больше ждать. "
                + "Она ответила, что все это было не так, как он думал. Потом они долго говорили о "
                + "том, что было и что будет, и никто из них не знал, как жить дальше. ";
        String japanese = "これは日本語の文章です。私は毎日学校に行きます。今日はとても良い天気ですね。"
                + "東京の町はとても大きいです。";
        assertEquals("UTF-8", detect(russian, "UTF-8").name());
        assertEquals("windows-1251", detect(russian + russian, "windows-1251").name());
        assertEquals("KOI8-R", detect(russian + russian, "KOI8-R").name());
        assertEquals("Shift_JIS", detect(japanese + japanese, "Shift_JIS").name());
        assertEquals("EUC-JP", detect(japanese + japanese, "EUC-JP").name());
    }
}
