/*
 * Returns the context's no-backup files directory through one shared instance, passing the context
 * and the result to F2.h calls with their names.
 */
package app.ixnelio.helpers;

import android.content.Context;

import java.io.File;

public final class NoBackupDirs {
    public static final NoBackupDirs INSTANCE = new NoBackupDirs();

    public final File getNoBackupDir(Context context) {
        F2.h.f(context, "context");
        File noBackupFilesDir = context.getNoBackupFilesDir();
        F2.h.e(noBackupFilesDir, "context.noBackupFilesDir");
        return noBackupFilesDir;
    }
}
