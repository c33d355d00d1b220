/* Stand-in for InMobi SDK internals (com.inmobi.commons.core.utilities.FileUtils), written from its caller (AdLoader):
 * the size in bytes of the file at a path, 0 when there is none. */
package com.inmobi.commons.core.utilities;

import java.io.File;

public final class FileUtils {
    public static long getFileSize(String path) {
        return path == null ? 0 : new File(path).length();
    }
}
