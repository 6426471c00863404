/*
 * Holds two values of independent types together, both fixed at construction and returned
 * unchanged by the getters.
 */
package com.lormelio.mx;

/**
 * Two values kept together.
 */
public class Pair<L, R> {
    private final L left;
    private final R right;

    public Pair(L left, R right) {
        this.left = left;
        this.right = right;
    }

    public L getLeft() {
        return left;
    }

    public R getRight() {
        return right;
    }
}
