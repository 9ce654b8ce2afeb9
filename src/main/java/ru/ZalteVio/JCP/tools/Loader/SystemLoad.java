/*
 * Extracts a native library from the class-loader resource path into a loadable file, and removes
 * leftovers of earlier runs. extractFromResourcePath first runs cleanTempDirectory and then finds
 * the resource. A file: URL is returned in place; any other resource is copied into a randomly
 * named jni file in the directory chosen by resolveTempDirectory. deleteLibrary deletes a file at
 * once or, if that fails, leaves a sibling .x marker that a later cleanTempDirectory pass acts on.
 */
package ru.ZalteVio.JCP.tools.Loader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Random;

import ru.ZalteVio.JCP.tools.JCPLogger;
import ru.ZalteVio.JCP.tools.Platform;

/**
 * Для дополнительных подгружаемых библиотек.
 */
public class SystemLoad {

    private static void markForDeletion(File file) {
        JCPLogger.subEnter();
        try {
            File temp = new File(file.getParentFile(), file.getName() + ".x");
            temp.createNewFile();
        } catch (IOException e) {
            // ignore
        }
        JCPLogger.subExit();
    }

    /**
     * Prefers the per-user subdirectory jni-<user.name hash code> under tmpdir, or under
     * java.io.tmpdir when tmpdir is null. If that subdirectory cannot be created or written, the
     * base directory itself is used. An IOException is thrown only when the base is missing or not
     * writable.
     */
    private static File resolveTempDirectory(String tmpdir) throws IOException {
        File tempDir;
        if (tmpdir == null) {
            String defaultTempDir = System.getProperty("java.io.tmpdir");
            tempDir = new File(defaultTempDir);
        } else {
            tempDir = new File(tmpdir);
        }
        int userHashCode = System.getProperty("user.name").hashCode();
        File uniqueDir = new File(tempDir, "jni-" + userHashCode);
        uniqueDir.mkdirs();

        if (uniqueDir.exists() && uniqueDir.canWrite())
            return uniqueDir;

        if (!tempDir.exists())
            throw new IOException("JNI temporary directory '" + tempDir + "' does not exist.");

        if (!tempDir.canWrite())
            throw new IOException("JNI temporary directory '" + tempDir + "' is not writable.");

        return tempDir;
    }


    /**
     * Returns true only if the file is gone now; otherwise it leaves a marker for the next cleanup
     * and returns false.
     */
    public static boolean deleteLibrary(File library) {
        JCPLogger.subTrace("Deleting library: " + library.getAbsolutePath());
        if (library.delete())
            return true;
        markForDeletion(library);
        return false;
    }

    /**
     * Method for extracting the native library from a resource path
     *
     * @param libraryName    to load
     * @param loader         to load resources from or null (use default)
     * @param clazz          to load resources from
     * @param sufix          library file extension
     * @param libraryPrefix  prefix path to library
     * @param tmpdir         directory for library extraction or null (use default)
     * @return the extracted library file
     * @throws IOException if the library cannot be found or extracted
     */
    public static File extractFromResourcePath(String libraryName, ClassLoader loader, Class clazz,
                                               String sufix, String libraryPrefix,
                                               String tmpdir)
        throws IOException {
        final String TEMP_PREFIX = "jni";
        // 16 * 1024 * 1024 = 16,777,216 bytes, allocated whole for every extraction whatever the
        // library size.
        final int TEMP_BUF_SIZE = 16 * 1024 * 1024;

        JCPLogger.subTrace("Cleaning temp directory...");
        // Cleanup runs first and can throw, so an unusable temp directory aborts the call even
        // when the library would be returned in place from a file URL.
        cleanTempDirectory(tmpdir);

        // The loader is chosen in this order: the argument, then the thread context loader, then
        // the loader of clazz.
        if (loader == null) {
            JCPLogger.subTrace("Using thread class loader...");
            loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) {
                JCPLogger.subTrace("Using default class loader...");
                loader = clazz.getClassLoader();
            }
        }

        String libraryFileName = libraryName + "." + sufix;
        String libraryPath = libraryPrefix + "/" + libraryFileName;
        // ClassLoader.getResource names carry no leading slash; for example, prefix
        // /ru/a/linux/x64, name lib and sufix so give ru/a/linux/x64/lib.so.
        if (libraryPath.startsWith("/")) {
            libraryPath = libraryPath.substring(1);
        }

        JCPLogger.subTrace("Getting resource url by path: " + libraryPath);
        URL nativeLibraryUrl = loader.getResource(libraryPath);

        // The lookup by bare file name runs only when the path still starts with the prefix, that
        // is, when the prefix had no leading slash or is empty; a slash-led prefix skips this
        // lookup.
        if (nativeLibraryUrl == null && libraryPath.startsWith(libraryPrefix)) {
            JCPLogger.subTrace("Getting resource url by name: " + libraryFileName);
            nativeLibraryUrl = loader.getResource(libraryFileName);
        }
        if (nativeLibraryUrl == null) {
            String path = System.getProperty("java.class.path");
            JCPLogger.subTrace("java.class.path: " + path);
            if (loader instanceof URLClassLoader) {
                path = Arrays.asList(((URLClassLoader) loader).getURLs()).toString();
                JCPLogger.subTrace("URL path: " + path);
            }
            throw new IOException(
                "Native library (" + libraryPath + ") not found in resource path (" + path + ")");
        }

