/*
 * Downloads a file from a url into com.vellelia/tank-combat/ext/ and keeps a public downloads list
 * whose entries carry a percent updated by the network thread. ensureDownloaded first asks
 * findLocalFile whether a finished copy exists and returns 0 if so. Otherwise it returns 1 and,
 * unless the url is empty or already listed, adds an entry and sends an asynchronous GET whose
 * body is streamed to external or local storage. findLocalFile accepts a copy only if its byte
 * length equals one fixed value, so a file of any other size is reported as absent.
 */
package com.vellelia.game7;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Downloads large files into "com.vellelia/tank-combat/ext/" and reports per-url progress
 * through the downloads list.
 */
public final class ExternalFile{
    /**
     * progress starts at 0 and is overwritten with a whole percent as bytes arrive.
     */
    static final class DownloadEntry {
        String url;
        int progress;
        DownloadEntry(String url) {
            this.url = url;
            this.progress = 0;
        }
    }

    /**
     * Public so callers can read progress; entries are added here but not removed, and volatile
     * covers only the field reference.
     */
    public static volatile ArrayList<DownloadEntry> downloads = new ArrayList<DownloadEntry>();

    /**
     * Callers can call this repeatedly: it returns 1 while the file is missing and 0 once
     * findLocalFile accepts a copy.
     */
    public static int ensureDownloaded(String url) {
        // Return:
        //   0 - file is already on disk
        //   1 - file is not on disk yet (download started, already running, or empty url)
        FileHandle f = findLocalFile(url);
        if (f != null) return 0; // file is already available

        boolean loadingInProgress = false;

        if (!url.isEmpty()) {
            // Linear search by url equality, so at most one request is started per url through
            // this method.
            for (int i=0; i<downloads.size(); i++) {
                DownloadEntry e = downloads.get(i);
                if (e.url.equals(url)) {loadingInProgress=true; break;}
            }
        }else {
            loadingInProgress = true; // empty URL - nothing to download
        }

        if (loadingInProgress) return 1;

        final DownloadEntry entry = new DownloadEntry(url); // create download entry...
        downloads.add(entry);                               // ...add to the downloads list to track progress ...
        String[] spl = url.split("[/]+");                   // ... split the url by '/' path separators to construct a local path...
        // Same mapping as the image cache: a url ending in .../maps/pack.bin becomes
        // com.vellelia/tank-combat/ext/maps-pack.bin, and findLocalFile derives the identical
        // path.
        final String path = "com.vellelia/tank-combat/ext/" + spl[spl.length - 2] + "-" + spl[spl.length - 1];
        // ... then construct local path and start the file download procedure for the entry
        Game2.logTrace();

        // Taken before the request is sent, so the measured time includes connecting as well as
        // transfer.
        final long startTime = System.currentTimeMillis();
        final Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        httpRequest.setUrl(url);
        // Timeout is given in milliseconds: 10000 ms.
        httpRequest.setTimeOut(10000); // Set 10 sec as request timeout
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener(){
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse){
                // Only statuses from 200 to 399 are handled; any other status writes nothing.
                if ((httpResponse.getStatus().getStatusCode() >= 200) && (httpResponse.getStatus().getStatusCode() < 400)) {

                    // A missing Content-Length header leaves the length unknown (-1).
                    String lengthHeader = httpResponse.getHeader("Content-Length");
                    long contentLength = (lengthHeader != null) ? Long.parseLong(lengthHeader) : -1;
                    InputStream is = httpResponse.getResultAsStream();
                    OutputStream os = null;

                    //###########################################################
                    FileHandle file;
                    new StringBuilder("permission.WRITE_EXTERNAL_STORAGE=").append(Game2.writeStoragePermission);
                    Game2.logTrace();
                    new StringBuilder("ExternalFile.loadFile: Gdx.files.isExternalStorageAvailable()=").append(Gdx.files.isExternalStorageAvailable());
                    Game2.logTrace();
                    // External storage is used only when write permission is granted and the
                    // storage is available; otherwise the file goes to local storage.
                    if ((Game2.writeStoragePermission)&&(Gdx.files.isExternalStorageAvailable())) {
                        file = Gdx.files.external(path);
                        Game2.logTrace();
                    }else {
                        file = Gdx.files.local(path);
                        Game2.logTrace();
                    }
                    //###########################################################
                    if (file.exists()) file.delete();
                    // Any existing copy has just been deleted; if opening the chosen file for
                    // writing throws, the same path on local storage is used.
                    try{
                        os = file.write(false);
                        new StringBuilder("ExternalFile.loadFile: file.write(false)=").append(os);
                        Game2.logTrace();
                    }catch (Exception e){
                        Game2.logTrace();
                        os = Gdx.files.local(path).write(false);
                        Game2.logTrace();
                    }

                    //###########################################################
                    try {
                        // Streams the body in 1 KB chunks until read returns -1.
                        byte[] bytes = new byte[1024];
                        int len = 0;
                        long fullLen = 0;
                        int percent = 0;
                        while ((len = is.read(bytes, 0, bytes.length)) != -1) {
                            os.write(bytes, 0, len);
                            fullLen += len;
                            // Percent is the share of the declared length received so far,
                            // truncated by the int cast: after 500000 of 2000000 bytes, 0.25 * 100
                            // gives 25.
                            percent = (int) ((double) fullLen / (double) contentLength * 100);

                            entry.progress = percent;
                        }
                        //###########################################################
                        os.flush();
                        os.close();
                        is.close();
                        //###########################################################
                        Game2.logTrace();
                        // Timing is logged only when a positive length was declared. Megabytes are
                        // bytes / 1024 / 1024 and seconds are milliseconds * 0.001, so 3145728
                        // bytes in 2000 ms gives 3.0 MB and 1.5 MB/sec.
                        if (contentLength > 0) {
                            double fileSizeInMegaBytes = (double) contentLength / 1024.0 / 1024.0;
                            long endTime   = System.currentTimeMillis();
                            double totalTimeInSecs = (endTime - startTime) * 0.001;
                            double speed = fileSizeInMegaBytes / totalTimeInSecs;

                            // round numbers before logging
                            totalTimeInSecs = UiRenderer.roundDecimals(totalTimeInSecs);
                            speed = UiRenderer.roundDecimals(speed);
                            //
                            new StringBuilder("Download time  : ").append(totalTimeInSecs).append("sec");
                            Game2.logTrace();
                            new StringBuilder("Download speed : ").append(speed).append("Mb/sec");
                            Game2.logTrace();
                            //
                            Game2.logDownloadSpeed(path, totalTimeInSecs, speed);
                        }

                    }catch (IOException e){
                        // Read or write errors are logged; whatever was written before the error
                        // stays on disk.
                        Game2.logTrace();
                        Game2.logCrash("CrossPromo.loadImg is.read(bytes, 0, bytes.length)", e);
                    }
                    Game2.logTrace();
                }
            }
            @Override
            public void failed(Throwable t) {
                t.printStackTrace();
            }
            @Override
            public void cancelled() {
                Game2.logTrace();
            }
        });

        return 1; // file is reserved for download now
    }

    /**
     * Returns null for an empty url without touching storage. The external copy counts only with
     * write permission; otherwise the local copy is checked. Either copy must be exactly 3451744
     * bytes long, so a file of any other size yields null even though it exists.
     */
    public static FileHandle findLocalFile(String url) {
        // Does file exists on the local disk? Return its FileHandle in that case, NULL otherwise
        FileHandle result = null;
        if (!url.isEmpty()) {
            String[] spl = url.split("[/]+");                   // split the url by '/' path separators to construct a local path...
            String path = "com.vellelia/tank-combat/ext/" + spl[spl.length - 2] + "-" + spl[spl.length - 1];
            FileHandle file = Gdx.files.external(path);
            new StringBuilder("ExternalFile.isReady: Gdx.files.external(path) file=").append(file).append(", file.exists()=").append(file.exists()).append(", file.length()=").append(file.length());
            Game2.logTrace();
            if ((Game2.writeStoragePermission)&&(file != null)&&(file.exists())&&(file.length() == 3451744)){
                result = file;
            }else {
                // Not exists on external storage - check if exists locally
                file = Gdx.files.local(path);
                new StringBuilder("ExternalFile.isReady: Gdx.files.local(path) file=").append(file).append(", file.exists()=").append(file.exists()).append(", file.length()=").append(file.length());
                Game2.logTrace();
                if ((file != null)&&(file.exists())&&(file.length() == 3451744)) result = file;
            }
        }
        return result;
    }
}
