/*
 * Builds a string-keyed map that holds only null, boxed Boolean, Byte, Integer, Long, Float,
 * Double or String values, or object arrays of those types. copyTypedValues walks a source map and
 * writes each accepted value into values under the same key, replacing any earlier mapping.
 * Primitive arrays of the six boolean and numeric types are converted to the matching boxed arrays
 * first, and any other type raises IllegalArgumentException. Every constructor branch leaves
 * values as a new, empty HashMap, whatever kind is passed.
 */
package app.tasks;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class TypedValueMap {
    /**
     * Public and final, so callers read and change the copied entries directly rather than through
     * accessors.
     */
    public final HashMap values;

    public TypedValueMap(int kind) {
        switch (kind) {
            case 1:
                this.values = new HashMap();
                new HashMap();
                return;
            case 2:
                this.values = new HashMap();
                return;
            case 3:
                this.values = new HashMap();
                return;
            default:
                this.values = new HashMap();
        }
    }

    /**
     * Entries are visited in the source HashMap's iteration order, so when an entry throws, the
     * entries already visited stay in values and the rest are not copied. A key that is not a
     * String fails the cast below with ClassCastException.
     */
    public void copyTypedValues(HashMap source) {
        Iterator iterator = source.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            // A null value is kept as an explicit null mapping rather than skipped, so the key
            // still appears in values.
            if (null != value) {
                Class clsz = value.getClass();
                // The checks compare exact runtime classes, so an Object[] holding only Strings
                // does not match. Such a value, like short[] or char[], falls through to the
                // exception.
                if (clsz != Boolean.class && clsz != Byte.class && clsz != Integer.class && clsz != Long.class
                        && clsz != Float.class && clsz != Double.class && clsz != String.class
                        && clsz != Boolean[].class && clsz != Byte[].class && clsz != Integer[].class
                        && clsz != Long[].class && clsz != Float[].class && clsz != Double[].class
                        && clsz != String[].class) {
                    // Primitive arrays are stored boxed.
                    if (clsz == boolean[].class) {
                        boolean[] primitives = (boolean[]) value;
                        Boolean[] boxed = new Boolean[primitives.length];

                        for (int index = 0; index < primitives.length; ++index) {
                            boxed[index] = primitives[index];
                        }

                        values.put(key, boxed);
                    } else if (clsz == byte[].class) {
                        byte[] primitives = (byte[]) value;
                        Byte[] boxed = new Byte[primitives.length];

                        for (int index = 0; index < primitives.length; ++index) {
                            boxed[index] = primitives[index];
                        }

                        values.put(key, boxed);
                    } else if (clsz == int[].class) {
                        // Example: int[]{1, 2} becomes Integer[]{1, 2}. Each element is autoboxed
                        // into a new array of the same length, and an empty array gives an empty
                        // boxed array.
                        int[] primitives = (int[]) value;
                        Integer[] boxed = new Integer[primitives.length];

                        for (int index = 0; index < primitives.length; ++index) {
                            boxed[index] = primitives[index];
                        }

                        values.put(key, boxed);
                    } else if (clsz == long[].class) {
                        long[] primitives = (long[]) value;
                        Long[] boxed = new Long[primitives.length];

                        for (int index = 0; index < primitives.length; ++index) {
                            boxed[index] = primitives[index];
                        }

                        values.put(key, boxed);
                    } else if (clsz == float[].class) {
                        float[] primitives = (float[]) value;
                        Float[] boxed = new Float[primitives.length];

                        for (int index = 0; index < primitives.length; ++index) {
                            boxed[index] = primitives[index];
                        }

                        values.put(key, boxed);
                    } else if (clsz == double[].class) {
                        double[] primitives = (double[]) value;
                        Double[] boxed = new Double[primitives.length];

                        for (int index = 0; index < primitives.length; ++index) {
                            boxed[index] = primitives[index];
                        }

                        values.put(key, boxed);
                    } else {
                        // Reached by any non-null type outside both lists, for example a List or a
                        // short[]. The message names both the key and the rejected class.
                        throw new IllegalArgumentException("Key " + key + " has invalid type " + clsz);
                    }
                } else {
                    // Stored by reference without copying, so later changes to a source String[]
                    // also show through values.
                    values.put(key, value);
                }
            } else {
                values.put(key, null);
            }
        }
    }
}
