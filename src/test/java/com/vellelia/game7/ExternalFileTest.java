package com.vellelia.game7;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import devserver.DeveloperServer;
import gdxhost.ShadowAndroidGraphics;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

/** The start downloads the font from the developer's server (its stand-in, through the hosts file). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class ExternalFileTest {
    /**
     * The file lands as "rank-droidsansfallback.ttf": its last folder and name joined by a dash
     * (see landed).
     */
    private static final String FONT = "https://www.developer.example/android/rank/droidsansfallback.ttf";
    private static final String PACK = "https://www.developer.example/android/pack/maps.zip";

    @Rule
    public TemporaryFolder site = new TemporaryFolder();

    @Before
    public void newSession() {
        // both tests run in one JVM: the downloads of a session are kept in a static list
        ExternalFile.downloads.clear();
    }

    private static FileHandle landed(String name) {
        return Gdx.files.local("com.vellelia/tank-combat/ext/" + name);
    }

    @Test
    public void theStartDownloadsTheFontWhereTheGameLooksForIt() throws Exception {
        // Several megabytes of seeded bytes: the same on every run, and a copy that is cut short
        // or reordered fails the byte compare.
        byte[] font = new byte[3451744];
        new Random(7).nextBytes(font);
        Path file = site.getRoot().toPath().resolve("android/rank/droidsansfallback.ttf");
        Files.createDirectories(file.getParent());
        Files.write(file, font);
        try (DeveloperServer server = new DeveloperServer(site.getRoot().toPath())) {
            GameRun.toMainMenu();
            // Polls for up to ten seconds while the download runs on its own thread.
            for (int i = 0; i < 100 && ExternalFile.findLocalFile(FONT) == null; i++) {
                Thread.sleep(100);
            }
        }
        assertArrayEquals(font, landed("rank-droidsansfallback.ttf").readBytes());
        // on the disk now: not downloaded again
        assertEquals(0, ExternalFile.ensureDownloaded(FONT));
        assertEquals(1, ExternalFile.downloads.size());
    }

    @Test
    public void aFailedDownloadLeavesNothingAndIsNotRetried() throws Exception {
        // the server is down at the start
        GameRun.toMainMenu();
        // Gives the start's font download time to fail while no server is up.
        Thread.sleep(1000);
        try (DeveloperServer server = new DeveloperServer(site.getRoot().toPath())) {
            // 404: the server has no such file
            assertEquals(1, ExternalFile.ensureDownloaded(PACK));
            Thread.sleep(1000);
            // both stay in progress for this session
            assertEquals(1, ExternalFile.ensureDownloaded(FONT));
            assertEquals(1, ExternalFile.ensureDownloaded(PACK));
        }
        // Each URL is listed once, however many times it was asked for.
        assertEquals(2, ExternalFile.downloads.size());
        assertFalse(landed("rank-droidsansfallback.ttf").exists());
        assertFalse(landed("pack-maps.zip").exists());
    }
}
