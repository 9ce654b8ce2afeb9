/*
 * Writes the whole byte array to the path. An empty options array means the file is created, or
 * truncated if it exists.
 */
package androidx.compose.ui.graphics;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;

public final class u_2
{
	public static void c(Path path, byte[] bytes, OpenOption[] options) throws IOException {
		Files.write(path, bytes, options);
	}
}
