/*
 * Keeps the one folder name that the app's saved, cut-out and temporary images all share.
 */
package com.es.background;

public class AppConst {
    /**
     * Name of the app folder under getExternalFilesDir(""): the cut-out, the text image and the
     * saved photos live there.
     */
    public static final String PACKAGE_APP = "PhotoBackgroundChanger";
}
