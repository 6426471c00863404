/*
 * Underline styles for a run; RunProperties maps each u attribute token to one and uses NONE
 * otherwise.
 */
package unnamed;

public enum UnderlineType {
   DASHED,
   HEAVY_DASHED,
   LONG_DASHED,
   HEAVY_LONG_DASHED,
   DOUBLE,
   DOT_DASH,
   HEAVY_DOT_DASH,
   DOT_DOT_DASH,
   HEAVY_DOT_DOT_DASH,
   DOTTED,
   HEAVY_DOTTED,
   HEAVY,
   NONE,
   SINGLE,
   WAVY,
   DOUBLE_WAVY,
   HEAVY_WAVY,
   WORDS;
}
