/*
 * Accepts only paths that are regular files, rejecting directories.
 */
package app.ui;

import java.io.File;
import java.io.FileFilter;

public final class FileOnlyFilter implements FileFilter {
    @Override
    public boolean accept(File pathname) {
        return pathname.isFile();
    }
}
