/*
 * Holds an atomic reference, an atomic counter and a lock object, each created once per instance
 * in the constructor.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class SharedState
{
	private AtomicReference reference;
	private AtomicInteger counter;
	private Object lock;

	public SharedState()
	{
		reference = new AtomicReference<Object>();
		counter = new AtomicInteger();
		lock = new Object();
	}
}
