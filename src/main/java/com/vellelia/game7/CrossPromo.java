/*
 * Keeps a static list of cross-promotion entries, each with a destination url and two images, and
 * loads those images in two stages. add stores an entry and calls loadImage for both images;
 * loadImage checks for a cached copy under com.vellelia/img/ on external, then local, storage and,
 * when neither holds data, downloads the url once through Gdx.net and writes the body to disk.
 * Later, getNextPromo and getRandomPromo pick an entry and call loadTexture for any image still
 * lacking a texture, which builds it from the cached file or, failing that, from the downloaded
 * bytes. A url list guarded by lock keeps a second download of the same url from starting while
 * one is in flight.
 */
package com.vellelia.game7;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Keeps cross-promotion entries in a shared list and caches their images on disk under
 * "com.vellelia/img/", so a later texture load reads the file instead of downloading again.
 */
public final class CrossPromo{

    /**
     * The type value decides which query sees an entry: getNextPromo takes type 1, countOfType4
     * counts type 4, removeType2 drops type 2, and getRandomPromo matches whatever type it is
     * given.
     */
    static final class Promo{
        int type = 0;
        String destUrl = null;
        PromoImage interstitialImage = null;
        PromoImage bannerImage = null;

        /**
         * Both PromoImage objects are created even for an empty url, so later code can read
         * image.url and image.texture without checking the image object for null.
         */
        Promo(int type, String dest, String int_img, String ban_img){
            this.type = type;
            this.destUrl = dest;
            this.interstitialImage = new PromoImage(int_img);
            this.bannerImage = new PromoImage(ban_img);
        }
        /**
         * Returns destUrl unchanged when Game2.isAmazonBuild() is true; otherwise it appends a
         * referrer parameter whose value is URL-encoded (%3D is '=', %26 is '&'), and because it
         * starts with '&' it extends a query string already present in destUrl.
         */
        final String getUrl(){
            if (Game2.isAmazonBuild())
                return destUrl;
            else
                return destUrl+ "&referrer=utm_source%3Dgame7%26utm_medium%3Dcrosspromo";
        }

        /**
         * Disposes and clears each texture but keeps the entry in promos, so the next getNextPromo
         * or getRandomPromo call that picks it runs loadTexture again.
         */
        final void releaseImages(){
            if ((this.interstitialImage != null)&&(this.interstitialImage.texture != null)){
                this.interstitialImage.texture.dispose();
                this.interstitialImage.texture = null;
            }
            if ((this.bannerImage != null)&&(this.bannerImage.texture != null)){
                this.bannerImage.texture.dispose();
                this.bannerImage.texture = null;
            }
        }
    }

    /**
     * url is the image source; bytes is filled with the response body on the network thread by
     * loadImage; texture is built later by loadTexture, which falls back to bytes when no cached
     * file can be read.
     */
    static final class PromoImage{
        String url = null;
        Texture texture = null;
        byte[] bytes = null;

        PromoImage(String url){
            this.url = url;
        }
    }


    /**
     * Shared by every static method; volatile covers only the field reference, not the list's
     * contents.
     */
    private static volatile ArrayList<Promo> promos = new ArrayList<Promo>();
    /**
     * Urls whose download has been started; read and changed only inside synchronized (lock).
     */
    private static volatile ArrayList<String> loadedUrls = new ArrayList<String>();
    private static final Object lock = new Object();


    /**
     * Synchronized on CrossPromo.class. The entry is added to promos before its downloads start,
     * so it is already in the list when loadTexture later shares a texture across entries with the
     * same url.
     */
    public static synchronized void add(int type, String url, String url_int, String url_banner){
        new StringBuilder("CrossPromo.add: type=+").append(type).append(", dest_url=").append(url).append(", int_url=").append(url_int).append(", ban_url=").append(url_banner);
        Game2.logTrace();
        Promo p = new Promo(type, url, url_int, url_banner);
        promos.add(p);
        loadImage(p.interstitialImage);
        loadImage(p.bannerImage);
    }

    /**
     * Counts entries whose type is 4; returns 0 for an empty list.
     */
    public static int countOfType4() {
        int result = 0;
        for (int pi=0; pi<CrossPromo.promos.size(); pi++) {
            Promo p = CrossPromo.promos.get(pi);
            if (p.type == 4) result++;
        }
        return result;
    }

