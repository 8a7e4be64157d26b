/* Stand-in for the file-copy utility library: hands on to commons-io, which also makes missing folders. */
package lib.io.file.util;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

public class FileCopier {
    public static void copy(File source, File destination) throws IOException {
        FileUtils.copyFile(source, destination);
    }
}
