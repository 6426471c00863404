/*
 * Mutable holder for one int, compared by value. equals requires the other object to have exactly
 * this runtime class, so a null or non-IntBox argument gives false.
 */
package unnamed;

public final class IntBox {
    public int value;

    public IntBox() {
    }

    public IntBox(IntBox other) {
        this.value = other.value;
    }

    @Override
    public final boolean equals(Object other) {
        boolean result;
        if (this == other) {
            result = true;
        } else if (other != null && this.getClass() == other.getClass()) {
            IntBox box = (IntBox) other;
            result = this.value == box.value;
        } else {
            result = false;
        }

        return result;
    }
}
