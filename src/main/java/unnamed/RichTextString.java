/*
 * Holds rich text as a list of SheetTextRun objects plus a cached plain string. updateTextFromRuns
 * rebuilds the string by concatenating each run's toString, and getPlainText does so only while
 * the cache is null. setText works the other way, cutting the new text into pieces that match the
 * old run lengths, so each run keeps its formatting.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RichTextString extends XmlElement implements ItemHolder {
   public String text = null;
   public ArrayList richTextRuns = new ArrayList(1);

   @Override
   public final String getName() {
      return this.text;
   }

   @Override
   public final List getChildren3() {
      return this.richTextRuns;
   }

   public final void updateTextFromRuns() {
      StringBuilder builder = new StringBuilder();
      Iterator iterator = this.richTextRuns.iterator();

      while(iterator.hasNext()) {
         SheetTextRun run = (SheetTextRun)iterator.next();
         builder.append(run.toString());
      }

      this.text = builder.toString();
   }

   @Override
   public final void addItem(SheetTextRun run) {
      this.richTextRuns.add(run);
   }

   // spreads the new text over the existing runs, keeping each run's length
   public final void setText(String text) {
      if (text != null) {
         Iterator iterator = this.richTextRuns.iterator();
         int runCount = 0;
         int end = 0;
         int start = 0;
         boolean truncated;

         // With no runs the loop exits at once, end stays 0, neither branch below applies, and
         // only the cached string is replaced.
         while(true) {
            if (!iterator.hasNext()) {
               truncated = false;
               break;
            }

            SheetTextRun run = (SheetTextRun)iterator.next();
            // Example: runs "ab" and "cde" with text "wxyz". The first run gets "wx"; for the
            // second, end 5 reaches past length 4, so it takes "yz" and the loop stops with
            // runCount 2.
            end = run.text.length() + start;
            ++runCount;
            if (end >= text.length()) {
               run.setText(text.substring(start, text.length()));
               truncated = true;
               break;
            }

            run.setText(text.substring(start, end));
            start = end;
         }

         if (end < text.length() && this.richTextRuns.size() > 0) {
            // the remaining text goes into a new run styled like the last one
            String rest = text.substring(end, text.length());
            SheetTextRun run = new SheetTextRun();
            run.setText(rest);
            run.runProperties = new SheetRunProperties(((SheetTextRun)this.richTextRuns.get(this.richTextRuns.size() - 1)).runProperties);
            this.richTextRuns.add(run);
         } else if (truncated && this.richTextRuns.size() > 0) {
            // drop the runs the new text no longer reaches
            while(runCount < this.richTextRuns.size()) {
               this.richTextRuns.remove(this.richTextRuns.get(this.richTextRuns.size() - 1));
            }
         }

         this.text = text;
      }
   }

   public final String getPlainText() {
      if (this.text == null) {
         this.updateTextFromRuns();
      }

      return this.text;
   }

   @Override
   public final void init() {
      // A text attribute, when present, is spread over the existing runs before clear is called.
      String attribute = this.getAttribute("text");
      if (attribute != null) {
         this.setText(attribute);
      }

      this.clear();
   }

   public final String getText() {
      return this.text;
   }
}
