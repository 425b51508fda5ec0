/*
 * Copies a readable channel into a file channel in one call, forcing the written content to
 * storage before closing both.
 */
package unnamed;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) public class FileChannelCopier {
	// Copies the whole input into the file and closes both channels.
	@SuppressLint({ "LambdaLast" }) public static void copyChannel(@NonNull ReadableByteChannel source, @NonNull FileChannel target) throws IOException {
		try {
			// Writes from position 0 onward; Long.MAX_VALUE sets no cap on how many bytes one
			// transfer may take.
			target.transferFrom(source, 0L, Long.MAX_VALUE);
			// false forces only the file content, not metadata such as the modification time.
			target.force(false);
		} finally {
			// Both channels are closed even when the copy throws; if this close throws, the file
			// channel is left open.
			source.close();
			target.close();
		}
	}
}
