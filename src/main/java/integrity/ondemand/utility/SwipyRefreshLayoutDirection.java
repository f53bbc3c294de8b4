/*
 * Three swipe-refresh directions, each tied to an int from 0 to 2. getFromInt scans the values for
 * a match and falls back to BOTH for anything else, so 1 gives BOTTOM and 7 gives BOTH.
 */
package integrity.ondemand.utility;

public enum SwipyRefreshLayoutDirection {
    TOP(0),
    BOTTOM(1),
    BOTH(2);

    private int mValue;

    SwipyRefreshLayoutDirection(int value) {
        mValue = value;
    }

    public static SwipyRefreshLayoutDirection getFromInt(int value) {
        for (SwipyRefreshLayoutDirection position : SwipyRefreshLayoutDirection.values()) {
            if (position.mValue == value) {
                return position;
            }
        }

        return BOTH;
    }
}
