/*
 * Callback interface that receives a new alignment value as an int.
 */
package unnamed;

public interface AlignListener{

	void onNewAlign(int alignment);
}
