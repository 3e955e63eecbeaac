/*
 * Static string helpers that chain StringBuilder appends, several taking int arguments. Others
 * append resource strings from a PrivacyPolicyActivity, and one stores a list in a map before
 * starting another.
 */
package app.ixnelio.helpers;

import com.bradevio.ixnelio.activities.PrivacyPolicyActivity;


import java.util.ArrayList;
import java.util.HashMap;

/**
 * Utility class for common String operations
 */
public abstract class StringUtils {

    /**
     * Builds prefix + first + middle + second.
     */
    public static String concatWithInts(int first, int second, String prefix, String middle) {
        // Ints are appended in decimal, so (3, 7, "v", ".") gives "v3.7"; a null prefix throws in
        // the StringBuilder constructor, while a null middle appends "null".
        return new StringBuilder(prefix).append(first).append(middle).append(second).toString();
    }

    public static String concatIntSuffix(int number, String prefix) {
        return new StringBuilder(prefix).append(number).toString();
    }

    public static String concatWithInt(String prefix, int number, String suffix) {
        return new StringBuilder(prefix).append(number).append(suffix).toString();
    }

    /**
     * Unlike the builder-based helpers, + turns a null a into the text "null" rather than
     * throwing.
     */
    public static String concat(String a, String b) {
        return a + b;
    }
    
    public static String concat3(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }
    
    /**
     * Appends to the caller's builder in place and returns its whole content, not just the two
     * added strings.
     */
    public static String appendBoth(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }
    
    public static StringBuilder newBuilder3(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }
    
    /**
     * The old list is stored under the boxed key before the new list is made, replacing any
     * earlier entry for that key; a negative capacity throws IllegalArgumentException after the
     * map has already changed.
     */
    public static java.util.ArrayList putAndCreateList(int key, java.util.HashMap map, java.util.ArrayList oldList, int capacity, String item) {
        map.put(key, oldList);
        java.util.ArrayList newList = new java.util.ArrayList(capacity);
        newList.add(item);
        return newList;
    }
    
    /**
     * Each id is resolved through getString in order, with the separator between them; an unknown
     * second id throws Resources.NotFoundException after the first string and the separator are
     * already in the builder.
     */
    public static void appendActivityStrings(PrivacyPolicyActivity activity, int resId1, StringBuilder sb, String separator, int resId2) {
        sb.append(activity.getString(resId1));
        sb.append(separator);
        sb.append(activity.getString(resId2));
    }
    
    /**
     * Returns normally only for null; any other object throws ClassCastException.
     */
    public static void requireNull(Object obj) {
        if (obj != null) throw new ClassCastException();
    }
    
    public static void appendActivityString(StringBuilder sb, String prefix, PrivacyPolicyActivity activity, int resId, String suffix) {
        sb.append(prefix);
        sb.append(activity.getString(resId));
        sb.append(suffix);
    }
    
    public static String concatPair(String a, String b) {
        return new StringBuilder(a).append(b).toString();
    }
}
