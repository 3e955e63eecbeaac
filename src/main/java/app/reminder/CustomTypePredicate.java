/*
 * Matches every value except 1, 3 and 7, so removeIf with it keeps only the fixed chip days.
 */
package app.reminder;

import java.util.function.Predicate;

public final class CustomTypePredicate implements Predicate {

    @Override
    public final boolean test(final Object arg1) {

        boolean shouldRemove = ((Integer) arg1) != 1 && ((Integer) arg1) != 3 && ((Integer) arg1) != 7;

        return shouldRemove;
    }
}