    /**
     * Returns the first type-1 entry in insertion order, so repeated calls return the same entry
     * until it is removed; returns null when none exists.
     */
    public static Promo getNextPromo(){
        for (int pi=0; pi<promos.size(); pi++){
            Promo p = promos.get(pi);
            if (p.type == 1){
                // A texture is requested only for a non-empty url without one; if neither the file
                // nor the bytes are ready yet, texture stays null and the next call tries again.
                if ((p.bannerImage.url != null)&&(!p.bannerImage.url.isEmpty())&&(p.bannerImage.texture == null)) CrossPromo.loadTexture(p.bannerImage);
                if ((p.interstitialImage.url != null)&&(!p.interstitialImage.url.isEmpty())&&(p.interstitialImage.texture == null)) CrossPromo.loadTexture(p.interstitialImage);
                return p;
            }
        }
        return null;
    }

    /**
     * Collects matching entries into a new list and picks one uniformly: with three matches,
     * UiRenderer.random.nextInt(3) yields an index from 0 to 2. Returns null when nothing matches.
     */
    public static Promo getRandomPromo(int type){

        ArrayList<Promo> list = new ArrayList<Promo>();
        for (int pi=0; pi<promos.size(); pi++){
            Promo p = promos.get(pi);
            if (p.type == type) list.add(p);
        }
        if (list.size() > 0){
            Promo p = list.get(UiRenderer.random.nextInt(list.size()));
            if ((p.bannerImage.url != null)&&(!p.bannerImage.url.isEmpty())&&(p.bannerImage.texture == null)) CrossPromo.loadTexture(p.bannerImage);
            if ((p.interstitialImage.url != null)&&(!p.interstitialImage.url.isEmpty())&&(p.interstitialImage.texture == null)) CrossPromo.loadTexture(p.interstitialImage);
            return p;
        }else
            return null;
    }

    /**
     * Removes in place without disposing textures. For types [2, 2, 1], removing index 0 shifts
     * the second entry into index 0, and i-- followed by i++ checks index 0 again, so adjacent
     * type-2 entries are not skipped.
     */
    public static void removeType2(){
        for (int i =0; i<promos.size(); i++){
            Promo p = promos.get(i);
            if (p.type == 2){
                promos.remove(i);
                i--;
            }
        }
    }

    /**
     * Disposes all loaded textures and clears the promo list.
     */
    public static void disposeAll(){
        for (int i =0; i<promos.size(); i++){
            Promo p = promos.get(i);
            if (p.bannerImage.texture != null){
                p.bannerImage.texture.dispose();
                p.bannerImage.texture = null;
            }
            if (p.interstitialImage.texture != null){
                p.interstitialImage.texture.dispose();
                p.interstitialImage.texture = null;
            }
        }
        // Only promos is emptied; loadedUrls keeps its urls.
        promos.clear();
    }

