/*
 * Strike-through styles for a run, chosen by RunProperties from its strike attribute.
 */
package unnamed;

public enum StrikeType {
   NO_STRIKE,
   SINGLE_STRIKE,
   DOUBLE_STRIKE;
}
