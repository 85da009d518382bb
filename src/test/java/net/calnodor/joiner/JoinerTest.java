/*
 * Checks that Joiner puts its separator only between parts for lists, iterators and arrays, and
 * that it rejects a null separator or a null part.
 */
package net.calnodor.joiner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JoinerTest {

    @Test
    public void joinsWithSeparatorOnlyBetweenPartsAndRefusesNulls() {
        Joiner joiner = Joiner.of(", ");
        assertEquals("a, b, c", joiner.join(Arrays.asList("a", "b", "c")));
        assertEquals("a, b, c", joiner.join(Arrays.asList("a", "b", "c").iterator()));
        assertEquals("a, b, c", joiner.join(new Object[]{"a", "b", "c"}));
        // No parts give an empty string, and one part gives that part with no separator.
        assertEquals("", joiner.join(Collections.emptyList()));
        assertEquals("a", joiner.join(new Object[]{"a"}));

        try {
            // A null separator is rejected when the joiner is created, not at the first join.
            Joiner.of(null);
            fail();
        } catch (NullPointerException expected) {
        }
        StringBuilder out = new StringBuilder();
        try {
            joiner.appendTo(out, Arrays.asList("a", null, "c").iterator());
            fail();
        } catch (NullPointerException expected) {
        }
        // Parts before the null stay written, along with the separator that precedes the failing
        // part.
        assertEquals("a, ", out.toString());
    }
}
