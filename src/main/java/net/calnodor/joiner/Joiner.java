package net.calnodor.joiner;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Joins parts into text with a fixed separator, placed only between parts and never before the
 * first or after the last.
 */
public class Joiner {

    public static Joiner of(String separator) {
        return new Joiner(separator);
    }

    /** The separator. */
    private final String separator;

    /**
     * Constructor.
     *
     * @param separator Separator
     */
    private Joiner(String separator) {
        // A null separator is rejected here, so appendTo never has to check it.
        this.separator = Preconditions.checkNotNull(separator);
    }

    /**
     * Appends the parts, separated by the separator, to the appendable.
     *
     * @param appendable Appendable
     * @param parts      Parts
     * @return Appendable
     * @throws IOException IOException
     */
    public <A extends Appendable> A appendTo(A appendable, Iterator<?> parts)
            throws IOException {
        Preconditions.checkNotNull(appendable);

        // No parts appends nothing, and one part appends no separator. For example, "a", "b", "c"
        // with ", " gives "a, b, c".
        if (parts.hasNext()) {
            Object part = parts.next();
            // A null part throws in toCharSequence, and by then the appendable may already hold
            // the earlier parts.
            appendable.append(toCharSequence(part));
            while (parts.hasNext()) {
                appendable.append(separator);
                appendable.append(toCharSequence(parts.next()));
            }
        }

        return appendable;
    }

    /**
     * Appends the parts, separated by the separator, to the builder.
     *
     * @param builder StringBuilder
     * @param parts   Parts
     * @return StringBuilder
     */
    public final StringBuilder appendTo(StringBuilder builder, Iterator<?> parts) {
        // StringBuilder.append never throws IOException, so the catch cannot be reached and the
        // AssertionError only marks that.
        try {
            appendTo((Appendable) builder, parts);
        } catch (IOException impossible) {
            throw new AssertionError(impossible);
        }
        return builder;
    }

    /**
     * Joins the parts with the separator.
     *
     * @param parts Parts
     * @return String
     */
    public final String join(Iterable<?> parts) {
        return join(parts.iterator());
    }

    /**
     * Joins the parts with the separator.
     *
     * @param parts Parts
     * @return String
     */
    public final String join(Iterator<?> parts) {
        return appendTo(new StringBuilder(), parts).toString();
    }

    /**
     * Joins the array elements with the separator.
     *
     * @param array Array
     * @return String
     */
    public final String join(Object[] array) {
        return join(Arrays.asList(array));
    }

    /**
     * Converts an object to a char sequence.
     *
     * @param object Object
     * @return CharSequence
     */
    CharSequence toCharSequence(Object object) {
        Preconditions.checkNotNull(object);
        // A CharSequence is appended as it is; any other object is appended via its toString().
        return (object instanceof CharSequence) ? (CharSequence) object : object.toString();
    }
}