    /**
     * Called once (just after add) to load image from url in background.
     * Fills top level bytes (if file not found on disk).
     */
    private static void loadImage(final PromoImage promoImage) {

        new StringBuilder("CrossPromo.loadImg: url=").append(promoImage.url);
        Game2.logTrace();
        // Skips empty urls and runs only when Gdx.files is available. The url must contain at
        // least one slash, since the path uses the last two split segments.
        if ((!promoImage.url.isEmpty()) && (Gdx.files != null)) {
            String[] spl = promoImage.url.split("[/]+"); // Path separators to split the url
            // Runs of slashes count as one separator, so a url ending in .../promo/banner.png maps
            // to com.vellelia/img/promo-banner.png; loadTexture builds the same path from the same
            // url.
            final String path = "com.vellelia/img/" + spl[spl.length - 2] + "-" + spl[spl.length - 1];

            //#################################################################################
            FileHandle file = Gdx.files.external(path);
            // The external copy is used only when write permission is granted and the file exists
            // with data; in every other case the local handle is checked instead.
            if ((!Game2.writeStoragePermission)||(file == null)||(!file.exists())||(file.length() == 0)){
                new StringBuilder("CrossPromo.loadImg: Gdx.files.external(path) file=").append(file).append(", file.exists()=").append(file.exists()).append(", file.length()=").append(file.length());
                Game2.logTrace();
                file = Gdx.files.local(path);
                new StringBuilder("CrossPromo.loadImg: Gdx.files.local(path) file=").append(file).append(", file.exists()=").append(file.exists()).append(", file.length()=").append(file.length());
                Game2.logTrace();
            }
            // A download is needed only when the chosen copy is missing or empty.
            if (!file.exists() || (file.length() == 0)) {
                //#################################################################################
                // Ensure we don't start the same task twice
                boolean alreadyLoading = false;
                // The check and the add happen under one lock, so two images sharing a url, within
                // one entry or across entries, start a single request.
                synchronized (lock) {
                    try {
                        for (int i = 0; i < loadedUrls.size(); i++) {
                            if (loadedUrls.get(i).equals(promoImage.url)) {
                                alreadyLoading = true;
                                break;
                            }
                        }
                        if (!alreadyLoading) loadedUrls.add(promoImage.url);
                    } catch (Exception e){
                        Game2.logCrash("CrossPromo.loadImg.synchronized.checkList", e);
                    }
                }

                // Only the caller that added the url sends the request; later callers return
                // without a download.
                if (!alreadyLoading) {
                    //#################################################################################
                    // File doesn't exist (or is empty) - load from internet
                    Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
                    request.setUrl(promoImage.url);
                    // The request is asynchronous, so add returns before any bytes arrive and the
                    // listener runs on a network thread.
                    Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
                        @Override
                        public void handleHttpResponse(Net.HttpResponse httpResponse) {
                            // Any status from 200 to 399 counts as success; other statuses leave
                            // bytes null and write nothing.
                            if ((httpResponse.getStatus().getStatusCode() >= 200) && (httpResponse.getStatus().getStatusCode() < 400)) {

                                // HTTP response's body content as byte array
                                promoImage.bytes = httpResponse.getResult();
                                InputStream bis = new ByteArrayInputStream(promoImage.bytes);
                                try
                                {
                                    // Create the file handle
                                    //#########################################################################
                                    FileHandle file;
                                    new StringBuilder("CrossPromo.loadImg: permission.WRITE_EXTERNAL_STORAGE=").append(Game2.writeStoragePermission);
                                    Game2.logTrace();
                                    new StringBuilder("CrossPromo.loadImg: Gdx.files.isExternalStorageAvailable()=").append(Gdx.files.isExternalStorageAvailable());
                                    Game2.logTrace();
                                    // Storage is chosen again from the permission flag and
                                    // external availability at response time rather than reusing
                                    // the handle picked before the request.
                                    if ((Game2.writeStoragePermission)&&(Gdx.files.isExternalStorageAvailable())) {
                                        file = Gdx.files.external(path);
                                        Game2.logTrace();
                                    }else {
                                        file = Gdx.files.local(path);
                                        Game2.logTrace();
                                    }
                                    new StringBuilder("CrossPromo.loadImg: Gdx.files.xxxxx(path) file=").append(file).append(", file.exists()=").append(file.exists()).append(", file.length()=").append(file.length());
                                    Game2.logTrace();
                                    //#########################################################################
                                    BufferedOutputStream bos = null;
                                    try{
                                        // write(false) overwrites any existing file; if opening
                                        // the chosen file throws, the same path on local storage
                                        // is used instead.
                                        bos = new BufferedOutputStream(file.write(false));
                                    }catch (Exception e){
                                        // Fall back to internal storage if the file can't be written
                                        FileHandle intFile = Gdx.files.local(path);
                                        bos = new BufferedOutputStream(intFile.write(false));
                                    }

                                    BufferedInputStream bis1 = new BufferedInputStream(bis);
                                    int length;
                                    //The input stream is then streamed into the output stream
                                    byte[] buffer = new byte[16384];
                                    // Copies in 16 KB chunks until read returns -1 at the end of
                                    // the in-memory stream.
                                    while ((length = bis1.read(buffer)) > 0)
                                    {
                                        bos.write(buffer, 0, length);
                                    }
                                    bos.flush();
                                    bos.close();
                                    bis1.close();

                                    //#########################################################################
                                    Game2.logTrace();
                                    // The handle is resolved again only for the after-save log
                                    // line.
                                    if ((Game2.writeStoragePermission)&&(Gdx.files.isExternalStorageAvailable())) {
                                        file = Gdx.files.external(path);
                                        Game2.logTrace();
                                    }else {
                                        file = Gdx.files.local(path);
                                        Game2.logTrace();
                                    }
                                    new StringBuilder("CrossPromo.loadImg: after save file=").append(file).append(", file.exists()=").append(file.exists()).append(", file.length()=").append(file.length());
                                    Game2.logTrace();
                                    //#########################################################################

                                    synchronized (lock) {
                                        // After this removal, a new loadImage call for the url
                                        // finds the saved file and does not download again.
                                        int indx = 0;
                                        try {
                                            while (indx < loadedUrls.size()) {
                                                if (loadedUrls.get(indx).equals(promoImage.url)) {
                                                    loadedUrls.remove(indx);
                                                    indx--;
                                                }
                                                indx++;
                                            }
                                        } catch (Exception e) {
                                            Game2.logCrash("CrossPromo.loadImg.synchronized.clearList", e);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any failure while writing is logged here, and the finally
                                    // block still closes the in-memory stream.
                                    e.printStackTrace();
                                    Game2.logCrash("CrossPromo.loadImg bos.write(buffer, 0, len)", e);
                                } finally {
                                    try {
                                        bis.close();
                                    } catch (IOException e) {
                                        // ignore;
                                    }
                                }
                            }
                        }
                        @Override
                        public void failed(Throwable t) {
                            // A failed request sets no bytes, so loadTexture can only use a file
                            // that was saved earlier.
                            t.printStackTrace();
                            Game2.logTrace();
                        }
                        @Override
                        public void cancelled() {
                            Game2.logTrace();
                        }
                    });
                }
            }
        }
    }

