/*
 * Base for named scorers that each rate a detector's input.
 */
package unnamed;

abstract class Scorer {
    abstract String getName();

    abstract int scoreInput(CharsetDetector det);
}
