/*
 * Answers through accept, true or false, whether an object passes.
 */
package P.util;

public interface ObjectFilter {
    boolean accept(Object item);
}