    /**
     * Called to load texture (lazy load inside).
     */
    private static void loadTexture(final PromoImage promoImage){
        new StringBuilder("CrossPromo.loadImg: url=").append(promoImage.url);
        Game2.logTrace();
        // Uses the same guard and path derivation as loadImage, so both methods map a url to the
        // same file name.
        if ((!promoImage.url.isEmpty()) && (Gdx.files != null)) {
            String[] spl = promoImage.url.split("[/]+"); // Path separators to split the url
            final String path = "com.vellelia/img/" + spl[spl.length - 2] + "-" + spl[spl.length - 1];
            //#################################################################################
            String pathMsg = "[external]";
            FileHandle file = Gdx.files.external(path);
            // Same storage preference as loadImage; pathMsg records which copy was tried, so a
            // crash log can tell external from local.
            if ((!Game2.writeStoragePermission)||(file == null)||(!file.exists())||(file.length() == 0)){
                new StringBuilder("CrossPromo.loadImg: Gdx.files.external(path) file=").append(file).append(", file.exists()=").append(file.exists()).append(", file.length()=").append(file.length());
                Game2.logTrace();
                // Not exists on external storage - check if exists locally
                file = Gdx.files.local(path);
                pathMsg = "[local]";
                new StringBuilder("CrossPromo.loadImg: Gdx.files.local(path) file=").append(file).append(", file.exists()=").append(file.exists()).append(", file.length()=").append(file.length());
                Game2.logTrace();
            }
            // A cached file with data takes precedence over bytes held in memory.
            if ((file.exists())&&(file.length() > 0)) {
                // File with texture exists already - use it
                try {
                    new StringBuilder("CrossPromo.loadImg: Local File[").append(path).append("], size = ").append(file.length());
                    Game2.logTrace();
                    // Loaded as RGBA8888 without mipmaps, with linear filtering for both
                    // minification and magnification.
                    promoImage.texture = new Texture(file, Pixmap.Format.RGBA8888, false);
                    promoImage.texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                } catch (Exception e) {
                    new StringBuilder("CrossPromo.loadImg: postRunnable.run.exception:").append(e);
                    Game2.logTrace();
                    Game2.logCrash("CrossPromo.loadImg.postRunnable.run"+pathMsg, e);
                    // A file that cannot be turned into a texture is deleted, so later calls no
                    // longer read it and instead fall back to bytes if a download filled them.
                    file.delete();
                }
            }else if (promoImage.bytes != null) {
                // HTTP response's body content as byte array
                try {
                    new StringBuilder("CrossPromo.loadImg: Remote File[").append(path).append("], size = ").append(promoImage.bytes.length);
                    Game2.logTrace();
                    // The Pixmap decodes the whole byte array from offset 0.
                    Pixmap pm = new Pixmap(promoImage.bytes, 0, promoImage.bytes.length);
                    promoImage.texture = new Texture(pm, Pixmap.Format.RGBA8888, false);
                    promoImage.texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                    // Share the texture with other promos that use the same url
                    for (int pi = 0; pi < CrossPromo.promos.size(); pi++) {
                        Promo p = CrossPromo.promos.get(pi);
                        if ((p.bannerImage.url.equals(promoImage.url)) && (p.bannerImage.texture == null))
                            p.bannerImage.texture = promoImage.texture;
                        if ((p.interstitialImage.url.equals(promoImage.url)) && (p.interstitialImage.texture == null))
                            p.interstitialImage.texture = promoImage.texture;
                    }
                } catch (Exception e) {
                    Game2.logCrash("CrossPromo.loadImg.sendHttpRequest.run", e);
                    new StringBuilder("CrossPromo.loadImg.sendHttpRequest.run" + " - Exception").append(e);
                    Game2.logTrace();
                    e.printStackTrace();
                }
            }
        }
    }

}
