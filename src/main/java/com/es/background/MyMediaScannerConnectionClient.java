/*
 * Makes a newly written file known to the media store. Building the object opens a scanner
 * connection, the connected callback asks for the single scan, and the completion callback closes
 * the connection again.
 */
package com.es.background;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * Scans one file into the media store as soon as it is made: it connects, scans the file and
 * disconnects when the scan completes.
 */
public class MyMediaScannerConnectionClient implements MediaScannerConnection.MediaScannerConnectionClient {
    private final File file;
    private final String mimeType;
    private final MediaScannerConnection connection;

    public MyMediaScannerConnectionClient(Context context, File file, String mimeType) {
        this.file = file;
        this.mimeType = mimeType;
        connection = new MediaScannerConnection(context, this);
        // Connecting from the constructor means that creating the object is all a caller does to
        // start the scan.
        connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // scanFile needs an open connection, which is why the scan waits for this callback instead
        // of running in the constructor.
        connection.scanFile(file.getAbsolutePath(), mimeType);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        connection.disconnect();
    }
}