        // A resource that is already a plain file is returned as is, not copied. Converting
        // through URI decodes escapes such as %20; getPath is the fallback for a URL that is not a
        // valid URI, and it keeps the escapes.
        if (nativeLibraryUrl.getProtocol().toLowerCase().equals("file")) {
            File libraryFile;
            try {
                libraryFile = new File(new URI(nativeLibraryUrl.toString()));
            } catch (URISyntaxException e) {
                libraryFile = new File(nativeLibraryUrl.getPath());
            }
            JCPLogger.subTrace("Library by URL: " + libraryFile.getAbsolutePath());
            JCPLogger.subTrace("Temporary library: " + libraryFile.getAbsolutePath());
            return libraryFile;
        } else {
            JCPLogger.subTrace("Reading library as stream from: " + libraryPath);
            InputStream is = loader.getResourceAsStream(libraryPath);
            if (is == null) {
                throw new IOException("Can't obtain input stream from: " + libraryPath);
            }

            FileOutputStream os = null;
            try {
                JCPLogger.subTrace("Generating library name...");
                // The random int may be negative; for example, -42 gives jni-42.tmp, which still
                // starts with jni and so matches the cleanup filter.
                int temp_number = new Random().nextInt();

                JCPLogger.subTrace("Finding temporary directory...");
                File temp_directory = resolveTempDirectory(tmpdir);

                String extension = Platform.isWindows() ? ".dll" : null;
                JCPLogger.subTrace("Temporary directory: " + temp_directory.getAbsolutePath());
                String temp_priv_name =
                    TEMP_PREFIX + temp_number + (extension == null ? ".tmp" : extension);
                File temp = new File(temp_directory, temp_priv_name);

                // This is registered before any byte is written, so a partly written copy is also
                // scheduled for removal when the JVM exits normally.
                temp.deleteOnExit();

                JCPLogger.subTrace("Temporary library name: " + temp.getAbsolutePath());
                os = new FileOutputStream(temp);

                JCPLogger.subTrace("Preparing reading stream...");

                byte[] buffer = new byte[TEMP_BUF_SIZE];
                int readBytes;
                while ((readBytes = is.read(buffer, 0, TEMP_BUF_SIZE)) > 0) {
                    os.write(buffer, 0, readBytes);
                }
                JCPLogger.subTrace("Created temporary library: " + temp.getAbsolutePath());
                return temp;
            } catch (Exception e) {
                JCPLogger.fatal("Error occurred during library reading", e);
                throw new IOException(
                    "Failed to create temporary file for " + libraryFileName + " library: " +
                        e.getMessage());
            } finally {
                try {
                    is.close();
                } catch (Exception e) {
                    // ignore
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        }
    }

    /**
     * Возвращает префикс пути для извлечения JNI библиотеки
     *
     * @param clazz        класс, пакет которого задаёт начало пути
     * @param platformName название платформы
     * @param identifier   платформо-зависимый идентификатор
     * @return путь к каталогу JNI-библиотеки в ресурсах
     */
    public static String getNativeLibraryResourcePrefix(Class clazz, String platformName,
                                                        String identifier) {

        // Drops the last dotted segment and turns dots into slashes; for example, class a.b.C with
        // platform linux and identifier x64 gives /a/b/linux/x64. A nested class keeps its outer
        // class name as a segment. A class with no package makes substring throw
        // StringIndexOutOfBoundsException.
        String packagePath = clazz.getCanonicalName();

        packagePath = packagePath.substring(0, packagePath.lastIndexOf('.')).replace('.', '/');
        String lowLibPath = "/" + packagePath + "/" + platformName + "/" + identifier;
        JCPLogger.subTrace("Library directory: " + lowLibPath);

        return lowLibPath;
    }

    /**
     * Scans only the resolved temp directory, so a marker beside a file elsewhere, or one whose
     * name does not start with jni, is never acted on. A marker is removed only once its original
     * is gone, so an original that still resists deletion keeps its marker for the next run; for
     * example, jni123.tmp.x is dropped after jni123.tmp is deleted.
     */
    private static void cleanTempDirectory(String tmpdir) throws IOException {
        JCPLogger.subEnter();
        File temp = resolveTempDirectory(tmpdir);
        FilenameFilter filter = new JniTempFileFilter();
        JCPLogger.subTrace("Cleaning directory: " + temp.getAbsolutePath());
        // listFiles returns null when the directory cannot be listed, and the loop condition
        // treats that as empty.
        File[] markedFiles = temp.listFiles(filter);

        for (int i = 0; markedFiles != null && i < markedFiles.length; i++) {
            File marked = markedFiles[i];
            String name = marked.getName();
            // strip the ".x" marker suffix to get the original library name
            name = name.substring(0, name.length() - 2);
            File original = new File(marked.getParentFile(), name);
            if (!original.exists() || original.delete()) {
                marked.delete();
            }
        }
        JCPLogger.subExit();
    }
}
