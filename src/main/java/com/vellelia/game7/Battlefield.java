package com.vellelia.game7;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

/**
 * Holds the shared battlefield state and places static scenery objects around an anchor point.
 * Everything here is static, so every caller shares one object list and one set of settings.
 */
public final class Battlefield {

    public static int mode;
    public static int extraUnits = 0;
    public static Vector3 anchor = new Vector3(0, 0, 0);

    public static int bannerSide = 0;

    /**
     * Receives every actor that spawnObject builds, always as the last step of that method.
     * Nothing in this class removes entries.
     */
    public static final ArrayList<Tank> objects = new ArrayList<>();

    public static int braveCountC = 0;

    /**
     * Builds one static actor of the given type and picks a spot for it. umR and umL are the
     * half-widths of the area along X and Z. placementID and wallSegmentIndex are added to X and Z
     * as extra offsets. Unless the type is 9, it then searches for a free spot on the current hint
     * map. Unknown types get no config or color and keep zero offsets, but they still reserve
     * their area.
     */
    private static void spawnObject(int objectId, int type, int placementID, int wallSegmentIndex, int umR, int umL, int colorType) {

        AnimalActor s;
        // These two locals, and locArmor below, are reused several times. First they hold three
        // offsets for setOffset, then grid steps, then the hint index and the footprint size. Keep
        // that order in mind before moving any assignment.
        int halt = 0, gitlerCount = 0;

        s = new AnimalActor(objectId, 0);

        float WRS = 1.0f;
        int locArmor = 0;
        // whether the chosen area gets reserved on the map after placement
        boolean markOccupied = false;

        if (type == 0) {

            s.setFlags(1);
            s.type = type;

            // Cycles through the four stone models using the running total count, so consecutive
            // stones alternate, e.g. a total of 6 gives 6 % 4 = 2.
            locArmor = (MissionBuilder.getTotalCounts() % 4);

            switch (locArmor) {
                case 0 -> s.loadConfig("objects/stone-001.object");
                case 1 -> s.loadConfig("objects/stone-001s.object");
                case 2 -> s.loadConfig("objects/stone-002.object");
                default -> s.loadConfig("objects/stone-002s.object");
            }

            s.blocking = true;

            // Three independent angles in 0..360. setOffset takes them in the order halt,
            // locArmor, gitlerCount, not in the order they are drawn here.
            halt = (int) Rng.randomFloat(0.0f, 360.0f, true);
            gitlerCount = (int) Rng.randomFloat(0.0f, 360.0f, true);
            locArmor = (int) Rng.randomFloat(0.0f, 360.0f, true);

            if (colorType == 1) s.setColor(0.43137255f, 0.32941177f, 0.17254902f, 0);
            else if (colorType == 2) s.setColor(0.7058824f, 0.8039216f, 0.9607843f, 0);
            else if (colorType == 3) s.setColor(0.25882354f, 0.27058825f, 0.2901961f, 0);
            else if (colorType == 4) s.setColor(0.5176471f, 0.43529412f, 0.3529412f, 0);
            else if (colorType == 5) s.setColor(0.47058824f, 0.36862746f, 0.21176471f, 0);
            else if (colorType == 6) s.setColor(0.7647059f, 0.76862746f, 0.9019608f, 0);
            else if (colorType == 7) s.setColor(0.6901961f, 0.6862745f, 0.54901963f, 0);
            else if (colorType == 8) s.setColor(0.6862745f, 0.5882353f, 0.47058824f, 0);
            else if (colorType == 9) s.setColor(0.25882354f, 0.28627452f, 0.14117648f, 0);
            else if (colorType == 10) s.setColor(0.47058824f, 0.25490198f, 0.05882353f, 0);
            else if (colorType == 11) s.setColor(0.91764706f, 0.7372549f, 0.5411765f, 0);
            else if (colorType == 12) s.setColor(0.54901963f, 0.40784314f, 0.2509804f, 0);

        } else if (type > 0 && type <= 4) {

            s.setFlags(1);
            s.type = type;

            s.loadConfig("objects/stone-011.object");
            s.blocking = true;

            halt = (int) Rng.randomFloat(0.0f, 360.0f, true);

            if (colorType == 1) s.setColor(0.43137255f, 0.32941177f, 0.17254902f, 0);
            else if (colorType == 2) s.setColor(0.7058824f, 0.7647059f, 0.8784314f, 0);
            else if (colorType == 3) s.setColor(0.15294118f, 0.16078432f, 0.16862746f, 0);
            else if (colorType == 4) s.setColor(0.21960784f, 0.1764706f, 0.14509805f, 0);
            else if (colorType == 6) s.setColor(0.7647059f, 0.76862746f, 0.9019608f, 0);
            else if (colorType == 7) s.setColor(0.6901961f, 0.6862745f, 0.54901963f, 0);
            else if (colorType == 9) s.setColor(0.25882354f, 0.28627452f, 0.14117648f, 0);
            else if (colorType == 10) s.setColor(0.47058824f, 0.25490198f, 0.05882353f, 0);
            else if (colorType == 11) s.setColor(0.91764706f, 0.7372549f, 0.5411765f, 0);
            else if (colorType == 12) s.setColor(0.54901963f, 0.40784314f, 0.2509804f, 0);

            // Shrinks the scatter area for these stones to 70 percent, e.g. 30 becomes 21. The
            // minimum of 2 applied further down still holds.
            umR = (int) (umR * 0.7f);
            umL = (int) (umL * 0.7f);

        } else if (type == 5) {

            s.setFlags(1);
            s.type = type;

            s.loadConfig("objects/stalagmit-001.object");
            s.blocking = true;

            halt = (int) Rng.randomFloat(0.0f, 360.0f, true);

            if (colorType == 2) s.setColor(0.7058824f, 0.7647059f, 0.8784314f, 0);
            else if (colorType == 3) s.setColor(0.49019608f, 0.5372549f, 0.69411767f, 0);
            else if (colorType == 4) s.setColor(0.84705883f, 0.5686275f, 0.5372549f, 0);
            else if (colorType == 6) s.setColor(0.7058824f, 0.7647059f, 0.8784314f, 0);
            else if (colorType == 7) s.setColor(0.91764706f, 0.8980392f, 0.78431374f, 0);
            else if (colorType == 9) s.setColor(0.25882354f, 0.28627452f, 0.14117648f, 0);
            else if (colorType == 10) s.setColor(0.47058824f, 0.20784314f, 0.019607844f, 0);
            else if (colorType == 11) s.setColor(0.91764706f, 0.7372549f, 0.5411765f, 0);

        } else if (type == 6) {

            s.setFlags(1);
            s.type = type;

            // The two wall models get different footprint multipliers, and WRS feeds the clearance
            // radius computed further down.
            if ((Rng.random.nextInt(2)) == 0) {
                s.loadConfig("objects/building-wall-0001.object");
                WRS = 1.5f;
            } else {
                s.loadConfig("objects/building-wall-0002.object");
                WRS = 3.5f;
            }

            halt = (int) Rng.randomFloat(0.0f, 360.0f, true);

            if (colorType == 1) s.setColor(0.43137255f, 0.32941177f, 0.17254902f, 0);
            else if (colorType == 2) s.setColor(0.7058824f, 0.8039216f, 0.9607843f, 0);
            else if (colorType == 3) s.setColor(0.41568628f, 0.42745098f, 0.44705883f, 0);
            else if (colorType == 4) s.setColor(0.5176471f, 0.43529412f, 0.3529412f, 0);
            else if (colorType == 5) s.setColor(0.47058824f, 0.36862746f, 0.21176471f, 0);
            else if (colorType == 6) s.setColor(0.7647059f, 0.76862746f, 0.9019608f, 0);
            else if (colorType == 7) s.setColor(0.6901961f, 0.6862745f, 0.54901963f, 0);
            else if (colorType == 8) s.setColor(0.6862745f, 0.5882353f, 0.47058824f, 0);
            else if (colorType == 9) s.setColor(0.25882354f, 0.28627452f, 0.14117648f, 0);
            else if (colorType == 10) s.setColor(0.47058824f, 0.28235295f, 0.08235294f, 0);
            else if (colorType == 11) s.setColor(0.91764706f, 0.7372549f, 0.5411765f, 0);
            else if (colorType == 12) s.setColor(0.9607843f, 0.78431374f, 0.54901963f, 0);

            markOccupied = true;

        } else if ((type >= 13) && (type <= 15)) {

            s.setFlags(2);

            s.type = type;

            if (type == 13)
                s.loadConfig("objects/light-pillar-0002r.object");
            else if (type <= 14)
                s.loadConfig("objects/light-pillar-0002g.object");
            else
                s.loadConfig("objects/light-pillar-0002b.object");

            s.blocking = true;
            WRS = 1.5f;

            halt = (int) Rng.randomFloat(0.0f, 360.0f, true);

            if (colorType == 1) s.setColor(0.43137255f, 0.32941177f, 0.17254902f, 0);
            else if (colorType == 2) s.setColor(0.7058824f, 0.8039216f, 0.9607843f, 0);
            else if (colorType == 3) s.setColor(0.49019608f, 0.5372549f, 0.69411767f, 0);
            else if (colorType == 4) s.setColor(0.5176471f, 0.43529412f, 0.3529412f, 0);
            else if (colorType == 5) s.setColor(0.47058824f, 0.36862746f, 0.21176471f, 0);
            else if (colorType == 6) s.setColor(0.7647059f, 0.76862746f, 0.9019608f, 0);
            else if (colorType == 7) s.setColor(0.6901961f, 0.6862745f, 0.54901963f, 0);
            else if (colorType == 8) s.setColor(0.6862745f, 0.5882353f, 0.47058824f, 0);
            else if (colorType == 9) s.setColor(0.25882354f, 0.28627452f, 0.14117648f, 0);
            else if (colorType == 10) s.setColor(0.47058824f, 0.28235295f, 0.08235294f, 0);
            else if (colorType == 11) s.setColor(0.91764706f, 0.7372549f, 0.5411765f, 0);
            else if (colorType == 12) s.setColor(0.9607843f, 0.78431374f, 0.54901963f, 0);

            markOccupied = true;

        } else if ((type >= 16) && (type <= 18)) {

            s.setFlags(2);
            WRS = 2.5f;

            if (type == 16)
                s.loadConfig("objects/building-03.object");
            else if (type == 17) {
                s.loadConfig("objects/building-0003-v2.object");
                s.scale.set(2.5f, 3.0f, 2.5f);
            } else {
                s.loadConfig("objects/building-0004.object");
                s.scale.set(2.5f, 2.5f, 2.5f);
            }

            s.type = type;
            s.blocking = true;

            halt = (int) Rng.randomFloat(0.0f, 360.0f, true);

            if (colorType == 1) s.setColor(0.43137255f, 0.32941177f, 0.17254902f, 0);
            else if (colorType == 2) s.setColor(0.7058824f, 0.8039216f, 0.9607843f, 0);
            else if (colorType == 3) s.setColor(0.49019608f, 0.5372549f, 0.69411767f, 0);
            else if (colorType == 4) s.setColor(0.5176471f, 0.43529412f, 0.3529412f, 0);
            else if (colorType == 5) s.setColor(0.47058824f, 0.36862746f, 0.21176471f, 0);
            else if (colorType == 6) s.setColor(0.7647059f, 0.76862746f, 0.9019608f, 0);
            else if (colorType == 7) s.setColor(0.6901961f, 0.6862745f, 0.54901963f, 0);
            else if (colorType == 8) s.setColor(0.6862745f, 0.5882353f, 0.47058824f, 0);
            else if (colorType == 9) s.setColor(0.25882354f, 0.28627452f, 0.14117648f, 0);
            else if (colorType == 10) s.setColor(0.47058824f, 0.28235295f, 0.08235294f, 0);
            else if (colorType == 11) s.setColor(0.9411765f, 0.75686276f, 0.54901963f, 0);
            else if (colorType == 12) s.setColor(0.9607843f, 0.78431374f, 0.54901963f, 0);

            markOccupied = true;

        } else if (type == 19) {

            s.setFlags(2);
            WRS = 4.0f;

            s.loadConfig("objects/building-0013.object");
            s.type = type;
            s.blocking = true;

            halt = (int) Rng.randomFloat(0.0f, 360.0f, true);

            if (colorType == 1) s.setColor(0.43137255f, 0.32941177f, 0.17254902f, 0);
            else if (colorType == 2) s.setColor(0.7058824f, 0.8039216f, 0.9607843f, 0);
            else if (colorType == 3) s.setColor(0.49019608f, 0.5372549f, 0.69411767f, 0);
            else if (colorType == 4) s.setColor(0.5176471f, 0.43529412f, 0.3529412f, 0);
            else if (colorType == 5) s.setColor(0.47058824f, 0.36862746f, 0.21176471f, 0);
            else if (colorType == 6) s.setColor(0.7647059f, 0.76862746f, 0.9019608f, 0);
            else if (colorType == 7) s.setColor(0.6901961f, 0.6862745f, 0.54901963f, 0);
            else if (colorType == 8) s.setColor(0.6862745f, 0.5882353f, 0.47058824f, 0);
            else if (colorType == 9) s.setColor(0.25882354f, 0.28627452f, 0.14117648f, 0);
            else if (colorType == 10) s.setColor(0.47058824f, 0.28235295f, 0.08235294f, 0);
            else if (colorType == 11) s.setColor(0.9411765f, 0.75686276f, 0.54901963f, 0);
            else if (colorType == 12) s.setColor(0.9607843f, 0.78431374f, 0.54901963f, 0);

            s.scale.set(7.0f, 7.0f, 7.0f);

            markOccupied = true;

        } else if (type == 7) {

            s.setFlags(1);
            s.type = type;

            // The weights sum to 220, so box-001 comes up about 65/220, or 30 percent, of the
            // time, and each of the last two about 9 percent.
            int boxVariant = Rng.randomWeightedIndex(new float[]{65, 50, 35, 30, 20, 20});

            if (boxVariant == 0) {
                WRS = 2.0f;
                s.loadConfig("objects/box-001.object");
            } else if (boxVariant == 1) {
                WRS = 2.5f;
                s.loadConfig("objects/box-002.object");
            } else if (boxVariant == 2) {
                WRS = 3.0f;
                s.loadConfig("objects/box-003.object");
            } else if (boxVariant == 3) {
                WRS = 3.5f;
                s.loadConfig("objects/box-004.object");
            } else if (boxVariant == 4) {
                WRS = 4.0f;
                s.loadConfig("objects/box-006.object");
            } else if (boxVariant == 5) {
                WRS = 4.0f;
                s.loadConfig("objects/box-016.object");
            }

            halt = (int) Rng.randomFloat(0.0f, 360.0f, true);

            if (colorType == 1) s.setColor(0.43137255f, 0.32941177f, 0.17254902f, 0);
            else if (colorType == 2) s.setColor(0.7058824f, 0.8039216f, 0.9607843f, 0);
            else if (colorType == 3) s.setColor(0.41568628f, 0.42745098f, 0.44705883f, 0);
            else if (colorType == 4) s.setColor(0.5176471f, 0.43529412f, 0.3529412f, 0);
            else if (colorType == 5) s.setColor(0.47058824f, 0.36862746f, 0.21176471f, 0);
            else if (colorType == 6) s.setColor(0.7647059f, 0.76862746f, 0.9019608f, 0);
            else if (colorType == 7) s.setColor(0.6901961f, 0.6862745f, 0.54901963f, 0);
            else if (colorType == 8) s.setColor(0.6862745f, 0.5882353f, 0.47058824f, 0);
            else if (colorType == 9) s.setColor(0.25882354f, 0.28627452f, 0.14117648f, 0);
            else if (colorType == 10) s.setColor(0.47058824f, 0.28235295f, 0.08235294f, 0);
            else if (colorType == 11) s.setColor(0.91764706f, 0.7372549f, 0.5411765f, 0);
            else if (colorType == 12) s.setColor(0.9607843f, 0.78431374f, 0.54901963f, 0);

            s.scale.set(0.5f, 0.5f, 0.5f);

            markOccupied = true;

        } else if (type == 8) {

            s.setFlags(2);
            s.type = type;

            s.loadConfig("objects/box-201.object");
            WRS = 2.0f;

            halt = (int) Rng.randomFloat(0.0f, 360.0f, true);

            if (colorType == 1) s.setColor(0.39215687f, 0.32941177f, 0.2901961f, 0);
            else if (colorType == 2) s.setColor(0.7058824f, 0.8039216f, 0.9607843f, 0);
            else if (colorType == 3) s.setColor(0.49019608f, 0.5372549f, 0.69411767f, 0);
            else if (colorType == 4) s.setColor(0.5176471f, 0.43529412f, 0.3529412f, 0);
            else if (colorType == 5) s.setColor(0.47058824f, 0.36862746f, 0.26666668f, 0);
            else if (colorType == 6) s.setColor(0.7647059f, 0.76862746f, 0.9019608f, 0);
            else if (colorType == 7) s.setColor(0.6901961f, 0.6862745f, 0.54901963f, 0);
            else if (colorType == 8) s.setColor(0.6862745f, 0.5882353f, 0.47058824f, 0);
            else if (colorType == 9) s.setColor(0.25882354f, 0.28627452f, 0.14117648f, 0);
            else if (colorType == 10) s.setColor(0.47058824f, 0.28235295f, 0.08235294f, 0);
            else if (colorType == 11) s.setColor(0.91764706f, 0.7372549f, 0.5411765f, 0);
            else if (colorType == 12) s.setColor(0.9607843f, 0.78431374f, 0.54901963f, 0);

            markOccupied = true;

        } else if (type == 9) { // bush

            // Bushes never set WRS and never reach the free-spot search or reservation, so they
            // can overlap anything.
            s.setFlags(1048576);
            s.type = type;
            s.blocking = true;

            // colorType 9 and any value not listed fall through to bush-001. Only types 10 to 12
            // also get a tint.
            if (colorType == 1) s.loadConfig("objects/bush-001.object");
            else if (colorType == 2) s.loadConfig("objects/bush-002.object");
            else if (colorType == 3) s.loadConfig("objects/bush-003.object");
            else if (colorType == 4) s.loadConfig("objects/bush-006.object");
            else if (colorType == 5) s.loadConfig("objects/bush-005.object");
            else if (colorType == 6) s.loadConfig("objects/bush-002.object");
            else if (colorType == 7) s.loadConfig("objects/bush-001.object");
            else if (colorType == 8) s.loadConfig("objects/bush-003.object");
            else if (colorType == 10) s.loadConfig("objects/bush-006.object");
            else if (colorType == 11) s.loadConfig("objects/bush-002.object");
            else if (colorType == 12) s.loadConfig("objects/bush-005.object");
            else s.loadConfig("objects/bush-001.object");

            if (colorType == 10)
                s.setColor(0.2509804f, 0.1254902f, 0.0627451f, 0);
            else if (colorType == 11)
                s.setColor(0.9411765f, 0.75686276f, 0.54901963f, 0);
            else if (colorType == 12)
                s.setColor(1.0f, 0.8627451f, 0.5882353f, 0);

            halt = (int) Rng.randomFloat(0.0f, 360.0f, true);

        } else if (type == 10) { // Advertising

            s.setFlags(4096);
            s.type = type;
            s.blocking = true;
            WRS = 2.0f;

            if (Rng.random.nextInt(3) < 2)
                s.loadConfig("objects/adbanner-01.object");
            else
                s.loadConfig("objects/adbanner-02.object");

            s.shadowSize = 0.5f;

            // Only for banner sides 0 and 2 is the angle randomized within 0..90. Any other side
            // keeps it at 0.
            if ((bannerSide == 0) || (bannerSide == 2))
                halt = (int) Rng.randomFloat(0.0f, 90.0f, true);
            else
                halt = 0;

            markOccupied = true;

        } else if (type == 11) { // tree

            s.setFlags(4096);
            s.type = type;
            s.blocking = true;
            WRS = 3.5f;

            if (Rng.random.nextBoolean()) s.loadConfig("objects/tree-001.object");
            else s.loadConfig("objects/tree-002.object");

            s.shadowSize = 0.5f;

            // The angle is always a multiple of 15. The other two offsets are small values in the
            // range -5..5.
            halt = ((Rng.randomInt(0, 23, true)) * 15);
            gitlerCount = Rng.randomInt(-5, 5, false);
            locArmor = Rng.randomInt(-5, 5, false);

            if (colorType == 1) s.setColor(0.43137255f, 0.32941177f, 0.17254902f, 0);
            else if (colorType == 2) s.setColor(0.7058824f, 0.8039216f, 0.9607843f, 0);
            else if (colorType == 3) s.setColor(0.49019608f, 0.5372549f, 0.69411767f, 0);
            else if (colorType == 4) s.setColor(0.5176471f, 0.43529412f, 0.3529412f, 0);
            else if (colorType == 5) s.setColor(0.47058824f, 0.36862746f, 0.21176471f, 0);
            else if (colorType == 6) s.setColor(0.7647059f, 0.76862746f, 0.9019608f, 0);
            else if (colorType == 7) s.setColor(0.49803922f, 0.53333336f, 0.43137255f, 0);
            else if (colorType == 8) s.setColor(0.6862745f, 0.5882353f, 0.47058824f, 0);
            else if (colorType == 9) s.setColor(0.25882354f, 0.28627452f, 0.14117648f, 0);
            else if (colorType == 10) s.setColor(0.47058824f, 0.28235295f, 0.08235294f, 0);
            else if (colorType == 11) s.setColor(0.9411765f, 0.75686276f, 0.54901963f, 0);
            else if (colorType == 12) s.setColor(0.54901963f, 0.40784314f, 0.2509804f, 0);

            markOccupied = true;

        } else if (type == 12) { // driveway

            s.setFlags(4);
            s.type = type;
            s.loadConfig("objects/driveway-001.object");
            s.shadowSize = 0.5f;

            halt = Rng.randomInt(0, 180, true);

            if (colorType == 1) s.setColor(0.43137255f, 0.32941177f, 0.17254902f, 0);
            else if (colorType == 2) s.setColor(0.7058824f, 0.8039216f, 0.9607843f, 0);
            else if (colorType == 3) s.setColor(0.49019608f, 0.5372549f, 0.69411767f, 0);
            else if (colorType == 4) s.setColor(0.5176471f, 0.43529412f, 0.3529412f, 0);
            else if (colorType == 5) s.setColor(0.47058824f, 0.36862746f, 0.21176471f, 0);
            else if (colorType == 6) s.setColor(0.7058824f, 0.76862746f, 0.93333334f, 0);
            else if (colorType == 7) s.setColor(0.6901961f, 0.6862745f, 0.54901963f, 0);
            else if (colorType == 8) s.setColor(0.6862745f, 0.5882353f, 0.47058824f, 0);
            else if (colorType == 9) s.setColor(0.25882354f, 0.28627452f, 0.14117648f, 0);
            else if (colorType == 10) s.setColor(0.47058824f, 0.20784314f, 0.019607844f, 0);
            else if (colorType == 11) s.setColor(0.5882353f, 0.40392157f, 0.27450982f, 0);

        } else {
            markOccupied = true;
        }

        // Whatever the type branch left in these three locals becomes the offset. Types that set
        // only halt keep zero for the other two.
        s.setOffset(halt, locArmor, gitlerCount);

        // Blocking objects go on layer 3 and all others on layer 2.
        if (!s.blocking) s.setLayer(2);
        else s.setLayer(3);

        // Scale is randomized before the footprint is measured, so the clearance radius below
        // reflects the final scale.
        s.randomizeScale();

        // This floor of 2 keeps the grid steps umR / 2 and umL / 2 at 1 or more, so the divisions
        // that follow never divide by zero.
        if (umR < 2) umR = 2;
        if (umL < 2) umL = 2;

        float coorX, coorZ;

        if (type == 6) {

            // Walls are pushed to a band near the edge of the area. With umR = 50, the small
            // jitter of ±5 plus 40 gives |x| between 40 and 45.
            coorX = Rng.randomFloat(-umR / 10.0f, umR / 10.0f, true);
            coorZ = Rng.randomFloat(-umL / 10.0f, umL / 10.0f, true);

            coorX = (coorX < 0.0) ? (coorX - umR * 0.8f) : (coorX + umR * 0.8f);
            coorZ = (coorZ < 0.0) ? (coorZ - umL * 0.8f) : (coorZ + umL * 0.8f);

        } else if ((type >= 13) && (type <= 15)) {

            // Pillars take no randomness here. They sit exactly at (umR, umL) from the offsets.
            coorX = umR;
            coorZ = umL;

        } else if ((type >= 16) && (type <= 19)) {

            // grid step, at most 20
            if (umR > 20) halt = 20;
            else halt = umR / 2;

            if (umL > 20) gitlerCount = 20;
            else gitlerCount = umL / 2;

            // Picks a grid cell index, then scales it by the step. For example, with umR = 40 the
            // step is 20, the index runs -2..2, and index 2 gives 40 + 0.66 = 40.66. The % 11 term
            // keeps the sign of the index, so negative cells shift the other way.
            locArmor = Rng.randomInt(-umR / halt, umR / halt, true);
            int stepZ = Rng.randomInt(-umL / gitlerCount, umL / gitlerCount, true);

            coorX = locArmor * halt + (locArmor % 11) * 0.33f;
            // Z uses stepZ as the index here, while X used locArmor.
            coorZ = gitlerCount * stepZ + (stepZ % 11) * 0.33f;

        } else if (type == 11) {

            // grid step for trees depends on the object id
            if (umR > 20) halt = (objectId % 6) + 15;
            else halt = umR / 2;

            if (umL > 20) gitlerCount = (objectId % 6) + 15;
            else gitlerCount = umL / 2;

            locArmor = Rng.randomInt(-umR / halt, umR / halt, true);
            int stepZ = Rng.randomInt(-umL / gitlerCount, umL / gitlerCount, true);

            coorX = locArmor * halt + (locArmor % 11) * 0.33f;
            coorZ = gitlerCount * stepZ + (stepZ % 11) * 0.33f;

        } else {

            coorX = Rng.randomFloat(-umR, umR, true);
            coorZ = Rng.randomFloat(-umL, umL, true);

        }

        // Final position = local offset + the caller's offsets + the anchor.
        coorX = coorX + placementID + anchor.x;
        coorZ = coorZ + wallSegmentIndex + anchor.z;

        // From here halt is the index into MissionBuilder.hints for the current map, not an angle.
        halt = MissionBuilder.getCurrentIndex();

        if (type != 9) {

            // Clearance radius = model extent length × scale length × WRS. Its square, in
            // locArmor, is what canPlace and occupy receive.
            gitlerCount = (int) (s.parts[0].extent.len() * s.scale.len() * WRS);

            // Keeps the radius positive when the product truncates to 0.
            if (gitlerCount <= 0) gitlerCount = 2;

            locArmor = gitlerCount * gitlerCount;

            // проверяем - влезаем ли мы куда задумывали
            float leftX = coorX, diagUpX = coorX, diagDownX = coorX;
            float backZ = coorZ, diagUpZ = coorZ, diagDownZ = coorZ;
            int counter = 0;

            // The search moves by a quarter of the radius each try. Tries 1–19 move +X. Tries
            // 20–39 move −X from the start, and tries 40–79 then move along ±Z while X stays at
            // the last −X spot. Tries 80–139 move diagonally from the start in both directions.
            // Try 140 shifts the spot by 30, 30, calls Game2.halt and leaves the loop without
            // checking again.
            while (!MissionBuilder.hints[halt].canPlace((int) coorX, (int) coorZ, locArmor)) {

                counter++;

                if (counter < 20) {
                    coorX += gitlerCount * 0.25f;
                } else if (counter < 40) {
                    leftX -= gitlerCount * 0.25f;
                    coorX = leftX;
                } else if (counter < 60) {
                    coorZ += gitlerCount * 0.25f;
                } else if (counter < 80) {
                    backZ -= gitlerCount * 0.25f;
                    coorZ = backZ;
                } else if (counter < 110) {
                    diagUpX += gitlerCount * 0.25f;
                    diagUpZ += gitlerCount * 0.25f;
                    coorX = diagUpX;
                    coorZ = diagUpZ;
                } else if (counter < 140) {
                    diagDownX -= gitlerCount * 0.25f;
                    diagDownZ -= gitlerCount * 0.25f;
                    coorX = diagDownX;
                    coorZ = diagDownZ;
                } else {
                    coorX += 30.0f;
                    coorZ += 30.0f;
                    new StringBuilder("WORLD::CreateStatic (model_id=").append(type)
                            .append("): НЕ СМОГ РАЗМЕСТИТЬ ОБЪЕКТ НА КАРТЕ !!!!!!!!!!!!!!");
                    Game2.halt();
                    break;
                }

            }

            // помечаем участок как занятый
            if (markOccupied) {
                // Only types flagged above reserve their area. The others are checked against the
                // map but leave it free for later objects.
                MissionBuilder.hints[halt].occupy((int) coorX, (int) coorZ, locArmor);
            }

        }

        // When extraUnits is 2, this keeps a strip on each side of anchor.x clear. With anchor.x =
        // 100 and a width of 10 for banners, x = 105 becomes 115, x = 95 becomes 85, and x = 100
        // itself becomes 110. The shift runs after the map reservation, so the reserved spot and
        // the final spot can differ.
        if ((extraUnits == 2) && (type != 9)) { // push objects out of the strip next to the anchor

            if (type == 10) locArmor = 10;
            else if ((type > 0) && (type <= 4)) locArmor = 45;
            else locArmor = 25;

            if ((coorX >= anchor.x) && (coorX < (anchor.x + locArmor)))
                coorX += locArmor;
            else if ((coorX <= anchor.x) && (coorX > (anchor.x - locArmor)))
                coorX -= locArmor;

        }

        // baseScale is drawn in 0.15..0.65, separate from the scale measured for clearance above.
        s.baseScale = Rng.randomFloat(0.15f, 0.65f, false);
        // The height is fixed at 1000 here; this method computes no ground height.
        s.setPosition(coorX, 1000.0f, coorZ);
        objects.add(s);

    }

}
