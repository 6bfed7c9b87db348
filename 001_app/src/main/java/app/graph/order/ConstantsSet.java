/*
 * Holds five separate groups of short mode constants, A to E, each counting up from zero, so equal
 * values recur across groups.
 */
package app.graph.order;

public interface ConstantsSet {
    short MODE_ZERO_A = 0;
    short MODE_ONE_A = 1;
    short MODE_TWO_A = 2;
    short MODE_THREE_A = 3;
    short MODE_FOUR_A = 4;

    short MODE_ZERO_B = 0;
    short MODE_ONE_B = 1;

    short MODE_ZERO_C = 0;
    short MODE_ONE_C = 1;
    short MODE_TWO_C = 2;

    short MODE_ZERO_D = 0;
    short MODE_ONE_D = 1;

    short MODE_ZERO_E = 0;
    short MODE_ONE_E = 1;
    short MODE_TWO_E = 2;
    short MODE_THREE_E = 3;
}
