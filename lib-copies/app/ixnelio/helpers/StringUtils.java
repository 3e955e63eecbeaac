// The library's parts of StringUtils (first commit, src/main/java/app/ixnelio/helpers/StringUtils.java), moved here unchanged; outside the build.
import androidx.fragment.app.w_2;

    /**
     * The fragment is added through StringBuilder.append(Object), so its toString() text sits
     * between prefix and suffix, and a null fragment appears as "null".
     */
    public static String concatWithFragment(String prefix, w_2 fragment, String suffix) {
        return new StringBuilder(prefix).append(fragment).append(suffix).toString();
    }

    /**
     * Writes the four values in argument order.
     */
    public static void writeAll(p0.c_2 stmt, String a, String b, String c, String d) {
        stmt.o(a);
        stmt.o(b);
        stmt.o(c);
        stmt.o(d);
    }
    
