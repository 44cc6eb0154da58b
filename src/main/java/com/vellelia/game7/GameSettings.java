package com.vellelia.game7;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Random;
import java.util.TimeZone;

/**
 * The game's settings and progress, the masked types that hold values in memory, and the save
 * data. The save data is one byte blob: this class's block (with MissionBuilder's progress), then
 * Sku's and Achievements' blocks.
 * It is kept in the active save profile (data/VelleLia-Game7-*.properties, key "data", Base64),
 * and handed to the cloud as well once the cloud copy has loaded (cloudState 2) or asks for a
 * save (reloadPending: the cloud copy was empty or could not be read, or a tank was bought).
 */
public final class GameSettings {
    /**
     * Every masked value is held XOR-ed with this. Masked amounts passed between classes (for
     * example to MenuTop.setRewardRange) use the same mask. It must be set before any MaskedInt is
     * built, so it stays the first field.
     */
    public static final int intMask = new Random().nextInt();

    // Progress.
    /** Index of the tank in use. Below 0 the tutorial runs. */
    public static final MaskedInt tankInUse = new MaskedInt(-1);
    /** Energy, and its cap (10, or 12 with the energy upgrade; Sku sets it). */
    public static final MaskedInt energy = new MaskedInt(10);
    public static final MaskedInt maxEnergy = new MaskedInt(10);
    /** Player level. */
    public static final MaskedInt playerLevel = new MaskedInt(1);
    /** Owned tanks: bit n set means tank n is owned. */
    public static final MaskedInt ownedTanks = new MaskedInt();
    /** Gold balance. */
    public static final MaskedInt gold = new MaskedInt();
    /** Money balance. */
    public static final MaskedInt money = new MaskedInt();
    /** Seconds shown on the energy panel. */
    public static final MaskedInt fuelLevel = new MaskedInt();
    /** Tank shown on the upgrade screen. */
    public static final MaskedInt currentStage = new MaskedInt();
    public static final MaskedInt turnRate = new MaskedInt();
    /** Scratch value the premium purchase callback builds energy in. Not saved. */
    public static final MaskedInt pendingAction = new MaskedInt();
    /** Upgrades, skins and colours of each of the 13 player tanks. */
    public static final Lane[] lanes = new Lane[13];
    /** Counters of the battle being fought; restoreStage() starts them afresh. */
    public static final Stats[] stats = {new Stats()};

    /** Pending menu reward: selectedProfile 0 pays activeMode gold, 1 pays it as money, -1 none. */
    public static int selectedProfile = -1;
    public static int activeMode;
    public static int aimMode;
    public static int fireMode;
    public static int bestLevel;
    public static int lastTimeMs;
    /** Days the game was played on, and the run of consecutive days up to today. */
    public static int playDays;
    public static int streakCount;
    public static int totalCashBucks;
    public static int totalCashGold;
    public static int totalGoldGold;
    public static int totalMoneyBucks;
    /** Set by startBonusStage() when a battle ends: the battle HUD stops drawing. Not saved. */
    public static int stageStep;

    // Options (OptionsMenu), controls and sound.
    /** The UI language: 0 English, 1 Russian. */
    public static int graphicsLevel;
    public static int shadowIndex;
    /** "Controller side" in the options: 0 right-handed, 1 left-handed. */
    public static int handSide;
    /** 0 swipe, 1 pad, 2 magnetic sensor, 3 accelerometer; 4 and 5 on platform 2. */
    public static int controlType;
    /** Voice messages: 0 off, 1 on, 2 only important ones. */
    public static int languageId = 1;
    public static float sensitivity = 1.0f;
    public static boolean invertY;
    public static boolean gyroOn;
    /** Sound effects (toggleVibration) and music (toggleSound). */
    public static boolean vibrateFlag = true;
    public static boolean soundFlag = true;
    /** Graphics preset: 0 low, 1 medium, 2 high, 3 custom (the values below). */
    public static int qualityIndex = 1;
    public static int textureIndexLow = 1;
    /** Custom shadow switch (0 off, 1 on) and shadow quality. */
    public static int resolutionIndex = 1;
    public static int textureIndexHigh = 1;
    public static int textureIndexMid = 1;
    /** Custom terrain quality. */
    public static int extraOption = 1;
    /** Custom particle quantity and grass density. */
    public static float uiScaleSmall = 1.0f;
    public static float uiScaleLarge = 1.1f;
    /** Grass visible range. */
    public static float fovDegrees = 100.0f;
    public static float particleDensity = 1.0f;
    /** Set when no shadow frame buffer could be made: shadows stay off. Not saved. */
    public static boolean forceHd;
    public static ControllerBinding[] controllerBindings;

