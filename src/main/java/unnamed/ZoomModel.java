package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Index 100 marks a custom zoom held in customZoom. A pendingZoom of -1 means no zoom is pending;
 * any other value overrides both index and customZoom.
 */
public abstract class ZoomModel {
		float pendingZoom = -1.0F;
		public int nextIndex;
		private int currentIndex;
		public float[] values;
		public float customZoom;
		protected int defaultIndex;

		private float densityScale = 1.0F;
		public boolean enabled = false;

		public ZoomModel(Context context, float[] values, int defaultIndex){

			this.defaultIndex = defaultIndex;
			this.currentIndex = defaultIndex;
			this.nextIndex = this.currentIndex;
			this.pendingZoom = -1.0F;

			//Zoom levels are scaled by the scaledDensity parameter in DisplayMetrics
			DisplayMetrics displayMetrics = new DisplayMetrics();
			Activity activity = (Activity) context;
			activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			this.densityScale = displayMetrics.scaledDensity;
			// densityDpi / 120 is integer division, so 240 dpi multiplies by 2 and 160 dpi by 1.
			if(FeatureFlags.hasAdditionalDPIscale)
				this.densityScale *= displayMetrics.densityDpi / 120;

			//Assign given default zoom values
			this.setZoomLevels(values);
			this.customZoom = this.getCurrentZoom();
		}

		/**
		 * @return float zoom value of this model
		 */
		public final float getCurrentZoom(){
			if(this.pendingZoom != -1.0F){
				return this.pendingZoom;
			}else if(this.currentIndex != 100){
				return this.values[this.currentIndex];
			}else{
				return this.customZoom;
			}
		}

		/**
		 * @param index index of zoom level
		 * @return float zoom value of this model for the given index
		 */
		public final float getZoomAt(int index){
			float f = 0.0F;
			if(this.pendingZoom != -1.0F){
				f = this.pendingZoom;
			}else if(index != 100){
				f = this.values[index];
			}else{
				f = this.customZoom;
			}
			return f;
		}

		/**
		 * @return current index of allowed zoom values
		 */
		public int getCurrentIndex(){
			return this.currentIndex;
		}

		/**
		 * Get index of zoom from zoomLevels for given fraction
		 * @param fraction values
		 * @return index of current zoom allowed value
		 */
		public final int findIndexFor(float fraction){
			// Returns the first index whose level is at least fraction. Above the second-to-last
			// level, it picks the last index only when fraction reaches that level. With levels
			// {1, 2, 4}: 1.5 gives 1, 3 gives 1, and 5 gives 2.
			int index = 0;
			for(index = 0; index < this.values.length - 1; ++index){
				if(fraction <= this.values[index]){
					return index;
				}
			}
			if(fraction >= this.values[this.values.length - 1]){
				index = this.values.length - 1;
			}else{
				index = this.values.length - 2;
			}
			return index;
		}

		/**
		 * Called after the zoom level has been stepped
		 */
		public abstract void onLevelsChanged();

		public abstract void onZoomedOut();

		/**
		 * Called before a zoom step message is sent
		 */
		public abstract void onZoomedIn();

		/**
		 * Set provided zoom custom zoom, and assign curentIndex to 100(consider that it is exceptional value)
		 * @param k zoom value custom
		 */
		public final void setCustomZoom(float k){
			// setCurrentIndex also clears pendingZoom.
			this.setCurrentIndex(100);
			this.customZoom = k;
		}

		/**
		 * stores Index specified for zoom
		 * @param idx pre-defined index
		 */
		public final void setCurrentIndex(int idx){
			this.currentIndex = idx;
			this.pendingZoom = -1.0F;
		}

		/**
		 * Copies the given zoom values and scales them by the display density
		 * @param values zoom values
		 */
		public final void setZoomLevels(float[] values){
			// values is a private copy, and every call scales from the caller's array, not from
			// the already-scaled levels.
			this.values = new float[values.length];
			System.arraycopy(values, 0, this.values, 0, values.length);
			for(int i = 0; i < this.values.length; ++i){
				this.values[i] *= this.densityScale;
			}
		}

		/**
		 * @return true if the user can zoom out to the previous zoom level
		 */
		public final boolean canZoomOut(){
			boolean f = true;
			// With a pending zoom, the limit is found by comparing the zoom value against the
			// first level, not by checking the index.
			if(this.pendingZoom == -1.0F){
				f = this.getCurrentIndex() > 0;
			}else{
				f = this.pendingZoom > this.values[0];
			}
			return f;
		}

		/**
		 * @return float max zoomed value, it should be last value in this.values array
		 */
		public final float getMaxZoom(){
			return this.values[this.values.length - 1];
		}

		/**
		 * @return int default index
		 */
		public final int getDefaultIndex(){
			return this.defaultIndex;
		}

		/**
		 * Clears the pending zoom and stores the next zoom level
		 * @param nextIndex next zoom level
		 */
		public final void setNextIndex(int nextIndex){
			this.pendingZoom = -1.0F;
			this.nextIndex = nextIndex;
		}

		/**
		 * @return true if possibility to zoom-in exist
		 */
		public final boolean canZoomIn(){
			boolean f = true;
			if(this.pendingZoom == -1.0F){
				f = this.getCurrentIndex() < this.values.length - 1;
			}else{
				f = this.pendingZoom < this.values[this.values.length - 1];
			}
			return f;
		}


		/**
		 * @param diff Event payload
		 */
		public final void stepZoom(int diff){
			if(diff >= 0){
				if(this.pendingZoom != -1.0F){
					// A pending zoom is snapped to the two levels strictly around it. If it equals
					// a level exactly, no index changes and only the pending value is cleared.
					for(int i = 0; i < this.values.length - 1; ++i){
						if(this.pendingZoom > this.values[i] && this.pendingZoom < this.values[i + 1]){
							this.nextIndex = i;
							this.currentIndex = (i + 1);
							break;
						}
					}
				}else if(this.currentIndex < this.values.length - 1){
					this.nextIndex = this.currentIndex;
					// The step is clamped to the last level; for example, index 3 plus 5 with 6
					// levels gives 5.
					this.currentIndex = Math.min(this.currentIndex + diff, this.values.length - 1);
				}
			}else{
				if(this.pendingZoom != -1.0F){
					for(int i = 0; i < this.values.length - 1; ++i){
						if(this.pendingZoom > this.values[i] && this.pendingZoom < this.values[i + 1]){
							this.nextIndex = (i + 1);
							this.currentIndex = i;
							break;
						}
					}
				}else if(this.currentIndex > 0){
					this.nextIndex = this.currentIndex;
					this.currentIndex = Math.max(this.currentIndex + diff, 0);
				}
			}
			this.pendingZoom = -1.0F;
		}

		public abstract void onReset();

	
		// The grid's names for the current zoom.
		public final float getScale(){
			return getCurrentZoom();
		}

		public final float getValue(){
			return getCurrentZoom();
		}
}
