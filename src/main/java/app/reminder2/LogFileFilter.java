/*
 * Accepts only file names that start with "error_log_" and end with ".txt", for example
 * "error_log_1.txt".
 */
package app.reminder2;

import java.io.File;
import java.io.FilenameFilter;

public final class LogFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(File dir, String name) {
        return name.startsWith("error_log_") && name.endsWith(".txt");
    }
}
