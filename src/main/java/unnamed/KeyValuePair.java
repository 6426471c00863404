/*
 * Mutable pair of public string fields, both null until assigned.
 */
package unnamed;

public final class KeyValuePair {
	public String key;
	public String value;
}
