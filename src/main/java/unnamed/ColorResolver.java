package unnamed;

/**
 * Interface for resolving symbolic color indices.
 */
public interface ColorResolver {

	/**
	 * Resolves a symbolic color index.
	 *
	 * @param index The symbolic index.
	 * @return The numeric index.
	 */
	int resolveIndex(String index);

}
