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
  
  public FileDocumentInfo(File paramFile)
  {
    this.file = paramFile;
  }
  
  private static DocumentProperties readSummaryInformation(File paramFile)
  {
    File localFile = new File(paramFile.getAbsolutePath());
    CompoundDocumentStream localStream = null;
    InputStream localInputStream = null;
    try
    {
      FileInputStream localFileInputStream = new FileInputStream(localFile);
      localInputStream = localFileInputStream;
      localStream = new CompoundFileReader(localFileInputStream.getChannel().map(FileChannel.MapMode.READ_ONLY, 0L, localFileInputStream.available())).parse().openStream("\005SummaryInformation");
      ContainerReader localContainerReader = new ContainerReader(localStream);
      return new SummaryInformationReader(localContainerReader);
    }
    catch (IOException localIOException)
    {
      Log.error(localIOException);
      return null;
    }
    catch (CorruptDataException localCorruptDataException)
    {
      Log.error(localCorruptDataException);
      return null;
    }
    catch (MalformedSummaryException localMalformedSummaryException)
    {
      Log.error(localMalformedSummaryException);
      return null;
    }
    catch (UnsupportedFormatException localUnsupportedFormatException)
    {
      Log.error(localUnsupportedFormatException);
      return null;
    }
    finally
    {
      // close quietly; failures while closing are ignored
      if (localInputStream != null) {
        try
        {
          localInputStream.close();
        }
        catch (IOException localIOException1) {}
      }
      if (localStream != null) {
        try
        {
          localStream.close();
        }
        catch (IOException localIOException2) {}
      }
    }
  }
  
  private static void loadSummaryInformation(File paramFile)
  {
    filePath = paramFile.getAbsolutePath();
    summaryInformation = null;
    String str = FileStorageUtils.getExtension(paramFile.getName());
    if ((str.equals(".docx")) || (str.equals(".xlsx")) || (str.equals(".pptx")) || (str.equals(".docm")) || (str.equals(".xlam")) || (str.equals(".xlsm")) || (str.equals(".xltm")) || (str.equals(".xltx")) || (str.equals(".dotm")) || (str.equals(".dotx")) || (str.equals(".potm")) || (str.equals(".potx")) || (str.equals(".ppsm")) || (str.equals(".ppsx")) || (str.equals(".pptm"))) {
      throw new UnsupportedOperationException(String.format("The method is not supported.", new Object[0]));
    }
    summaryInformation = readSummaryInformation(paramFile);
  }
  
  private static boolean isOfficeFile(File paramFile)
  {
    String str = MimeTypes.getMimeType(paramFile);
    return (MimeTypes.isWord(str)) || (MimeTypes.isText(str)) || (MimeTypes.isExcel(str)) || (MimeTypes.isPresentation(str));
  }
  
  private static boolean isNewFile(File paramFile)
  {
    return !paramFile.getAbsolutePath().equals(filePath);
  }
  
  public final String getTitle()
  {
    String str2 = "";
    String str1 = null;
    if ((this.file != null) && (isOfficeFile(this.file)))
    {
      if (isNewFile(this.file)) {
        loadSummaryInformation(this.file);
      }
      if (summaryInformation != null) {
        str1 = summaryInformation.getCompany();
      }
      str2 = str1;
      if (str1 == null) {
        str2 = "";
      }
    }
    return str2;
  }
  
  public final String getAuthor()
  {
    String str2 = "";
    String str1 = null;
    if ((this.file != null) && (isOfficeFile(this.file)))
    {
      if (isNewFile(this.file)) {
        loadSummaryInformation(this.file);
      }
      if (summaryInformation != null) {
        str1 = summaryInformation.getAuthor();
      }
      str2 = str1;
      if (str1 == null) {
        str2 = "";
      }
    }
    return str2;
  }
}
