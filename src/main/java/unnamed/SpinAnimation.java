/*
 * Spins the view's editor in 30-degree steps every 50 ms while spinning is set, redrawing after
 * each step.
 */
package unnamed;

import com.qo.android.quickpoint.SlideView;

public final class SpinAnimation implements Runnable {
	public final SlideView view;
	public boolean spinning;
	public int angle;
	
	public SpinAnimation(SlideView view) {
		this.view = view;
		spinning = false;
	}

	@Override
	public final void run() { 
		angle += 30;
		SelectableTextEditor editor = view.getEditor();
		// Six steps reach 180, which is drawn as 0 and ends the spin.
		if(angle >= 180){
			spinning = false;
			angle = 0;
		}
		editor.setRotation((float) angle);
		
		view.invalidate();
		
		if(spinning){
			view.postDelayed(this, 50);
		}
	}
}
