/*
 * Contract for producing an independent copy, typed to return the implementing class.
 */
package be.zalrelix.svg;

public interface Copyable<T> {
    T deepCopy();
}
