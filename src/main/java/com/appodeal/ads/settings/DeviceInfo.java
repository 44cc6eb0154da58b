/*
 * Carries a set of device details (advertising id, OS name and version, screen size and density,
 * device type, maker and model, carrier, locale, connection type, timezone, battery level and
 * charging state) as a message with no setters, plus a mutable Builder and two enums for the
 * integer-coded fields. Bytes reach the message through PARSER, whose reading constructor fills
 * fields tag by tag, and values set on a Builder reach it through buildPartial, which copies every
 * builder field into a new instance. a(output) writes only fields that differ from their defaults,
 * and u() sums the sizes of exactly those fields and caches the total. String fields hold either a
 * String or a converted form, and the getters switch between the two lazily, so reads write back
 * into the message. equals and hashCode compare and mix the fields one by one, and hashCode caches
 * its result.
 */
package com.appodeal.ads.settings;

import com.ralrero.a.ac;
import com.ralrero.a.ae;
import com.ralrero.a.af;
import com.ralrero.a.at;
import com.ralrero.a.aw;
import com.ralrero.a.bj;
import com.ralrero.a.bn;
import com.ralrero.a.cc;

import java.io.IOException;

public final class DeviceInfo extends ac implements
        ConfigOrBuilder {
    private static final long serialVersionUID = 0L;
    /**
     * Shared empty message whose strings are "" and whose numbers, enums and flags are zero or
     * false. toBuilder handles it separately, and Builder.mergeFrom returns at once when handed
     * it.
     */
    private static final DeviceInfo DEFAULT_INSTANCE = new DeviceInfo();
    /**
     * Every parse through this parser builds a fresh message with the reading constructor below;
     * parser() and z() both hand out this one instance.
     */
    private static final bj<DeviceInfo> PARSER = new com.ralrero.a.c() {
        @Override
        public final Object a(com.ralrero.a.h input, com.ralrero.a.r extensionRegistry) throws af {
            return new DeviceInfo(input, extensionRegistry);
        }
    };

    // Use DeviceInfo.newBuilder() to construct.
    private DeviceInfo(ac.a_2<?> builder) {
        super(builder);
    }

    /**
     * Sets the string fields to "" and both enum fields to 0, so a message that never receives a
     * value for them reads as empty rather than null; the int, float and boolean fields already
     * start at 0, 0.0f and false.
     */
    private DeviceInfo() {
        advertisingId = "";
        osName = "";
        osVersion = "";
        deviceType = 0;
        manufacturer = "";
        model = "";
        countryCode = "";
        carrierName = "";
        locale = "";
        connectionType = 0;
        timezone = "";
    }

    /**
     * A() and C() both return a builder seeded from this message through toBuilder, while B() and
     * D() further down start from the empty default.
     */
    @Override
    public final at.a_2 A() {
        return toBuilder();
    }

    @Override
    public final aw.a_2 C() {
        return toBuilder();
    }

    // Unknown fields kept from parsing.
    @Override
    public final cc a() {
        return e_3;
    }

    /**
     * Starts at -1; the first call to t() stores 1, and later calls return true straight from this
     * cache.
     */
    private byte memoizedIsInitialized = -1;

    // Reads fields by wire tag until the end of the input.
    private DeviceInfo(com.ralrero.a.h input, com.ralrero.a.r extensionRegistry) throws af {
        // Running the no-argument constructor first gives every field its default, so any field
        // absent from the input keeps "", 0 or false.
        this();
        // The registry is required even though none of the numbered cases reads it; only the
        // default branch passes it on.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        // Tags that this switch does not handle go into this collector through the default branch,
        // and the finally block turns it into e_3.
        cc.a_2 unknownFields =
                cc.a();
        try {
            boolean done = false;
            while (!done) {
                // Each tag is the field number times eight plus a small code for how the value is
                // encoded: 10 = 1×8+2 for advertisingId, 32 = 4×8+0 for screenWidth, 53 = 6×8+5
                // for density and 144 = 18×8+0 for charging. The case numbers match the field
                // numbers that a(output) writes.
                int tag = input.a();
                switch (tag) {
                    // A tag of 0 stops the loop; no field is numbered 0, so it cannot collide with
                    // a case below.
                    case 0:
                        done = true;
                        break;
                    // Listing default before the numbered cases changes nothing, since Java
                    // matches cases by value. Unhandled tags, including a known field number sent
                    // with a different encoding code (such as 13 = 1×8+5), go to a(...), and a
                    // false return ends the loop early.
                    default: {
                        if (!a(input, unknownFields,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 10: {
                        String s = input.k();

                        // A later occurrence of the same tag replaces the earlier value, so for
                        // every field the last value read wins.
                        advertisingId = s;
                        break;
                    }
                    case 18: {
                        String s = input.k();

                        osName = s;
                        break;
                    }
                    case 26: {
                        String s = input.k();

                        osVersion = s;
                        break;
                    }
                    case 32: {

                        screenWidth = input.f();
                        break;
                    }
                    case 40: {

                        screenHeight = input.f();
                        break;
                    }
                    case 53: {

                        // density is read as a single float; its tag ends in 5 rather than 0,
                        // which is why the case is 53 and not 48.
                        density = input.c();
                        break;
                    }
                    case 56: {
                        // The raw number is kept without checking it against DeviceType, so a
                        // value such as 7, which no constant carries, survives a read and is
                        // written back unchanged.
                        int rawValue = input.n();

                        deviceType = rawValue;
                        break;
                    }
                    case 66: {
                        String s = input.k();

                        manufacturer = s;
                        break;
                    }
                    case 74: {
                        String s = input.k();

                        model = s;
                        break;
                    }
                    case 80: {

                        limitAdTracking = input.i();
                        break;
                    }
                    case 90: {
                        String s = input.k();

                        countryCode = s;
                        break;
                    }
                    case 96: {

                        carrierId = input.f();
                        break;
                    }
                    case 106: {
                        String s = input.k();

                        carrierName = s;
                        break;
                    }
                    case 114: {
                        String s = input.k();

                        locale = s;
                        break;
                    }
                    case 120: {
                        // As with deviceType, the raw number is stored, and getConnectionTypeValue
                        // returns it unchanged.
                        int rawValue = input.n();

                        connectionType = rawValue;
                        break;
                    }
                    // Field 16 gives 16×8+2 = 130, the first tag above 127 among these cases;
                    // fields 17 and 18 give 136 and 144.
                    case 130: {
                        String s = input.k();

                        timezone = s;
                        break;
                    }
                    case 136: {

                        batteryLevel = input.f();
                        break;
                    }
                    case 144: {

                        charging = input.i();
                        break;
                    }
                }
            }
        } catch (af e) {
            throw e.a(this);
        } catch (IOException e) {
            throw new af(e).a(this);
        } finally {
            // The finally block runs on success and failure alike, so e_3 is set from the
            // collected fields and X() is called even when an exception leaves the loop.
            this.e_3 = unknownFields.a();
            X();
        }
    }

    // Field accessor table of this message.
    @Override
    protected final ac.f
    j_() {
        // The message and its Builder both obtain their table from this same call with the same
        // pair of classes.
        return ConfigProto.Fields.a(
                        DeviceInfo.class, Builder.class);
    }

    /**
     * Holds either a String or a com.ralrero.a.g. The getter and the Bytes method below each
     * convert to the form they return and store it back, so the field holds whichever form was
     * last asked for. Every string field in the message follows this pattern.
     */
    private volatile Object advertisingId;

    /**
     * @return The advertisingId.
     */
    public final String getAdvertisingId() {
        // Returns a String directly when the field already holds one; otherwise it converts
        // through e() and caches the String, so repeated calls convert at most once until a Bytes
        // call switches the form again.
        Object ref = advertisingId;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.ralrero.a.g bs =
                    (com.ralrero.a.g) ref;
            String s = bs.e();
            advertisingId = s;
            return s;
        }
    }

    /**
     * @return The bytes for advertisingId.
     */
    private com.ralrero.a.g
    getAdvertisingIdBytes() {
        // Mirror of the getter: converts a String with g.a and caches the result. a(output) and
        // u() call these Bytes methods, so writing or sizing a message leaves its string fields in
        // the converted form, and the next String getter converts them back.
        Object ref = advertisingId;
        if (ref instanceof String) {
            com.ralrero.a.g b =
                    com.ralrero.a.g.a((String) ref);
            advertisingId = b;
            return b;
        } else {
            return (com.ralrero.a.g) ref;
        }
    }

    private volatile Object osName;

    /**
     * @return The osName.
     */
    public final String getOsName() {
        Object ref = osName;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.ralrero.a.g bs =
                    (com.ralrero.a.g) ref;
            String s = bs.e();
            osName = s;
            return s;
        }
    }

    /**
     * @return The bytes for osName.
     */
    private com.ralrero.a.g
    getOsNameBytes() {
        Object ref = osName;
        if (ref instanceof String) {
            com.ralrero.a.g b =
                    com.ralrero.a.g.a((String) ref);
            osName = b;
            return b;
        } else {
            return (com.ralrero.a.g) ref;
        }
    }

    private volatile Object osVersion;

    /**
     * @return The osVersion.
     */
    public final String getOsVersion() {
        Object ref = osVersion;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.ralrero.a.g bs =
                    (com.ralrero.a.g) ref;
            String s = bs.e();
            osVersion = s;
            return s;
        }
    }

    /**
     * @return The bytes for osVersion.
     */
    private com.ralrero.a.g
    getOsVersionBytes() {
        Object ref = osVersion;
        if (ref instanceof String) {
            com.ralrero.a.g b =
                    com.ralrero.a.g.a((String) ref);
            osVersion = b;
            return b;
        } else {
            return (com.ralrero.a.g) ref;
        }
    }

    private int screenWidth;

    /**
     * @return The screenWidth.
     */
    public final int getScreenWidth() {
        return screenWidth;
    }

    private int screenHeight;

    /**
     * @return The screenHeight.
     */
    public final int getScreenHeight() {
        return screenHeight;
    }

    private float density;

    /**
     * @return The density.
     */
    public final float getDensity() {
        return density;
    }

    /**
     * Stored as the raw number rather than as DeviceType, so unknown numbers survive; 0 is the
     * default and matches DEVICETYPE_UNKNOWN.
     */
    private int deviceType;

    /**
     * @return The enum numeric value on the wire for deviceType.
     */
    public final int getDeviceTypeValue() {
        return deviceType;
    }

    private volatile Object manufacturer;

    /**
     * @return The manufacturer.
     */
    public final String getManufacturer() {
        Object ref = manufacturer;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.ralrero.a.g bs =
                    (com.ralrero.a.g) ref;
            String s = bs.e();
            manufacturer = s;
            return s;
        }
    }

    /**
     * @return The bytes for manufacturer.
     */
    private com.ralrero.a.g
    getManufacturerBytes() {
        Object ref = manufacturer;
        if (ref instanceof String) {
            com.ralrero.a.g b =
                    com.ralrero.a.g.a((String) ref);
            manufacturer = b;
            return b;
        } else {
            return (com.ralrero.a.g) ref;
        }
    }

    private volatile Object model;

    /**
     * @return The model.
     */
    public final String getModel() {
        Object ref = model;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.ralrero.a.g bs =
                    (com.ralrero.a.g) ref;
            String s = bs.e();
            model = s;
            return s;
        }
    }

    /**
     * @return The bytes for model.
     */
    private com.ralrero.a.g
    getModelBytes() {
        Object ref = model;
        if (ref instanceof String) {
            com.ralrero.a.g b =
                    com.ralrero.a.g.a((String) ref);
            model = b;
            return b;
        } else {
            return (com.ralrero.a.g) ref;
        }
    }

    private boolean limitAdTracking;

    /**
     * <pre>
     * Deprecated
     * </pre>
     *
     * @return The limitAdTracking.
     */
    @Deprecated
    public final boolean isLimitAdTracking() {
        return limitAdTracking;
    }

    private volatile Object countryCode;

    /**
     * <pre>
     * Deprecated
     * </pre>
     *
     * @return The countryCode.
     */
    @Deprecated
    public final String getCountryCode() {
        Object ref = countryCode;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.ralrero.a.g bs =
                    (com.ralrero.a.g) ref;
            String s = bs.e();
            countryCode = s;
            return s;
        }
    }

    /**
     * <pre>
     * Deprecated
     * </pre>
     *
     * @return The bytes for countryCode.
     */
    @Deprecated
    private com.ralrero.a.g
    getCountryCodeBytes() {
        Object ref = countryCode;
        if (ref instanceof String) {
            com.ralrero.a.g b =
                    com.ralrero.a.g.a((String) ref);
            countryCode = b;
            return b;
        } else {
            return (com.ralrero.a.g) ref;
        }
    }

    private int carrierId;

    /**
     * @return The carrierId.
     */
    public final int getCarrierId() {
        return carrierId;
    }

    private volatile Object carrierName;

    /**
     * @return The carrierName.
     */
    public final String getCarrierName() {
        Object ref = carrierName;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.ralrero.a.g bs =
                    (com.ralrero.a.g) ref;
            String s = bs.e();
            carrierName = s;
            return s;
        }
    }

    /**
     * @return The bytes for carrierName.
     */
    private com.ralrero.a.g
    getCarrierNameBytes() {
        Object ref = carrierName;
        if (ref instanceof String) {
            com.ralrero.a.g b =
                    com.ralrero.a.g.a((String) ref);
            carrierName = b;
            return b;
        } else {
            return (com.ralrero.a.g) ref;
        }
    }

    private volatile Object locale;

    /**
     * @return The locale.
     */
    public final String getLocale() {
        Object ref = locale;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.ralrero.a.g bs =
                    (com.ralrero.a.g) ref;
            String s = bs.e();
            locale = s;
            return s;
        }
    }
    /**
     * @return The bytes for locale.
     */
    private com.ralrero.a.g
    getLocaleBytes() {
        Object ref = locale;
        if (ref instanceof String) {
            com.ralrero.a.g b =
                    com.ralrero.a.g.a((String) ref);
            locale = b;
            return b;
        } else {
            return (com.ralrero.a.g) ref;
        }
    }

    /**
     * Raw number, as with deviceType; 0 is the default and matches CONNECTIONTYPE_UNKNOWN.
     */
    private int connectionType;

    /**
     * @return The enum numeric value on the wire for connectionType.
     */
    public final int getConnectionTypeValue() {
        return connectionType;
    }

    private volatile Object timezone;

    /**
     * @return The timezone.
     */
    public final String getTimezone() {
        Object ref = timezone;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.ralrero.a.g bs =
                    (com.ralrero.a.g) ref;
            String s = bs.e();
            timezone = s;
            return s;
        }
    }
    /**
     * @return The bytes for timezone.
     */
    private com.ralrero.a.g
    getTimezoneBytes() {
        Object ref = timezone;
        if (ref instanceof String) {
            com.ralrero.a.g b =
                    com.ralrero.a.g.a((String) ref);
            timezone = b;
            return b;
        } else {
            return (com.ralrero.a.g) ref;
        }
    }

    private int batteryLevel;

    /**
     * @return The batteryLevel.
     */
    public final int getBatteryLevel() {
        return batteryLevel;
    }

    private boolean charging;

    /**
     * @return The charging.
     */
    public final boolean isCharging() {
        return charging;
    }

    // There are no required fields, so the message is always initialized.
    @Override
    public final boolean t() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1)
            return true;
        if (isInitialized == 0)
            return false;

        memoizedIsInitialized = 1;
        return true;
    }

    // Writes every field that differs from its default value.
    @Override
    public final void a(com.ralrero.a.i output)
            throws IOException {
        // Fields go out in field-number order, 1 through 18, and each is guarded by a default
        // check, so a field holding "", 0, false or its enum's 0 constant is left out and a reader
        // restores it as the default. Any change to a condition or field here must be mirrored in
        // u(), or the cached size will not match the bytes written.
        if (!getAdvertisingIdBytes().c()) {
            ac.a(output, 1, advertisingId);
        }
        if (!getOsNameBytes().c()) {
            ac.a(output, 2, osName);
        }
        if (!getOsVersionBytes().c()) {
            ac.a(output, 3, osVersion);
        }
        if (screenWidth != 0) {
            output.b(4, screenWidth);
        }
        if (screenHeight != 0) {
            output.b(5, screenHeight);
        }
        // -0.0f compares equal to 0, so a negative-zero density is left out and reads back as
        // 0.0f; NaN compares unequal to 0 and is written.
        if (density != 0) {
            output.a(6, density);
        }
        // Compares against the constant's number, 0, rather than the enum, because the field holds
        // a raw int; DEVICETYPE_UNKNOWN.a() does not throw, since only UNRECOGNIZED does.
        if (deviceType != DeviceType.DEVICETYPE_UNKNOWN.a()) {
            output.b(7, deviceType);
        }
        if (!getManufacturerBytes().c()) {
            ac.a(output, 8, manufacturer);
        }
        if (!getModelBytes().c()) {
            ac.a(output, 9, model);
        }
        if (limitAdTracking != false) {
            output.a(10, limitAdTracking);
        }
        if (!getCountryCodeBytes().c()) {
            ac.a(output, 11, countryCode);
        }
        if (carrierId != 0) {
            output.b(12, carrierId);
        }
        if (!getCarrierNameBytes().c()) {
            ac.a(output, 13, carrierName);
        }
        if (!getLocaleBytes().c()) {
            ac.a(output, 14, locale);
        }
        if (connectionType != ConnectionType.CONNECTIONTYPE_UNKNOWN.a()) {
            output.b(15, connectionType);
        }
        if (!getTimezoneBytes().c()) {
            ac.a(output, 16, timezone);
        }
        if (batteryLevel != 0) {
            output.b(17, batteryLevel);
        }
        if (charging != false) {
            output.a(18, charging);
        }
        // The fields kept in e_3 are written last, after all known fields.
        e_3.a(output);
    }

    // Serialized size, computed once and cached.
    @Override
    public final int u() {
        // Any value other than -1 in the inherited field a is returned without recounting;
        // otherwise the sizes of the fields a(output) would write are summed and stored there.
        // Outside construction and buildPartial, this class only switches string fields between
        // forms, which leaves their content unchanged, so one count serves later calls.
        int size = a;
        if (size != -1)
            return size;

        size = 0;
        if (!getAdvertisingIdBytes().c()) {
            size += ac.a(1, advertisingId);
        }
        if (!getOsNameBytes().c()) {
            size += ac.a(2, osName);
        }
        if (!getOsVersionBytes().c()) {
            size += ac.a(3, osVersion);
        }
        if (screenWidth != 0) {
            size += com.ralrero.a.i.d(4, screenWidth);
        }
        if (screenHeight != 0) {
            size += com.ralrero.a.i.d(5, screenHeight);
        }
        if (density != 0) {
            // Density and the two booleans are sized from the field number alone, because i.g(6)
            // and i.h(10) take no value: a float or a boolean takes the same room whatever it
            // holds.
            size += com.ralrero.a.i.g(6);
        }
        if (deviceType != DeviceType.DEVICETYPE_UNKNOWN.a()) {
            size += com.ralrero.a.i.e(7, deviceType);
        }
        if (!getManufacturerBytes().c()) {
            size += ac.a(8, manufacturer);
        }
        if (!getModelBytes().c()) {
            size += ac.a(9, model);
        }
        if (limitAdTracking != false) {
            size += com.ralrero.a.i.h(10);
        }
        if (!getCountryCodeBytes().c()) {
            size += ac.a(11, countryCode);
        }
        if (carrierId != 0) {
            size += com.ralrero.a.i.d(12, carrierId);
        }
        if (!getCarrierNameBytes().c()) {
            size += ac.a(13, carrierName);
        }
        if (!getLocaleBytes().c()) {
            size += ac.a(14, locale);
        }
        if (connectionType != ConnectionType.CONNECTIONTYPE_UNKNOWN.a()) {
            size += com.ralrero.a.i.e(15, connectionType);
        }
        if (!getTimezoneBytes().c()) {
            size += ac.a(16, timezone);
        }
        if (batteryLevel != 0) {
            size += com.ralrero.a.i.d(17, batteryLevel);
        }
        if (charging != false) {
            size += com.ralrero.a.i.h(18);
        }
        // The bytes of e_3 count toward the total as well, matching the e_3.a(output) call that
        // ends a(output).
        size += e_3.u();
        a = size;
        return size;
    }

    @Override
    public final boolean equals(final Object obj) {
        // Identity returns true at once, and an object that is not a DeviceInfo falls through to
        // super.equals rather than getting false.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DeviceInfo)) {
            return super.equals(obj);
        }
        DeviceInfo other = (DeviceInfo) obj;

        // Comparing through the getters means a field held as a String on one side and in
        // converted form on the other still compares by text; the calls also leave both sides
        // holding Strings.
        if (!getAdvertisingId()
                .equals(other.getAdvertisingId())) return false;
        if (!getOsName()
                .equals(other.getOsName())) return false;
        if (!getOsVersion()
                .equals(other.getOsVersion())) return false;
        if (getScreenWidth()
                != other.getScreenWidth()) return false;
        if (getScreenHeight()
                != other.getScreenHeight()) return false;
        // floatToIntBits makes two NaN densities equal and tells 0.0f from -0.0f, unlike ==;
        // hashCode mixes the same bits, so equal messages hash alike.
        if (Float.floatToIntBits(getDensity())
                != Float.floatToIntBits(
                other.getDensity())) return false;
        // Enums compare as raw ints, so two messages holding different unrecognized numbers are
        // unequal.
        if (deviceType != other.deviceType) return false;
        if (!getManufacturer()
                .equals(other.getManufacturer())) return false;
        if (!getModel()
                .equals(other.getModel())) return false;
        if (isLimitAdTracking()
                != other.isLimitAdTracking()) return false;
        if (!getCountryCode()
                .equals(other.getCountryCode())) return false;
        if (getCarrierId()
                != other.getCarrierId()) return false;
        if (!getCarrierName()
                .equals(other.getCarrierName())) return false;
        if (!getLocale()
                .equals(other.getLocale())) return false;
        if (connectionType != other.connectionType) return false;
        if (!getTimezone()
                .equals(other.getTimezone())) return false;
        if (getBatteryLevel()
                != other.getBatteryLevel()) return false;
        if (isCharging()
                != other.isCharging()) return false;
        // e_3 takes part too, so messages alike in every known field can still be unequal here.
        if (!e_3.equals(other.e_3)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // A non-zero b is the hash cached by an earlier call; a hash that happens to come out as 0
        // is recomputed on each call.
        if (b != 0) {
            return b;
        }
        // Seeds with 779 plus the descriptor's hash, then for each field mixes in 37×hash plus its
        // field number and 53×hash plus its value. For example, from a seed s, field 1 gives h =
        // 37s + 1 and then h = 53h + advertisingId.hashCode(), all in wrapping int arithmetic.
        int hash = 779 + ConfigProto.descriptor.hashCode();
        hash = (37 * hash) + 1;
        hash = (53 * hash) + getAdvertisingId().hashCode();
        hash = (37 * hash) + 2;
        hash = (53 * hash) + getOsName().hashCode();
        hash = (37 * hash) + 3;
        hash = (53 * hash) + getOsVersion().hashCode();
        hash = (37 * hash) + 4;
        hash = (53 * hash) + getScreenWidth();
        hash = (37 * hash) + 5;
        hash = (53 * hash) + getScreenHeight();
        hash = (37 * hash) + 6;
        hash = (53 * hash) + Float.floatToIntBits(
                getDensity());
        hash = (37 * hash) + 7;
        // Raw enum ints go in directly, in line with equals comparing them as ints.
        hash = (53 * hash) + deviceType;
        hash = (37 * hash) + 8;
        hash = (53 * hash) + getManufacturer().hashCode();
        hash = (37 * hash) + 9;
        hash = (53 * hash) + getModel().hashCode();
        hash = (37 * hash) + 10;
        hash = (53 * hash) + ae.a(
                isLimitAdTracking());
        hash = (37 * hash) + 11;
        hash = (53 * hash) + getCountryCode().hashCode();
        hash = (37 * hash) + 12;
        hash = (53 * hash) + getCarrierId();
        hash = (37 * hash) + 13;
        hash = (53 * hash) + getCarrierName().hashCode();
        hash = (37 * hash) + 14;
        hash = (53 * hash) + getLocale().hashCode();
        hash = (37 * hash) + 15;
        hash = (53 * hash) + connectionType;
        hash = (37 * hash) + 16;
        hash = (53 * hash) + getTimezone().hashCode();
        hash = (37 * hash) + 17;
        hash = (53 * hash) + getBatteryLevel();
        hash = (37 * hash) + 18;
        hash = (53 * hash) + ae.a(
                isCharging());
        // e_3 is mixed in last with a multiplier of 29 instead of the 37/53 pair.
        hash = (29 * hash) + e_3.hashCode();
        b = hash;
        return hash;
    }

    /**
     * Both factories start from the default instance, whose toBuilder gives an empty Builder; the
     * second factory then copies in the prototype's non-default fields.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(
            DeviceInfo prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    public final Builder toBuilder() {
        // The default instance has nothing to copy, so it gets a bare Builder. Any other message
        // is merged into a fresh Builder, which copies only its non-default fields; that is
        // enough, because the skipped defaults equal a new Builder's starting values.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    public static DeviceInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static bj<DeviceInfo> parser() {
        return PARSER;
    }

    @Override
    public final bj<DeviceInfo> z() {
        return PARSER;
    }

    /**
     * Unlike toBuilder, this passes parent to the Builder's second constructor, which hands it on
     * to super.
     */
    @Override
    protected final at.a_2 a(
            ac.b_2 parent) {
        Builder builder = new Builder(parent);
        return builder;
    }

    @Override
    public final at.a_2 B() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public final aw.a_2 D() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public final aw E() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final at F() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Mutable counterpart that keeps its own copy of every field, with the same defaults as the
     * message. build and buildPartial turn the current values into a new DeviceInfo. Setter calls
     * made later do not change a message already built, because a setter replaces the builder's
     * field and leaves the reference copied into the message alone.
     */
    public static final class Builder extends
            ac.a_2 implements
            ConfigOrBuilder {

        /**
         * The overrides from here through k() route the base types' single-letter methods to the
         * named ones below for merging, field updates, unknown-field handling and building, each
         * returning this builder or the built message.
         */
        @Override
        public final com.ralrero.a.a_2.a_3 a(at other) {
            return mergeFrom(other);
        }

        @Override
        public final com.ralrero.a.a_2.a_3 a(com.ralrero.a.h input, com.ralrero.a.r extensionRegistry) throws IOException {
            return mergeFrom(input, extensionRegistry);
        }

        @Override
        public final ac.a_2 a(cc unknownFields) {
            return setUnknownFieldsInternal(unknownFields);
        }

        @Override
        public final ac.a_2 a(com.ralrero.a.l.f field, Object value) {
            return applyField(field, value);
        }

        @Override
        public final ac.a_2 b(cc unknownFields) {
            return updateUnknownFields(unknownFields);
        }

        @Override
        public final ac.a_2 b(com.ralrero.a.l.f field, Object value) {
            return updateField(field, value);
        }

        @Override
        public final at.a_2 b(at other) {
            return mergeFrom(other);
        }

        @Override
        public final aw.a_2 b(com.ralrero.a.h input, com.ralrero.a.r extensionRegistry) throws IOException {
            return mergeFrom(input, extensionRegistry);
        }

        @Override
        public final com.ralrero.a.a_2.a_3 c(cc unknownFields) {
            return setUnknownFieldsInternal(unknownFields);
        }

        @Override
        public final at.a_2 c(com.ralrero.a.l.f field, Object value) {
            return applyField(field, value);
        }

        @Override
        public final com.ralrero.a.b_2.a_2 c(com.ralrero.a.h input, com.ralrero.a.r extensionRegistry) throws IOException {
            return mergeFrom(input, extensionRegistry);
        }

        @Override
        public final at.a_2 d(cc unknownFields) {
            return updateUnknownFields(unknownFields);
        }

        @Override
        public final at.a_2 d(com.ralrero.a.l.f field, Object value) {
            return updateField(field, value);
        }

        /**
         * h() and j() go to buildPartial, while i() and k() go to build; because t() is true for
         * every DeviceInfo, both routes give the same result.
         */
        @Override
        public final at h() {
            return buildPartial();
        }

        @Override
        public final at i() {
            return build();
        }

        @Override
        public final aw j() {
            return buildPartial();
        }

        @Override
        public final aw k() {
            return build();
        }

        @Override
        protected final ac.f
        l_() {
            return ConfigProto.Fields.a(
                            DeviceInfo.class, Builder.class);
        }

        /**
         * The no-argument form leaves every field at its declared default: "" for strings, 0 for
         * numbers and enums, false for flags.
         */
        private Builder() {
            boolean useFieldBuilders = DeviceInfo.d_4;
        }

        private Builder(
                ac.b_2 parent) {
            super(parent);
            boolean useFieldBuilders = DeviceInfo.d_4;
        }

        @Override
        public final com.ralrero.a.l.a_2
        c() {
            return ConfigProto.descriptor;
        }

        /**
         * Builds with buildPartial, then checks t() on the result; DeviceInfo.t() returns true for
         * every instance, so build returns the same message that buildPartial would.
         */
        public final DeviceInfo build() {
            DeviceInfo result = buildPartial();
            if (!result.t()) {
                throw c(result);
            }
            return result;
        }

        /**
         * Copies every builder field into a message made by the builder constructor, and string
         * fields pass their reference in whichever form the builder holds. o() runs after the
         * copy, once the message is complete.
         */
        public final DeviceInfo buildPartial() {
            DeviceInfo result = new DeviceInfo(this);
            result.advertisingId = advertisingId;
            result.osName = osName;
            result.osVersion = osVersion;
            result.screenWidth = screenWidth;
            result.screenHeight = screenHeight;
            result.density = density;
            result.deviceType = deviceType;
            result.manufacturer = manufacturer;
            result.model = model;
            result.limitAdTracking = limitAdTracking;
            result.countryCode = countryCode;
            result.carrierId = carrierId;
            result.carrierName = carrierName;
            result.locale = locale;
            result.connectionType = connectionType;
            result.timezone = timezone;
            result.batteryLevel = batteryLevel;
            result.charging = charging;
            o();
            return result;
        }

        private Builder updateField(
                com.ralrero.a.l.f field,
                Object value) {
            return (Builder) super.b(field, value);
        }

        private Builder applyField(
                com.ralrero.a.l.f field,
                Object value) {
            return (Builder) super.a(field, value);
        }

        /**
         * Takes the typed path for a DeviceInfo, so its fields merge by the default-skipping rules
         * below; any other message goes to super.a(other).
         */
        private Builder mergeFrom(
                at other) {
            if (other instanceof DeviceInfo) {
                return mergeFrom((DeviceInfo) other);
            } else {
                super.a(other);
                return this;
            }
        }

        /**
         * Copies only the fields of other that differ from their defaults, so merging can set a
         * value but never clear one: a builder holding screenWidth 1080 keeps it when merged with
         * a message whose screenWidth is 0, and takes 720 from one whose screenWidth is 720.
         */
        public final Builder mergeFrom(DeviceInfo other) {
            // Returns at once for the shared default instance, before any field or unknown-field
            // step runs.
            if (other == DeviceInfo.getDefaultInstance()) return this;
            // Emptiness is tested through the getter, which leaves other's field holding a String;
            // that String is then copied directly instead of through the setter.
            if (!other.getAdvertisingId()
                    .isEmpty()) {
                advertisingId = other.advertisingId;
                r();
            }
            if (!other.getOsName()
                    .isEmpty()) {
                osName = other.osName;
                r();
            }
            if (!other.getOsVersion()
                    .isEmpty()) {
                osVersion = other.osVersion;
                r();
            }
            if (other.getScreenWidth() != 0) {
                setScreenWidth(other.getScreenWidth());
            }
            if (other.getScreenHeight() != 0) {
                setScreenHeight(other.getScreenHeight());
            }
            if (other.getDensity() != 0) {
                setDensity(other.getDensity());
            }
            // Enums test the raw field against 0 and copy the raw number through the private value
            // setter, so numbers that no constant carries are kept instead of being turned away by
            // setDeviceType.
            if (other.deviceType != 0) {
                setDeviceTypeValue(other.getDeviceTypeValue());
            }
            if (!other.getManufacturer()
                    .isEmpty()) {
                manufacturer = other.manufacturer;
                r();
            }
            if (!other.getModel()
                    .isEmpty()) {
                model = other.model;
                r();
            }
            if (other.isLimitAdTracking() != false) {
                setLimitAdTracking(other.isLimitAdTracking());
            }
            if (!other.getCountryCode()
                    .isEmpty()) {
                countryCode = other.countryCode;
                r();
            }
            if (other.getCarrierId() != 0) {
                setCarrierId(other.getCarrierId());
            }
            if (!other.getCarrierName()
                    .isEmpty()) {
                carrierName = other.carrierName;
                r();
            }
            if (!other.getLocale()
                    .isEmpty()) {
                locale = other.locale;
                r();
            }
            if (other.connectionType != 0) {
                setConnectionTypeValue(other.getConnectionTypeValue());
            }
            if (!other.getTimezone()
                    .isEmpty()) {
                timezone = other.timezone;
                r();
            }
            if (other.getBatteryLevel() != 0) {
                setBatteryLevel(other.getBatteryLevel());
            }
            // Booleans merge only when true, so a false on other never clears a true already in
            // the builder.
            if (other.isCharging()) {
                setCharging(other.isCharging());
            }
            // The unknown fields are taken from other after all known fields have been merged.
            setUnknownFieldsInternal(other.e_3);
            r();
            return this;
        }

        // A builder has no required fields to check.
        @Override
        public final boolean t() {
            return true;
        }

        // Merges whatever was parsed, also when parsing stopped with an error.
        private Builder mergeFrom(
                com.ralrero.a.h input,
                com.ralrero.a.r extensionRegistry)
                throws IOException {
            // Stays null unless the parse returns a message or the exception yields one, and only
            // a non-null message is merged.
            DeviceInfo parsedMessage = null;
            try {
                parsedMessage = (DeviceInfo) PARSER.a(input, extensionRegistry);
            } catch (af e) {
                // On this path the message taken from e.a() is held so the finally block can merge
                // it while the exception from e.b() propagates to the caller.
                parsedMessage = (DeviceInfo) e.a();
                throw e.b();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Typed Object, like the message's string fields, so it can accept whatever mergeFrom
         * copies from a message's raw field and hand it to buildPartial unchanged.
         */
        private Object advertisingId = "";

        /**
         * @param value The advertisingId to set.
         * @return This builder for chaining.
         */
        public final Builder setAdvertisingId(
                String value) {
            // null is rejected with NullPointerException before the field changes, so the builder
            // keeps its previous value.
            if (value == null) {
                throw new NullPointerException();
            }

            advertisingId = value;
            r();
            return this;
        }

        private Object osName = "";

        /**
         * @param value The osName to set.
         * @return This builder for chaining.
         */
        public final Builder setOsName(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            osName = value;
            r();
            return this;
        }

        private Object osVersion = "";

        /**
         * @param value The osVersion to set.
         * @return This builder for chaining.
         */
        public final Builder setOsVersion(
                String value) {

            osVersion = value;
            r();
            return this;
        }

        private int screenWidth;

        /**
         * @param value The screenWidth to set.
         * @return This builder for chaining.
         */
        public final Builder setScreenWidth(int value) {

            screenWidth = value;
            r();
            return this;
        }

        private int screenHeight;

        /**
         * @param value The screenHeight to set.
         * @return This builder for chaining.
         */
        public final Builder setScreenHeight(int value) {

            screenHeight = value;
            r();
            return this;
        }

        private float density;

        /**
         * @param value The density to set.
         * @return This builder for chaining.
         */
        public final Builder setDensity(float value) {

            density = value;
            r();
            return this;
        }

        private int deviceType = 0;

        /**
         * @param value The enum numeric value on the wire for deviceType to set.
         * @return This builder for chaining.
         */
        private Builder setDeviceTypeValue(int value) {
            // Accepts any int without checking it against DeviceType; mergeFrom uses it so that
            // raw numbers pass through unchanged.
            deviceType = value;
            r();
            return this;
        }

        /**
         * @param value The deviceType to set.
         * @return This builder for chaining.
         */
        public final Builder setDeviceType(DeviceType value) {
            if (value == null) {
                throw new NullPointerException();
            }

            // Stores the constant's number; passing UNRECOGNIZED makes a() throw
            // IllegalArgumentException, which leaves the field as it was.
            deviceType = value.a();
            r();
            return this;
        }

        private Object manufacturer = "";

        /**
         * @param value The manufacturer to set.
         * @return This builder for chaining.
         */
        public final Builder setManufacturer(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            manufacturer = value;
            r();
            return this;
        }

        private Object model = "";

        /**
         * @param value The model to set.
         * @return This builder for chaining.
         */
        public final Builder setModel(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            model = value;
            r();
            return this;
        }

        private boolean limitAdTracking;

        /**
         * @param value The limitAdTracking to set.
         * @return This builder for chaining.
         */
        @Deprecated
        public final Builder setLimitAdTracking(boolean value) {

            limitAdTracking = value;
            r();
            return this;
        }

        private Object countryCode = "";

        /**
         * @param value The countryCode to set.
         * @return This builder for chaining.
         */
        @Deprecated
        public final Builder setCountryCode(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            countryCode = value;
            r();
            return this;
        }

        private int carrierId;

        /**
         * @param value The carrierId to set.
         * @return This builder for chaining.
         */
        public final Builder setCarrierId(int value) {

            carrierId = value;
            r();
            return this;
        }

        private Object carrierName = "";

        /**
         * @param value The carrierName to set.
         * @return This builder for chaining.
         */
        public final Builder setCarrierName(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            carrierName = value;
            r();
            return this;
        }

        private Object locale = "";

        /**
         * @param value The locale to set.
         * @return This builder for chaining.
         */
        public final Builder setLocale(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            locale = value;
            r();
            return this;
        }

        private int connectionType = 0;

        /**
         * @param value The enum numeric value on the wire for connectionType to set.
         * @return This builder for chaining.
         */
        private Builder setConnectionTypeValue(int value) {
            // Private like setDeviceTypeValue, and mergeFrom uses it the same way, so any raw
            // number is kept.
            connectionType = value;
            r();
            return this;
        }

        /**
         * @param value The connectionType to set.
         * @return This builder for chaining.
         */
        public final Builder setConnectionType(ConnectionType value) {
            if (value == null) {
                throw new NullPointerException();
            }

            // UNRECOGNIZED throws here just as in setDeviceType, before the field changes.
            connectionType = value.a();
            r();
            return this;
        }

        private Object timezone = "";

        /**
         * @param value The timezone to set.
         * @return This builder for chaining.
         */
        public final Builder setTimezone(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            timezone = value;
            r();
            return this;
        }

        private int batteryLevel;

        /**
         * @param value The batteryLevel to set.
         * @return This builder for chaining.
         */
        public final Builder setBatteryLevel(int value) {

            batteryLevel = value;
            r();
            return this;
        }

        private boolean charging;

        /**
         * @param value The charging to set.
         * @return This builder for chaining.
         */
        public final Builder setCharging(boolean value) {

            charging = value;
            r();
            return this;
        }

        private Builder updateUnknownFields(cc unknownFields) {
            return (Builder) super.b(unknownFields);
        }

        private Builder setUnknownFieldsInternal(cc unknownFields) {
            return (Builder) super.a(unknownFields);
        }

        /**
         * f(), g(), l() and clone() all return super.f() cast to Builder, so each gives back the
         * same kind of object under the return type its base type declares.
         */
        @Override
        public final ac.a_2 f() {
            return (Builder) super.f();
        }

        @Override
        public final com.ralrero.a.a_2.a_3 g() {
            return (Builder) super.f();
        }

        @Override
        public final aw E() {
            return DeviceInfo.getDefaultInstance();
        }

        @Override
        public final at F() {
            return DeviceInfo.getDefaultInstance();
        }

        @Override
        public final com.ralrero.a.b_2.a_2 l() {
            return (Builder) super.f();
        }

        @Override
        public final Object clone() throws CloneNotSupportedException {
            return (Builder) super.f();
        }
    }

    /**
     * setDeviceType accepts the constants numbered 0, 4 and 5, and the numbers 1 to 3 belong to no
     * constant. UNRECOGNIZED is declared with -1, but a() refuses to return that number, so it can
     * never be stored through the enum setter.
     */
    public enum DeviceType implements bn {
        DEVICETYPE_UNKNOWN(0),
        PHONE(4),
        TABLET(5),
        UNRECOGNIZED(-1);

        private static final ae.b_2<DeviceType> VALUE_MAP = new ae.b_2<DeviceType>() {};
        private static final DeviceType[] VALUES = values();
        private final int value;

        // Wire number of this value.
        @Override
        public final int a() {
            // The UNRECOGNIZED check comes first, so its -1 is never handed out as a wire number;
            // every other constant returns the number given in its declaration.
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            }
            return value;
        }

        DeviceType(int value) {
            this.value = value;
        }
    }

    /**
     * The numbers run from 0 through 6 without gaps; 0 is the default that a(output) and u() treat
     * as absent, so CONNECTIONTYPE_UNKNOWN is never written.
     */
    public enum ConnectionType implements bn {
        CONNECTIONTYPE_UNKNOWN(0),
        ETHERNET(1),
        WIFI(2),
        MOBILE_UNKNOWN(3),
        MOBILE_2G(4),
        MOBILE_3G(5),
        MOBILE_4G(6),
        UNRECOGNIZED(-1);

        private static final ae.b_2<ConnectionType> VALUE_MAP = new ae.b_2<ConnectionType>() {};
        private static final ConnectionType[] VALUES = values();
        private final int value;

        // Wire number of this value.
        @Override
        public final int a() {
            // Same guard as DeviceType.a(): UNRECOGNIZED throws instead of exposing -1.
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            }
            return value;
        }

        ConnectionType(int value) {
            this.value = value;
        }
    }
}
