/*
 * Inserts the picked slide thumbnail just after the slide at the parent listener's position, then
 * scrolls to the next position and dismisses any save progress dialog. It records the host's
 * current index and refreshes the slides on the UI thread. After 700 ms it posts a slide attach
 * task to the film layout.
 */
package unnamed;

import android.widget.AdapterView;

import com.qo.android.quickpoint.InsertSlidePickListener;
import com.qo.android.quickpoint.Quickpoint;

public final class AdapterInsertTask implements Runnable {
	final InsertSlidePickListener parent;
	private AdapterView adapterView;
	private int position;

	public AdapterInsertTask(InsertSlidePickListener p, AdapterView v, int pos) {
		parent = p;
		adapterView = v;
		position = pos;
	}

	@Override
	public final void run() {
		SlideThumbnail slideThumbnail = ((SlideThumbnail) adapterView
				.getItemAtPosition(position));
		SlideCollection document = (Quickpoint.documentOf(parent.owner));
		// Shadows the adapter-position field with the parent's visible position, which
		// visibleIndices maps to a document index. For example, visible 2 mapping to 5 inserts at
		// 6.
		int position = parent.position;
		int visibleIndex = document.visibleIndices[position];
		Quickpoint.documentOf(parent.owner)
				.insertSlide(visibleIndex + 1, slideThumbnail);
		Quickpoint.scrollToPositionOf(parent.owner, parent.position + 1);
		if (Quickpoint.saveProgressDialogOf(parent.owner) != null) {
			Quickpoint.saveProgressDialogOf(parent.owner).dismiss();
		}
		parent.index = Quickpoint.currentIndexOf(parent.owner);
		parent.owner.runOnUiThread(new InsertTaskFinisher(this));
		Quickpoint.filmLayoutOf(parent.owner).postDelayed(new SlideAttachTask(this), 700);
	}
}
