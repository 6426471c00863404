/*
 * Advances text-to-speech. In read mode it scrolls a screenful and speaks the next reflowed text,
 * or moves to the next page once the page's text runs out; outside read mode it turns the page. At
 * the last page it cancels speech.
 */
package com.qo.android.am.pdflib.app;

class TtsRunnable implements Runnable {
  private final RenderView renderView;

  TtsRunnable(RenderView renderView) {
    this.renderView = renderView;
  }

  public void run() {
    if (renderView.rs.readMode) {
      if (renderView.rs.rc.getNextReflowPos(renderView.rs.scroll) != null) {
        renderView.scrollScreenful(true, false);
        String s = renderView.getTextToSpeak(true);
        renderView.speakText(s);
      }
      else if (renderView.rs.pageNum < renderView.getNumPages()) {
        renderView.scrollScreenful(true, false);
        renderView.ttsState = 3;
      }
      else {
        renderView.cancelTTS();
      }
    }
    else {
      if (renderView.rs.pageNum < renderView.getNumPages()) {
        renderView.ttsState = 3;
        renderView.scrollToPage(renderView.rs.pageNum + 1, true);
      }
      else {
        renderView.cancelTTS();
      }
    }
  }
}
