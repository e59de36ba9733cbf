/*
 * Builds paths for temporary images inside an app-named folder under the JVM temp directory, and
 * creates that folder before it returns the path.
 */
package com.es.background;

import java.io.File;

public class AppUtil {
    /**
     * Path of a temporary image. java.io.tmpdir is the app's cache folder on a device, so no
     * Context is needed; the folder is made if missing.
     */
    public static String getPath_ImageTemp(String name) {
        File folder = new File(System.getProperty("java.io.tmpdir"), AppConst.PACKAGE_APP);
        folder.mkdirs();
        return new File(folder, name).getPath();
    }
}
