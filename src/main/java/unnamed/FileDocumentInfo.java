/*
 * Reads title and author for a file from the summary-information stream of a compound file. The
 * parsed properties and the path they came from live in static fields shared by all instances.
 * Repeated calls for the same path reuse them, and only a different path triggers a new parse.
 * Files that are not office types give empty strings. So do files with the extensions listed in
 * loadSummaryInformation, for which no stream is read.
 */
package unnamed;

import com.qo.logger.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

public final class FileDocumentInfo
  implements DocumentInfo
{
  private static DocumentProperties summaryInformation;
  private static String filePath;
  private File file;
  
  public FileDocumentInfo(File file)
  {
    this.file = file;
  }
  
  private static DocumentProperties readSummaryInformation(File file)
  {
    File absoluteFile = new File(file.getAbsolutePath());
    CompoundDocumentStream stream = null;
    InputStream inputStream = null;
    try
    {
      FileInputStream fileInputStream = new FileInputStream(absoluteFile);
      inputStream = fileInputStream;
      // Maps the file read-only, with available() as the length, parses it as a compound file and
      // opens its summary-information stream.
      stream = new CompoundFileReader(fileInputStream.getChannel().map(FileChannel.MapMode.READ_ONLY, 0L, fileInputStream.available())).parse().openStream("\005SummaryInformation");
      ContainerReader containerReader = new ContainerReader(stream);
      return new SummaryInformationReader(containerReader);
    }
    catch (IOException e)
    {
      Log.error(e);
      return null;
    }
    catch (CorruptDataException e)
    {
      Log.error(e);
      return null;
    }
    catch (MalformedSummaryException e)
    {
      Log.error(e);
      return null;
    }
    catch (UnsupportedFormatException e)
    {
      Log.error(e);
      return null;
    }
    finally
    {
      // close quietly; failures while closing are ignored
      if (inputStream != null) {
        try
        {
          inputStream.close();
        }
        catch (IOException e) {}
      }
      if (stream != null) {
        try
        {
          stream.close();
        }
        catch (IOException e) {}
      }
    }
  }
  
  private static void loadSummaryInformation(File file)
  {
    filePath = file.getAbsolutePath();
    // The path is recorded before reading, so a file whose read fails or is skipped is not read
    // again, and its getters keep returning empty strings.
    summaryInformation = null;
    String str = FileStorageUtils.getExtension(file.getName());
    // These extensions skip the read and leave the properties null.
    if ((str.equals(".docx")) || (str.equals(".xlsx")) || (str.equals(".pptx")) || (str.equals(".docm")) || (str.equals(".xlam")) || (str.equals(".xlsm")) || (str.equals(".xltm")) || (str.equals(".xltx")) || (str.equals(".dotm")) || (str.equals(".dotx")) || (str.equals(".potm")) || (str.equals(".potx")) || (str.equals(".ppsm")) || (str.equals(".ppsx")) || (str.equals(".pptm"))) {
      return;
    }
    summaryInformation = readSummaryInformation(file);
  }
  
  private static boolean isOfficeFile(File file)
  {
    String str = MimeTypes.getMimeType(file);
    return (MimeTypes.isWord(str)) || (MimeTypes.isText(str)) || (MimeTypes.isExcel(str)) || (MimeTypes.isPresentation(str));
  }
  
  private static boolean isNewFile(File file)
  {
    // Before the first load the cached path is null, which never equals, so the file is loaded.
    return !file.getAbsolutePath().equals(filePath);
  }
  
  public final String getTitle()
  {
    String result = "";
    String value = null;
    if ((this.file != null) && (isOfficeFile(this.file)))
    {
      if (isNewFile(this.file)) {
        loadSummaryInformation(this.file);
      }
      if (summaryInformation != null) {
        value = summaryInformation.getCompany();
      }
      // A null value, or no properties at all, yields the empty string.
      result = value;
      if (value == null) {
        result = "";
      }
    }
    return result;
  }
  
  public final String getAuthor()
  {
    String result = "";
    String value = null;
    if ((this.file != null) && (isOfficeFile(this.file)))
    {
      if (isNewFile(this.file)) {
        loadSummaryInformation(this.file);
      }
      if (summaryInformation != null) {
        value = summaryInformation.getAuthor();
      }
      result = value;
      if (value == null) {
        result = "";
      }
    }
    return result;
  }
}
