/*
 * Records pictures for dirty cache entries on a minimum-priority background thread, taking cell
 * positions from a queue that CellPictureCache.getCell fills. Results are published into the
 * shared PictureHolder under its lock, and the cache's listeners are called on this thread.
 * Interrupting the thread ends the loop.
 */
package unnamed;

import android.graphics.Picture;

import com.qo.logger.Log;

import java.util.concurrent.LinkedBlockingQueue;

final class CellLoaderThread extends Thread
{
	private CellPictureCache owner;
	LinkedBlockingQueue pendingCells = new LinkedBlockingQueue();
	private boolean idle = true;

	public CellLoaderThread(CellPictureCache parent, String name)
	{
		super(name);
		owner = parent;
		setPriority(Thread.MIN_PRIORITY);
	}

	@Override
	public final void run()
	{
		for (;;)
		{
			try
			{
				// idle never returns to true, so after the first cell onIdle fires whenever the
				// loop finds the queue empty (and a listener is set) before it blocks.
				if (!idle && pendingCells.size() == 0 && owner.loadListener != null)
				{
					owner.loadListener.onIdle();
				}
				CellCoordinate cell = (CellCoordinate) pendingCells.take();
				idle = false;

				// A missing or clean entry is skipped, which drops repeated queue entries for one
				// cell and positions removed by clear.
				PictureHolder content = (PictureHolder) owner.cellCache.get(cell);
				if (content != null && content.dirty)
				{
					if (!owner.visibilityChecker.isVisible(cell))
					{
						synchronized (owner.cellCache)
						{
							owner.cellCache.remove(cell);
						}
						continue;
					}
					if (owner.loadListener != null)
					{
						owner.loadListener.onLoadStart();
					}
					// The flag is cleared before rendering so that an invalidate arriving meanwhile
					// sets it again and is kept.
					synchronized (content.lock)
					{
						content.dirty = false;
					}
					Picture cellPic = null;
					int attempt = 0;
					// An OutOfMemoryError evicts invisible cells and retries, giving at most three
					// tries; any other error is logged and ends the tries.
					while (attempt < 3)
					{
						try
						{
							if (CellPictureCache.isLowMemory())
							{
								CellPictureCache.trimCacheAround(owner, cell);
							}
							cellPic = CellPictureCache.renderCellPicture(owner, cell);
						}
						catch (Throwable e)
						{
							if (e instanceof OutOfMemoryError)
							{
								Log.error("=== OutOfMemory (" + cell.row + ", " + cell.column + ")");
								owner.evictInvisible();
								System.gc();
								attempt++;
								continue;
							}
							Log.error("getCellDrawable error");
							Log.error(e);
						}
						break;
					}
					if (cellPic != null)
					{
						// The picture is published under content.lock; the dirty flag keeps any
						// invalidate made while rendering.
						synchronized (content.lock)
						{
							content.picture = cellPic;
						}
						if (owner.drawnListener != null)
						{
							owner.drawnListener.onCellLoaded(cell);
						}
					}
					else
					{
						// No picture leaves the entry dirty, so a later getCell queues it again.
						synchronized (content.lock)
						{
							content.dirty = true;
						}
					}
				}
			}
			catch (InterruptedException e)
			{
				break;
			}
		}
	}
}