    // Flags.
    public static boolean adsEnabled;
    public static boolean autoFire;
    public static boolean tiltEnabled;
    public static boolean tutorialShown;
    public static boolean pushEnabled = true;
    /** A daily reward waits (set on the first start of a day). */
    public static boolean musicOn;
    /** The new-game promotion may still be shown. */
    public static boolean soundOn = true;
    /** The mission screen's slot reveal still plays. */
    public static boolean vibrationOn = true;

    // Session state, not saved.
    /** Cloud load: 0 none, 1 loading, 2 loaded, 3 failed. */
    public static int cloudState;
    /** 1 once init() ran, 2 once a profile or cloud save has loaded. */
    public static int loadState;
    public static boolean reloadPending;
    public static boolean saveRequested;
    public static String userId = "";
    public static final SaveSlots saveSlots = new SaveSlots();

    /**
     * Local day number of the last load, saved so that the streak can be worked out.
     */
    private static int lastPlayDay;
    /**
     * The save data a fresh profile starts from; init() takes it once.
     */
    private static byte[] defaults;
    private static byte[] in;
    /**
     * Read cursor into in; read() resets it to 0.
     */
    private static int pos;

    static {
        // Every lane exists before any load, so read() fills the lanes in place.
        for (int i = 0; i < lanes.length; i++) {
            lanes[i] = new Lane();
        }
    }

    /** Sets the device defaults and keeps them as the save data a new profile starts from. */
    public static void init() {
        // The defaults are taken only once; later calls only set loadState.
        if (defaults == null) {
            graphicsLevel = Game2.russianUi ? 1 : 0;
            if (Game2.weakGpu) {
                qualityIndex = 0;
            }
            // Taken after the device adjustments, so a new profile starts with them. init() must
            // run before load(null), which falls back on these bytes.
            defaults = saveData();
        }
        loadState = 1;
    }

    /**
     * Loads the save data. null loads the active save profile, or the defaults when it has none or
     * cannot be read. Bad data throws, and leaves the values as they were before the call.
     */
    public static void load(byte[] data) {
        if (data == null) {
            try {
                // An unreadable profile is logged, and the defaults are loaded in memory; the file
                // itself is left as it is.
                SaveSlot slot = saveSlots.active();
                byte[] saved = slot != null ? readSlot(slot) : null;
                load(saved != null ? saved : defaults);
            } catch (RuntimeException e) {
                Game2.logCrash("GameSettings.load", e);
                // If the defaults fail to read as well, that exception leaves this method.
                load(defaults);
            }
            return;
        }
        // A snapshot of the current values, Sku's and Achievements' blocks included, so that a
        // failed read can roll everything back.
        byte[] backup = saveData();
        try {
            read(data);
        } catch (RuntimeException e) {
            read(backup);
            // Rethrown after the rollback; the day count and loadState stay unchanged.
            throw e;
        }
        // Local day number: epoch milliseconds shifted by the zone offset, divided by 86,400,000
        // ms. 1.5 days of milliseconds at offset 0 gives day 1.
        int today = (int) ((System.currentTimeMillis() + TimeZone.getDefault().getOffset(System.currentTimeMillis())) / 86400000L);
        if (today != lastPlayDay) {
            // The next day extends the streak; a gap of days, or a clock set back, restarts it at
            // 1. With lastPlayDay 100, day 101 adds one, and day 103 gives 1.
            streakCount = today == lastPlayDay + 1 ? streakCount + 1 : 1;
            playDays++;
            musicOn = true;
            // Held in memory only until the next save().
            lastPlayDay = today;
        }
        loadState = 2;
    }

