/*
 * Appends chunks to a current cache file, starting a new file when there is none or when the
 * current one has grown past maxFileSize. The start time of each file is saved in preferences.
 * Streams come from FileOpenTask unless keepOpen is set and a stream is already open. After each
 * write, onBytesWritten grows the recorded size and, without keepOpen, closes the stream.
 */
package io.presage.core;

import java.io.FileOutputStream;
import java.io.IOException;

public class RollingFileWriter extends CacheWriter {
    public final PrefsStore prefs;
    public final long maxFileSize;
    public FileOutputStream currentStream;

    public RollingFileWriter(WriterConfig config, PrefsStore prefs) {
        super(config);
        this.prefs = prefs;
        // The limit is clamped to between 1 KiB and 100 MiB: a configured 500 becomes 1024, and
        // 200 MiB becomes 104857600.
        this.maxFileSize = Math.min(Math.max(config.maxFileSize, 1024L), 100 * 1024 * 1024);
    }

    @Override
    public void write(final WriteChunk data, boolean append, final FileOpenTask.StreamOpenListener listener) {
        // Rotation is checked before writing and needs size strictly above the limit, so a
        // finished file can exceed maxFileSize by its last chunk.
        final boolean needsRotation = currentRecord != null && currentRecord.size > maxFileSize;

        if (currentRecord == null || needsRotation) {
            if (needsRotation) {
                if (config.keepOpen) {
                    // Without keepOpen the stream was already closed after the last write.
                    closeStream();
                }
                // Rotation receives a copy of the full record.
                rotate(new FileRecord(currentRecord.path, currentRecord.createdAt, currentRecord.size, currentRecord.lastModified));
            }

            long now = System.currentTimeMillis();
            currentRecord = new FileRecord(createFilePath(), 0L, now);
            // Saving the start time lets getLastRotateTime report it later.
            prefs.editor.putLong(prefs.lastRotateKey, now).apply();
        }

        if (config.keepOpen && currentStream != null) {
            notifyStreamOpened(listener);
            return;
        }

        FileOpenTask task = new FileOpenTask(currentRecord.path, true, new FileOpenTask.StreamOpenListener() {
            @Override
            public void onStreamOpened(FileOutputStream stream) {
                currentStream = stream;
                notifyStreamOpened(listener);
            }
        });
        // FileOpenTask always opens in append mode; the append flag goes only to execute.
        task.execute(data, append, new Void[0]);
    }

    @Override
    public long getLastRotateTime() {
        // Returns prefs.defaultValue when no file start has been recorded.
        return prefs.preferences.getLong(prefs.lastRotateKey, prefs.defaultValue);
    }

    @Override
    public void onBytesWritten(boolean success, long bytesWritten, Exception error) {
        if (!config.keepOpen) {
            closeStream();
        }
        if (success) {
            Long.valueOf(bytesWritten);
            // Only successful writes add to the size, so failed writes never push a file toward
            // rotation.
            currentRecord.size += bytesWritten;
            currentRecord.lastModified = System.currentTimeMillis();
        }
    }

    @Override
    public void closeStream() {
        if (currentStream != null) {
            try {
                currentStream.close();
            } catch (IOException e) {
            }
            // The field is cleared even when close throws, so the next write opens a fresh stream.
            currentStream = null;
        }
    }

    public final void notifyStreamOpened(FileOpenTask.StreamOpenListener listener) {
        if (listener != null) {
            listener.onStreamOpened(currentStream);
        }
    }
}
