/*
 * Key for the shared-formula map that pairs two values, which are the sheet index and shared index
 * in CellFormula, and hashes and compares only those two. The owner is carried but ignored by
 * equals, hashCode and toString, so keys built by different formulas for the same pair match.
 */
package unnamed;

public final class SharedFormulaKey {
    private Object firstKey;
    private Object secondKey;
    private CellFormula owner;

    public SharedFormulaKey(CellFormula owner, Object firstKey, Object secondKey) {
        this.owner = owner;
        this.firstKey = firstKey;
        this.secondKey = secondKey;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if ((other == null) || (getClass() != other.getClass())) {
            return false;
        }
        SharedFormulaKey otherKey = (SharedFormulaKey) other;
        // A null component matches only null; boxed integers compare by value.
        return (this.secondKey != null ? this.secondKey.equals(otherKey.secondKey) : otherKey.secondKey == null) && (this.firstKey != null ? this.firstKey.equals(otherKey.firstKey) : otherKey.firstKey == null);
    }

    @Override
    public final int hashCode() {
        int i = this.firstKey != null ? this.firstKey.hashCode() : 0;
        int j = this.secondKey != null ? this.secondKey.hashCode() : 0;
        // For Integer components (1, 2) this gives 31*1+2 = 33.
        return 31 * i + j;
    }

    @Override
    public final String toString() {
        return "(" + this.firstKey + ", " + this.secondKey + ")";
    }
}