    /** Writes the save data to the active profile, and to the cloud once loaded or when it asks for it. */
    public static void save() {
        try {
            byte[] data = saveData();
            SaveSlot slot = saveSlots.active();
            if (slot != null) {
                Properties p = new Properties();
                p.setProperty("data", new String(Base64Coder.encode(data)));
                // write(false) replaces the file instead of appending to it.
                OutputStream os = slotFile(slot).write(false);
                try {
                    p.store(os, null);
                } finally {
                    os.close();
                }
            }
            if (cloudState == 2 || reloadPending) {
                // The cloud gets the same bytes that went into the profile file.
                Game2.saveToCloud(data);
            }
        } catch (Exception e) {
            // Any failure, the cloud upload included, is logged and not passed to the caller.
            Game2.logCrash("GameSettings.save", e);
        }
    }

    /**
     * Builds the save blob. The field order must match read() field for field: ints and floats
     * take 4 big-endian bytes, counts take a short, and nothing is named or prefixed with a
     * length.
     */
    static byte[] saveData() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            // Two marker shorts, 2 then 1; read() rejects any blob that does not start with them.
            os.write(toBytes((short) 2));
            os.write(toBytes((short) 1));
            for (MaskedInt m : new MaskedInt[]{tankInUse, energy, playerLevel, ownedTanks, gold, money, fuelLevel, currentStage, turnRate, MissionBuilder.stage}) {
                // Masked values are written unmasked, so a blob does not depend on the random
                // intMask of this run.
                os.write(toBytes(m.getValue()));
            }
            for (int v : new int[]{lastPlayDay, selectedProfile, activeMode, aimMode, fireMode, bestLevel, lastTimeMs, playDays, streakCount,
                    totalCashBucks, totalCashGold, totalGoldGold, totalMoneyBucks, graphicsLevel, shadowIndex, handSide, controlType, languageId,
                    qualityIndex, textureIndexLow, resolutionIndex, textureIndexHigh, textureIndexMid, extraOption, MissionBuilder.totalCompleted}) {
                os.write(toBytes(v));
            }
            for (float v : new float[]{sensitivity, uiScaleSmall, uiScaleLarge, fovDegrees, particleDensity, MissionBuilder.difficulty2.step}) {
                os.write(toBytes(v));
            }
            boolean[] flags = {invertY, gyroOn, vibrateFlag, soundFlag, adsEnabled, autoFire, tiltEnabled, tutorialShown, pushEnabled, musicOn, soundOn, vibrationOn};
            // Flag i goes to bit i: invertY is bit 0 (1), and vibrationOn is bit 11 (2048). read()
            // tests the same bits.
            int bits = 0;
            for (int i = 0; i < flags.length; i++) {
                bits |= flags[i] ? 1 << i : 0;
            }
            os.write(toBytes(bits));
            // A null array is written as count 0 and reads back as null. The count must fit in a
            // short.
            int count = controllerBindings != null ? controllerBindings.length : 0;
            os.write(toBytes((short) count));
            for (int i = 0; i < count; i++) {
                ControllerBinding b = controllerBindings[i];
                // A null entry is written as zeros and reads back as an unbound binding (axisX 0).
                os.write(toBytes(b != null ? b.axisX : 0));
                os.write(toBytes(b != null ? b.axisY : 0));
                os.write(toBytes(b != null ? b.deadzone : 0));
            }
            // The lane count is written, so a save with a different number of tanks can still be
            // read.
            os.write(toBytes((short) lanes.length));
            for (Lane lane : lanes) {
                for (MaskedInt m : lane.values()) {
                    os.write(toBytes(m.getValue()));
                }
            }
            // Mission progress: the missions won in this stage and played in all, of each mode.
            for (int[] counts : new int[][]{MissionBuilder.completed, MissionBuilder.played}) {
                for (int v : counts) {
                    os.write(toBytes(v));
                }
            }
        } catch (IOException e) {
            // ByteArrayOutputStream does not fail here, but write(byte[]) declares IOException.
            throw new RuntimeException(e);
        }
        // Sku's and then Achievements' blocks follow this class's block.
        Sku.save(os);
        Achievements.save(os);
        return os.toByteArray();
    }

    /**
     * Reads in saveData's order and sets each value as it goes. A blob that is too short runs off
     * the array end with an exception, and load() then rolls back.
     */
    private static void read(byte[] data) {
        in = data;
        pos = 0;
        // The second marker is read only when the first one matches.
        if (nextShort() != 2 || nextShort() != 1) {
            throw new IllegalArgumentException("not a save of this game");
        }
        for (MaskedInt m : new MaskedInt[]{tankInUse, energy, playerLevel, ownedTanks, gold, money, fuelLevel, currentStage, turnRate, MissionBuilder.stage}) {
            // setValue masks the value again with this run's intMask.
            m.setValue(nextInt());
        }
        lastPlayDay = nextInt();
        selectedProfile = nextInt();
        activeMode = nextInt();
        aimMode = nextInt();
        fireMode = nextInt();
        bestLevel = nextInt();
        lastTimeMs = nextInt();
        playDays = nextInt();
        streakCount = nextInt();
        totalCashBucks = nextInt();
        totalCashGold = nextInt();
        totalGoldGold = nextInt();
        totalMoneyBucks = nextInt();
        graphicsLevel = nextInt();
        shadowIndex = nextInt();
        handSide = nextInt();
        controlType = nextInt();
        languageId = nextInt();
        qualityIndex = nextInt();
        textureIndexLow = nextInt();
        resolutionIndex = nextInt();
        textureIndexHigh = nextInt();
        textureIndexMid = nextInt();
        extraOption = nextInt();
        MissionBuilder.totalCompleted = nextInt();
        sensitivity = nextFloat();
        uiScaleSmall = nextFloat();
        uiScaleLarge = nextFloat();
        fovDegrees = nextFloat();
        particleDensity = nextFloat();
        MissionBuilder.difficulty2.step = nextFloat();
        int bits = nextInt();
        invertY = (bits & 1) != 0;
        gyroOn = (bits & 2) != 0;
        vibrateFlag = (bits & 4) != 0;
        soundFlag = (bits & 8) != 0;
        adsEnabled = (bits & 16) != 0;
        autoFire = (bits & 32) != 0;
        tiltEnabled = (bits & 64) != 0;
        tutorialShown = (bits & 128) != 0;
        pushEnabled = (bits & 256) != 0;
        musicOn = (bits & 512) != 0;
        soundOn = (bits & 1024) != 0;
        vibrationOn = (bits & 2048) != 0;
        // nextShort sign-extends, so a count above 32767 reads as negative, and no bindings are
        // read.
        int count = nextShort();
        ControllerBinding[] bindings = count > 0 ? new ControllerBinding[count] : null;
        for (int i = 0; i < count; i++) {
            // Indexes start at 1, matching the actions 1 to 6.
            bindings[i] = new ControllerBinding(i + 1);
            bindings[i].axisX = nextInt();
            bindings[i].axisY = nextInt();
            bindings[i].deadzone = nextInt();
        }
        // Assigned only after all entries are read.
        controllerBindings = bindings;
        // Tanks beyond the 13 known ones are read past.
        count = nextShort();
        for (int i = 0; i < count; i++) {
            // When the save holds fewer than 13 tanks, the rest keep their values from before.
            for (MaskedInt m : (i < lanes.length ? lanes[i] : new Lane()).values()) {
                m.setValue(nextInt());
            }
        }
        for (int[] counts : new int[][]{MissionBuilder.completed, MissionBuilder.played}) {
            for (int i = 0; i < counts.length; i++) {
                counts[i] = nextInt();
            }
        }
        // pos moves on by what each load returns, so Achievements' block is read right after
        // Sku's.
        pos += Sku.load(in, pos);
        pos += Achievements.load(in, pos);
    }

    private static int nextShort() {
        // Moves the cursor first, then reads at the old offset.
        pos += 2;
        return readShort(in, pos - 2);
    }

    private static int nextInt() {
        pos += 4;
        return readInt(in, pos - 4);
    }

    private static float nextFloat() {
        pos += 4;
        return readFloat(in, pos - 4);
    }

    // Big-endian encoding of the save data.
    public static byte[] toBytes(byte v) {
        return new byte[]{v};
    }

    public static byte[] toBytes(short v) {
        // High byte first: 0x1234 gives 0x12, 0x34.
        return new byte[]{(byte) (v >> 8), (byte) v};
    }

    public static byte[] toBytes(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    public static byte[] toBytes(float v) {
        // NaN is written in its single canonical bit form.
        return toBytes(Float.floatToIntBits(v));
    }

    public static byte readByte(byte[] b, int offset) {
        return b[offset];
    }

    public static short readShort(byte[] b, int offset) {
        // The low byte is masked to stop sign extension, and the high byte keeps the sign: 0xFF,
        // 0xFE gives -2.
        return (short) ((b[offset] << 8) | (b[offset + 1] & 0xff));
    }

    public static int readInt(byte[] b, int offset) {
        // Only the top byte keeps its sign: 0x00, 0x00, 0x01, 0x00 gives 256.
        return (b[offset] << 24) | ((b[offset + 1] & 0xff) << 16) | ((b[offset + 2] & 0xff) << 8) | (b[offset + 3] & 0xff);
    }

    public static float readFloat(byte[] b, int offset) {
        return Float.intBitsToFloat(readInt(b, offset));
    }

    private static FileHandle slotFile(SaveSlot slot) {
        // Local storage, under the data folder.
        return Gdx.files.local("data/" + slot.fileName);
    }

    /** The save data in a profile file, or null when the file or its data is missing. */
    private static byte[] readSlot(SaveSlot slot) {
        FileHandle file = slotFile(slot);
        if (!file.exists()) {
            return null;
        }
        Properties p = new Properties();
        try {
            InputStream is = file.read();
            try {
                p.load(is);
            } finally {
                is.close();
            }
        } catch (IOException e) {
            // Becomes a RuntimeException, which load() catches and answers by loading the
            // defaults.
            throw new RuntimeException(e);
        }
        String data = p.getProperty("data");
        // Malformed Base64 throws IllegalArgumentException, which load() treats the same way.
        return data != null ? Base64Coder.decode(data) : null;
    }

    // Starting and ending a battle.
    public static void restoreStage() {
        // A new object, not a reset: anything holding the old Stats keeps the old counts.
        stats[0] = new Stats();
        stageStep = 0;
    }

    public static void startBonusStage(boolean flagA, boolean flagB, boolean flagC) {
        // Any call marks the battle as ended until restoreStage().
        stageStep = 1;
    }

    public static boolean isStageFlag() {
        return stageStep != 0;
    }

    public static Stats currentStats() {
        return stats[0];
    }

    public static int totalHits() {
        return bestLevel;
    }

    public static int getPlayDays() {
        return playDays;
    }

    public static boolean isEnergyFull() {
        // A value at or above the cap counts as full.
        return energy.getValue() >= maxEnergy.getValue();
    }

    /** A game controller is connected but not every action has a binding yet. */
    public static boolean isControllerReady() {
        if (Game2.findGamepad() == null) {
            return false;
        }
        // No bindings at all means no action is bound yet.
        if (controllerBindings == null) {
            return true;
        }
        for (ControllerBinding b : controllerBindings) {
            // A null entry or axisX 0 is an action without a binding.
            if (b == null || b.axisX == 0) {
                return true;
            }
        }
        return false;
    }

    // Damage multipliers of the player's shots and of the other units' shots.
    public static float getFrameScale() {
        return 1.0f;
    }

    public static float getPowerScale(int flags) {
        return 1.0f;
    }

    // Graphics. With a preset (qualityIndex 0 to 2) each query follows the preset; with the custom
    // setting (3) it reads the custom value.
    /** 0 no shadows, 1 shadow map, 2 shadow map and lightmap. */
    public static int getGraphicsMode() {
        if (forceHd) {
            return 0;
        }
        // A preset index serves as the mode directly: low 0, medium 1, high 2.
        return qualityIndex != 3 ? qualityIndex : resolutionIndex;
    }

    /** Shadow quality 0 to 2. */
    public static int getQualityLevel() {
        return qualityIndex != 3 ? qualityIndex : textureIndexHigh;
    }

    /** Terrain quality 0 to 2. */
    public static int getTextureQuality() {
        return qualityIndex != 3 ? qualityIndex : extraOption;
    }

    /** Shadow map size. */
    public static int getTextureWidth() {
        // 512, 1024 or 2048 for quality 0, 1 or 2.
        return 512 << getQualityLevel();
    }

    /** Size of the blurred shadow and lightmap buffers. */
    public static int getTextureHeight() {
        // Half the shadow map: 256 to 1024.
        return getTextureWidth() / 2;
    }

    /** Particle quantity. */
    public static float getSceneScale() {
        // The presets give 0.5, 1.0 and 1.5.
        return qualityIndex != 3 ? 0.5f + 0.5f * qualityIndex : uiScaleSmall;
    }

    /** Grass density. */
    public static float getUiScale() {
        // qualityIndex must lie in 0..3 here; any other value indexes outside the array.
        return qualityIndex != 3 ? new float[]{0.6f, 1.1f, 1.8f}[qualityIndex] : uiScaleLarge;
    }

    /**
     * Puts the texture-quality folder (256, 512 or 1024) before the file name, as in
     * "textures/512/rock.png", when that file exists; otherwise the path stays as given. null
     * stays null.
     */
    public static String resolveAssetPath(String path) {
        if (path == null) {
            return null;
        }
        int level = qualityIndex != 3 ? qualityIndex : textureIndexLow;
        // With no slash, lastIndexOf gives -1 and cut is 0, so the folder goes in front:
        // "rock.png" becomes "512/rock.png".
        int cut = path.lastIndexOf('/') + 1;
        // 256 shifted by the level: 256, 512 or 1024.
        String sized = path.substring(0, cut) + (256 << level) + "/" + path.substring(cut);
        return Gdx.files.internal(sized).exists() ? sized : path;
    }

    /** Turns the music on or off. */
    public static void toggleSound() {
        soundFlag = !soundFlag;
        if (!soundFlag) {
            // The music is only stopped on the way off; turning it back on does not start it here.
            Assets.stopMusic(3);
        }
    }

    /** Turns the sound effects on or off. */
    public static void toggleVibration() {
        vibrateFlag = !vibrateFlag;
    }

    /** An int held XOR-ed with intMask, so that it does not stand in memory as it is. */
    public static class MaskedInt {
        /**
         * Holds value XOR intMask, so raw 0 does not mean value 0.
         */
        private int raw;

        public MaskedInt() {
            this(0);
        }

        /**
         * Reads intMask, which must already be set.
         */
        public MaskedInt(int value) {
            setValue(value);
        }

        public final int getValue() {
            // XOR with the same mask a second time restores the value.
            return raw ^ intMask;
        }

        public final int get() {
            return getValue();
        }

        public final int getCount() {
            return getValue();
        }

        public final void setValue(int value) {
            raw = value ^ intMask;
        }

        public final void set(int value) {
            setValue(value);
        }

        public final void addValue(int amount) {
            // Wraps on int overflow, just like plain int addition.
            setValue(getValue() + amount);
        }

        public final void add(int amount) {
            addValue(amount);
        }

        public final int increment() {
            addValue(1);
            return getValue();
        }

        public final int decrement() {
            addValue(-1);
            return getValue();
        }

        public final void copyFrom(MaskedInt other) {
            // Copies the masked form, which is valid because every instance shares the one mask.
            raw = other.raw;
        }

        public final boolean equalsValue(MaskedInt other) {
            // Compares the masked forms, which are equal exactly when the values are, since XOR
            // with one mask is one-to-one.
            return raw == other.raw;
        }

        /** The masked form, as passed to callers that take a masked amount. */
        public final int getRawValue() {
            return raw;
        }

        public final int andBits(int bits) {
            return getValue() & bits;
        }

        public final void orBits(int bits) {
            setValue(getValue() | bits);
        }

        public final void scaleValue(float factor) {
            // The product is truncated toward zero: 7 times 0.5 gives 3.
            setValue((int) (getValue() * factor));
        }

        public final void tripleValue() {
            setValue(getValue() * 3);
        }
    }

    /** A float held as its bits XOR-ed with intMask. */
    public static final class MaskedFloat {
        private int raw;

        public MaskedFloat() {
            this(0.0f);
        }

        public MaskedFloat(float value) {
            setFloat(value);
        }

        public float getFloat() {
            // The mask applies to the float's bits, not to its value.
            return Float.intBitsToFloat(raw ^ intMask);
        }

        public void setFloat(float value) {
            raw = Float.floatToIntBits(value) ^ intMask;
        }

        public void addFloat(float amount) {
            setFloat(getFloat() + amount);
        }

        public float addAndGetFloat(float amount) {
            addFloat(amount);
            return getFloat();
        }

        public void multiplyFloat(float factor) {
            setFloat(getFloat() * factor);
        }

        public void copyFrom(MaskedFloat other) {
            raw = other.raw;
        }
    }

    /** Counts one kind of battle event. trigger() marks an event that counts once. */
    public static final class Counter extends MaskedInt {
        public void trigger() {
            // Always sets 1, so repeated triggers still count once.
            setValue(1);
        }
    }

    public static final class Stats {
        public final MaskedInt score = new MaskedInt();
        public final MaskedInt secondaryStat = new MaskedInt();
        public final MaskedInt tertiaryStat = new MaskedInt();
        public final MaskedInt quaternaryStat = new MaskedInt();
        public final Counter nearHit = new Counter();
        public final Counter farHit = new Counter();
        public final Counter boostHit = new Counter();
        public final Counter ladderHit = new Counter();
        public final Counter penaltyEvent = new Counter();
        public final Counter clearEvent = new Counter();
        public final Counter escapeEvent = new Counter();
        public final Counter reviveEvent = new Counter();
        public final Counter secondaryEvent = new Counter();
        public final Counter tertiaryEvent = new Counter();
    }

    /**
     * One tank's upgrade levels (part0 to part12), its chosen skin and colour (selectedA and
     * selectedB, which the garage view calls skin and tint), and the skins and colours owned as
     * bits (the default, bit 0, is always owned).
     */
    public static final class Lane {
        public final MaskedInt part0 = new MaskedInt(), part1 = new MaskedInt(), part2 = new MaskedInt(), part3 = new MaskedInt(),
                part4 = new MaskedInt(), part5 = new MaskedInt(), part6 = new MaskedInt(), part7 = new MaskedInt(),
                part8 = new MaskedInt(), part9 = new MaskedInt(), part10 = new MaskedInt(), part11 = new MaskedInt(),
                part12 = new MaskedInt();
        public final MaskedInt selectedA = new MaskedInt(), selectedB = new MaskedInt();
        /**
         * Aliases: skin is the same object as selectedA, and tint the same as selectedB, so each
         * is saved once.
         */
        public final MaskedInt skin = selectedA, tint = selectedB;
        /**
         * Bit 0 is set from the start, for the default skin and colour.
         */
        public final MaskedInt ownedA = new MaskedInt(1), ownedB = new MaskedInt(1);

        /**
         * This order and length form the save layout, 17 ints per tank; any change here changes
         * how every saved tank is read.
         */
        MaskedInt[] values() {
            return new MaskedInt[]{part0, part1, part2, part3, part4, part5, part6, part7, part8, part9, part10, part11, part12,
                    selectedA, selectedB, ownedA, ownedB};
        }
    }

    /**
     * A game controller input bound to one of the six actions (index 1 to 6). axisX is 0 when
     * unbound, 1 for an axis, 2 for a button, 3 for the d-pad, 4 for a slider; axisY is the axis
     * or button code, and deadzone the axis direction (1 or -1).
     */
    public static final class ControllerBinding {
        public final int index;
        public int axisX;
        public int axisY;
        public int deadzone;

        public ControllerBinding(int index) {
            this.index = index;
        }
    }

    /** One save profile file under data/. local marks a signed-in user's profile, named by name. */
    public static final class SaveSlot {
        public String fileName;
        public String name = "";
        public boolean local;
    }

    /** The save profiles IntroScreen lists, and the one chosen (activeSlotIndex). */
    public static final class SaveSlots {
        /**
         * The default profile file is this prefix plus "0.properties", and a user's is the prefix,
         * "g" and the user id.
         */
        private static final String PREFIX = "VelleLia-Game7-";

        public final Array<SaveSlot> slots = new Array<SaveSlot>();
        /**
         * -1 means no active profile: save() then writes no file, and load(null) loads the
         * defaults.
         */
        public int activeSlotIndex = -1;
        public int currentSlotIndex = -1;
        public int defaultSlotIndex = -1;
        public int localCount;
        /** 1 once a signed-in user's profile, or a profile without a user, was listed. */
        public int hasGooglePlay;
        public int hasLocalProfile;

        public void addSlot(SaveSlot slot) {
            slots.add(slot);
            if (slot.local) {
                hasGooglePlay = 1;
            } else {
                hasLocalProfile = 1;
            }
        }

        /** A new profile without a user name. */
        public void addDefaultSlot() {
            SaveSlot slot = new SaveSlot();
            slot.fileName = PREFIX + "0.properties";
            addSlot(slot);
        }

        /** A new profile of the signed-in user. */
        public void addLocalSlot() {
            SaveSlot slot = new SaveSlot();
            // Uses userId as it stands at the time of this call.
            slot.fileName = PREFIX + "g" + userId + ".properties";
            slot.name = userId;
            slot.local = true;
            localCount++;
            addSlot(slot);
        }

        public SaveSlot getSlot(int index) {
            return slots.get(index);
        }

        SaveSlot active() {
            // An index out of range gives null instead of throwing.
            return activeSlotIndex >= 0 && activeSlotIndex < slots.size ? slots.get(activeSlotIndex) : null;
        }

        /** The profile list for the logs: the user names, "default" for a profile without one. */
        public String plist() {
            StringBuilder sb = new StringBuilder();
            for (SaveSlot slot : slots) {
                sb.append(sb.length() > 0 ? "," : "").append(slot.local ? slot.name : "default");
            }
            return sb.toString();
        }

        public String profile() {
            SaveSlot slot = active();
            return slot == null ? "" : slot.local ? slot.name : "default";
        }

        /** Hands a profile's save data to the cloud. */
        public void uploadSlot(int index) {
            try {
                // A missing file or missing data uploads nothing, and read errors are logged.
                byte[] data = readSlot(getSlot(index));
                if (data != null) {
                    Game2.saveToCloud(data);
                }
            } catch (RuntimeException e) {
                Game2.logCrash("GameSettings.uploadSlot", e);
            }
        }
    }
}
