package com.lormelio.mx.mbrowser;

/**
 * Marks the grid for a table rebuild and forces a relayout by re-applying its layout params.
 */
class GridControlExt$1 implements Runnable {

	private GridControlExt grid;

	GridControlExt$1(GridControlExt grid) {
		this.grid = grid;
	}

	public void run() {
		grid.needsRelayout = true;
		grid.setLayoutParams(grid.getLayoutParams());
	}
}
