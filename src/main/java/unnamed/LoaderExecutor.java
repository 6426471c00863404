/*
 * Runs the run methods of submitted loader threads one after another on a single pooled worker,
 * and keeps the last one submitted.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LoaderExecutor
{
	private static Thread m_loader;
	private static ExecutorService m_executor = Executors.newFixedThreadPool(1);

	public static void startLoader(Thread loader)
	{
		m_loader = loader;
		m_executor.execute(m_loader);
	}
}
