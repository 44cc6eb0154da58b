/*
 * Opens a FileOutputStream for a file through the AsyncTaskBase hooks and then hands the stream to
 * a listener. openStream stores the stream in a field in append or overwrite mode, and
 * notifyOpened later passes that field on.
 */
package io.presage.core;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class FileOpenTask extends AsyncTaskBase {
    public File file;
    public FileOutputStream stream;
    public boolean append;
    public StreamOpenListener listener;

    public FileOpenTask(File file, boolean append, StreamOpenListener listener) {
        this.file = file;
        this.append = append;
        this.listener = listener;
    }

    @Override
    public Object openStream(Object[] params) {
        try {
            file.getName();
            // If opening fails, the exception is swallowed and stream keeps its earlier value
            // (null on a new task), so the listener receives null.
            stream = new FileOutputStream(file, append);
        } catch (FileNotFoundException e) {
        }
        // The return value carries nothing; notifyOpened reads the stream field instead.
        return null;
    }

    @Override
    public void notifyOpened(Object result) {
        if (listener != null) {
            listener.onStreamOpened(stream);
        }
    }

    public interface StreamOpenListener {
        void onStreamOpened(FileOutputStream stream);
    }
}
