/*
 * A FileInputStream whose close discards any IOException, so callers can close it without a try
 * block or a throws clause.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class NamedFileInputStream extends FileInputStream {

    public NamedFileInputStream(File file) throws FileNotFoundException {
        super(file);
        file.getName();
    }

    @Override
    public void close() {
        try {
            super.close();
        } catch (IOException ignore) {
        }
    }
}
