/*
 * Opens the PDF on a background thread, from the file path when one is given or else from the
 * gateway's random-access file. Each failure type maps to a string resource and a negative result
 * code on the screen activity. An encrypted file either triggers a password update or an error. In
 * finally, the view's thread reference is cleared; then any error is shown, or the activity
 * finishes if the launching intent disabled error display.
 */
package com.qo.android.am.pdflib.app;

import com.qo.android.am.pdflib.pdf.BadCatalogException;
import com.qo.android.am.pdflib.pdf.DamagedException;
import com.qo.android.am.pdflib.pdf.EncryptedException;
import com.qo.android.am.pdflib.pdf.OpenFileException;
import com.qo.android.am.pdflib.pdf.PDFError;
import com.qo.android.base.ResourceHelper;

class LoadDocThread extends Thread {
  private final String filePath;
  private final String filePassword;
  private final RenderView renderView;

  LoadDocThread(final RenderView renderView, final String filePath, final String filePassword) {
    this.renderView = renderView;
    this.filePath = filePath;
    this.filePassword = filePassword;
  }

  public void run() {
    renderView.rs.docError = false;
    RenderScreen rScreen = (RenderScreen) renderView.ctx;
    int errorStrId = -1;
    try {
      renderView.rs.ph.pdfUpdate(2, 0);
      if (filePath != null) {
        renderView.rs.pdfRender.loadFile(filePath, filePassword, renderView.rs.ph);
      }
      else if (QOGateway.getInstance().getRandomAccessFile() != null) {
        renderView.rs.pdfRender.loadFile(QOGateway.getInstance().getRandomAccessFile(), filePassword, renderView.rs.ph);
      }
      else {
        // Having no source at all is reported like an out-of-memory failure, with the same string
        // and result code.
        errorStrId = ResourceHelper.getStringId("cer_err_out_of_memory");
        rScreen.setResult(-10005);
      }
    }
    catch (BadCatalogException e) {
      errorStrId = ResourceHelper.getStringId("cer_err_bad_catalog");
      rScreen.setResult(-10001);
    }
    catch (DamagedException e) {
      errorStrId = ResourceHelper.getStringId("cer_err_damaged_file");
      rScreen.setResult(-10002);
    }
    catch (EncryptedException e) {
      if (PDFError.nonStandardSecurityHandler) {
        errorStrId = ResourceHelper.getStringId("cer_err_non_standard_security_handler");
        // Cleared after use, so this static flag does not colour the next encrypted-file error.
        PDFError.nonStandardSecurityHandler = false;
      }
      else {
        if (renderView.rs.supportsProtectedDocuments) {
          // Sends update 4 instead of an error when protected documents are supported. errorStrId
          // stays -1, so finally reports nothing.
          renderView.rs.ph.pdfUpdate(4, 0);
        }
        else {
          errorStrId = ResourceHelper.getStringId("cer_err_password_not_supported");
          rScreen.setResult(-10006);
        }
      }
    }
    catch (OpenFileException e) {
      errorStrId = ResourceHelper.getStringId("cer_err_open_file");
      rScreen.setResult(-10003);
    }
    catch (OutOfMemoryError e) {
      errorStrId = ResourceHelper.getStringId("cer_err_out_of_memory");
      rScreen.setResult(-10005);
    }
    catch (Exception e) {
      // Other exceptions are reported only while the renderer still exists; otherwise the failure
      // stays silent.
      if (renderView.rs.pdfRender != null) {
        errorStrId = ResourceHelper.getStringId("cer_err_open_unknown");
        rScreen.setResult(-10004);
      }
    }
    finally {
      renderView.loadDocThread = null;
      // Report the error, if any.
      if (errorStrId != -1) {
        boolean isEnableErrorDisplay = rScreen.getIntent().getBooleanExtra("enableErrorDisplay", true);
        if (!isEnableErrorDisplay) {
          rScreen.finish();
          return;
        }
        else {
          renderView.rs.ph.pdfUpdate(1, errorStrId);
        }
      }
    }
  }
}
