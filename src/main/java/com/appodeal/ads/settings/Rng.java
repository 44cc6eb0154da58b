/*
 * Defines a record of ten nested values, two text values (name, label) and a long (expiry), with
 * code to read it from a stream of tagged fields, write it back, size it, hash it, compare it and
 * build it. Instances come from the stream constructor through PARSER, or from
 * Builder.buildPartial, which copies the builder's slots into a new Rng; toBuilder and
 * Builder.mergeFrom carry values back the other way. Outside Builder.buildPartial, the nested
 * fields and expiry are set only inside constructors. Size and hash are computed once and cached
 * in inherited fields, which relies on those fields not changing after construction. The text
 * values are held as either a String or a g and swapped lazily between the two forms.
 */
package com.appodeal.ads.settings;

import com.ralrero.a.ac;
import com.ralrero.a.ae;
import com.ralrero.a.af;
import com.ralrero.a.at;
import com.ralrero.a.aw;
import com.ralrero.a.bj;
import com.ralrero.a.bu;
import com.ralrero.a.cc;
import com.ralrero.a.g;
import com.ralrero.a.h;
import com.ralrero.a.i;
import com.ralrero.a.r;

import java.io.IOException;

public final class Rng extends ac implements GameServices {
    private static final long serialVersionUID = 0L;

    /**
     * Shared instance with nothing set, returned by getDefaultInstance, E and F; toBuilder and
     * Builder.mergeFrom compare against it by identity to skip work.
     */
    private static final Rng DEFAULT_INSTANCE = new Rng();
    /**
     * Each parse through PARSER runs the stream constructor below; Builder.mergeFromInput uses
     * this parser and then merges the result into itself.
     */
    private static final bj<Rng> PARSER =
            new com.ralrero.a.c<Rng>() {

                @Override
                public final Rng a(
                        h input,
                        r extensionRegistry)
                        throws af {
                    return new Rng(input, extensionRegistry);
                }
            };

    /**
     * Starts at -1 (not yet checked); t() stores 1 on its first call and returns the cached answer
     * afterwards.
     */
    private byte initialized = -1;
    private Settings device;
    private AppSettings session;
    private DeviceInfo app;
    private AppConfig network;
    private AdFlag adflag;
    private PlacementInfo placement;
    private Settings2 settings2;
    /**
     * Holds either a String or a g; getName and getNameBytes convert it on first use and store the
     * converted form back here, and volatile makes that swapped reference visible to other
     * threads.
     */
    private volatile Object name;
    /**
     * Same two-form storage and lazy conversion as name, used for field 9.
     */
    private volatile Object label;
    private AdSettings adsettings;
    private ErrorInfo error;
    private AdEvent timing;
    /**
     * Zero counts as unset: a(i) and u() skip it, hashCode still mixes it in, and
     * Builder.mergeFrom does not copy a zero.
     */
    private long expiry;

    /**
     * Used by Builder.buildPartial, which assigns every field after this constructor returns.
     */
    private Rng(ac.a_2<?> builder) {
        super(builder);
    }

    /**
     * Text fields start as empty Strings, while nested fields stay null, which the has methods
     * report as absent.
     */
    private Rng() {
        name = "";
        label = "";
    }

    /**
     * Fills a new instance from the input by looping over tags until a zero tag or until the
     * default branch signals a stop.
     */
    private Rng(h input, r extensionRegistry) throws af {
        this();
        // A null registry is rejected before any reading by throw null, which raises a
        // NullPointerException.
        if (extensionRegistry == null) {
            throw null;
        }
        // Passed to the default branch for tags without a case, then stored into e_3 in the
        // finally block; e_3 is later written by a(i), sized by u(), hashed and compared in
        // equals.
        cc.a_2 unknownFields =
                cc.a();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.a();
                // Case values are field number times 8 plus a type code: plus 2 for nested and
                // text fields (field 1 gives 10, field 12 gives 98) and plus 0 for the long at
                // field 13 (13 × 8 = 104), matching the numbers a(i) writes with.
                switch (tag) {
                    // A zero tag ends the message normally.
                    case 0:
                        done = true;
                        break;
                    case 10:
                        {
                            // If field 1 appears more than once, the earlier value is turned into
                            // a builder and the newly read value merged into it, so a repeat adds
                            // to the value instead of replacing it; every nested case below uses
                            // this pattern.
                            Settings.Builder subBuilder = null;
                            if (device != null) {
                                subBuilder = device.toBuilder();
                            }
                            device =
                                    input.a(Settings.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(device);
                                device = subBuilder.buildPartial();
                            }

                            break;
                        }
                    case 18:
                        {
                            AppSettings.Builder subBuilder = null;
                            if (session != null) {
                                subBuilder = session.toBuilder();
                            }
                            session =
                                    input.a(AppSettings.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(session);
                                session = subBuilder.buildPartial();
                            }

                            break;
                        }
                    case 26:
                        {
                            DeviceInfo.Builder subBuilder =
                                    null;
                            if (app != null) {
                                subBuilder = app.toBuilder();
                            }
                            app =
                                    input.a(
                                            DeviceInfo.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(app);
                                app = subBuilder.buildPartial();
                            }

                            break;
                        }
                    case 34:
                        {
                            AppConfig.Builder subBuilder = null;
                            if (network != null) {
                                subBuilder = network.toBuilder();
                            }
                            network =
                                    input.a(AppConfig.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(network);
                                network = subBuilder.buildPartial();
                            }

                            break;
                        }
                    case 42:
                        {
                            AdFlag.Builder subBuilder = null;
                            if (adflag != null) {
                                subBuilder = adflag.toBuilder();
                            }
                            adflag =
                                    input.a(AdFlag.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(adflag);
                                adflag = subBuilder.buildPartial();
                            }

                            break;
                        }
                    case 50:
                        {
                            PlacementInfo.Builder subBuilder =
                                    null;
                            if (placement != null) {
                                subBuilder = placement.toBuilder();
                            }
                            placement =
                                    input.a(
                                            PlacementInfo.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(placement);
                                placement = subBuilder.buildPartial();
                            }

                            break;
                        }
                    case 58:
                        {
                            Settings2.Builder subBuilder = null;
                            if (settings2 != null) {
                                subBuilder = settings2.toBuilder();
                            }
                            settings2 =
                                    input.a(Settings2.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(settings2);
                                settings2 = subBuilder.buildPartial();
                            }

                            break;
                        }
                    case 66:
                        {
                            // Text fields are not merged: a repeated tag overwrites, so the last
                            // occurrence wins.
                            String s = input.k();

                            name = s;
                            break;
                        }
                    case 74:
                        {
                            String s = input.k();

                            label = s;
                            break;
                        }
                    case 82:
                        {
                            AdSettings.Builder subBuilder = null;
                            if (adsettings != null) {
                                subBuilder = adsettings.toBuilder();
                            }
                            adsettings =
                                    input.a(
                                            AdSettings.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(adsettings);
                                adsettings = subBuilder.buildPartial();
                            }

                            break;
                        }
                    case 90:
                        {
                            ErrorInfo.Builder subBuilder = null;
                            if (error != null) {
                                subBuilder = error.toBuilder();
                            }
                            error =
                                    input.a(ErrorInfo.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(error);
                                error = subBuilder.buildPartial();
                            }

                            break;
                        }
                    case 98:
                        {
                            AdEvent.Builder subBuilder = null;
                            if (timing != null) {
                                subBuilder = timing.toBuilder();
                            }
                            timing =
                                    input.a(AdEvent.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(timing);
                                timing = subBuilder.buildPartial();
                            }

                            break;
                        }
                    case 104:
                        {
                            // Like the text fields, a repeated expiry tag overwrites the earlier
                            // value.
                            expiry = input.e();
                            break;
                        }
                    default:
                        {
                            // Tags with no case go to the inherited a(...) together with the
                            // unknown-field collector; a false result ends the loop as though the
                            // end had been reached.
                            if (!a(
                                    input,
                                    unknownFields,

                                    extensionRegistry,
                                    tag)) {
                                done = true;
                            }
                            break;
                        }
                }
            }
        } catch (af e) {
            // The exception is passed this partly filled message through e.a(this);
            // Builder.mergeFromInput takes it back with e.a() and merges what was read before the
            // failure.
            throw e.a(this);
        } catch (IOException e) {
            // Other I/O failures are wrapped in a new af, so callers see one exception type, and
            // the partial message is attached the same way.
            throw new af(e).a(this);
        } finally {
            // Runs on success and failure alike, so unknown fields collected before an early stop
            // are still stored.
            e_3 = unknownFields.a();
            X();
        }
    }

    /**
     * A and C both return a builder pre-filled with this message's values.
     */
    @Override
    public final at.a_2 A() {
        return toBuilder();
    }

    @Override
    public final aw.a_2 C() {
        return toBuilder();
    }

    @Override
    public final cc a() {
        return e_3;
    }

    @Override
    protected final ac.f
    j_() {
        // Looks up the accessor entry for this class and its Builder in the shared table on
        // RngProto; Builder.l_ looks up the same pair.
        return RngProto.rngFieldAccessorTable
                .a(
                        Rng.class, Rng.Builder.class);
    }

    public final boolean hasDevice() {
        return device != null;
    }

    /**
     * Nested getters never return null: an absent value reads as that type's default instance, so
     * only hasDevice tells absent from default; each getter below works the same way.
     */
    public final Settings getDevice() {
        return device == null ? Settings.getDefaultInstance() : device;
    }

    public final boolean hasSession() {
        return session != null;
    }

    public final AppSettings getSession() {
        return session == null ? AppSettings.getDefaultInstance() : session;
    }

    public final boolean hasApp() {
        return app != null;
    }

    public final DeviceInfo getApp() {
        return app == null ? DeviceInfo.getDefaultInstance() : app;
    }

    public final boolean hasNetwork() {
        return network != null;
    }

    public final AppConfig getNetwork() {
        return network == null ? AppConfig.getDefaultInstance() : network;
    }

    public final boolean hasAdflag() {
        return adflag != null;
    }

    public final AdFlag getAdflag() {
        return adflag == null ? AdFlag.getDefaultInstance() : adflag;
    }

    public final boolean hasPlacement() {
        return placement != null;
    }

    public final PlacementInfo getPlacement() {
        return placement == null ? PlacementInfo.getDefaultInstance() : placement;
    }

    public final boolean hasSettings2() {
        return settings2 != null;
    }

    public final Settings2 getSettings2() {
        return settings2 == null ? Settings2.getDefaultInstance() : settings2;
    }

    public static Rng getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * When name holds a g, it is converted with e() and the String is stored back, so later calls
     * take the first branch without converting again.
     */
    public final String getName() {
        Object ref = name;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.ralrero.a.g bs =
                    (com.ralrero.a.g) ref;
            String s = bs.e();
            name = s;
            return s;
        }
    }

    /**
     * Reverse of getName: converts a String to a g once and caches it, so repeated calls from a(i)
     * and u() reuse the stored form.
     */
    private g getNameBytes() {
        Object ref = name;
        if (ref instanceof String) {
            com.ralrero.a.g b = com.ralrero.a.g.a((String) ref);
            name = b;
            return b;
        } else {
            return (com.ralrero.a.g) ref;
        }
    }

    /**
     * Same lazy String caching as getName, for the label field.
     */
    public final String getLabel() {
        Object ref = label;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.ralrero.a.g bs =
                    (com.ralrero.a.g) ref;
            String s = bs.e();
            label = s;
            return s;
        }
    }

    /**
     * Same lazy byte-form caching as getNameBytes, for the label field.
     */
    private g getLabelBytes() {
        Object ref = label;
        if (ref instanceof String) {
            com.ralrero.a.g b = com.ralrero.a.g.a((String) ref);
            label = b;
            return b;
        } else {
            return (com.ralrero.a.g) ref;
        }
    }

    public final boolean hasAdsettings() {
        return adsettings != null;
    }

    public final AdSettings getAdsettings() {
        return adsettings == null ? AdSettings.getDefaultInstance() : adsettings;
    }

    public final boolean hasError() {
        return error != null;
    }

    public final ErrorInfo getError() {
        return error == null ? ErrorInfo.getDefaultInstance() : error;
    }

    public final boolean hasTiming() {
        return timing != null;
    }

    public final AdEvent getTiming() {
        return timing == null ? AdEvent.getDefaultInstance() : timing;
    }

    /**
     * Returns 0 when expiry was never set, because 0 is also the unset value.
     */
    public final long getExpiry() {
        return expiry;
    }

    /**
     * No field is checked: the first call records 1 unconditionally, and the 0 branch is reached
     * only if initialized has been set to 0.
     */
    @Override
    public final boolean t() {
        byte isInitialized = initialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        initialized = 1;
        return true;
    }

    /**
     * Writes in ascending field number, then the unknown fields. A nested value is written only
     * when its field is not null, a text value only when c() on its byte form is false, and expiry
     * only when it is not zero.
     */
    @Override
    public final void a(
            i output)
            throws IOException {
        if (device != null) {
            output.a(1, getDevice());
        }
        if (session != null) {
            output.a(2, getSession());
        }
        if (app != null) {
            output.a(3, getApp());
        }
        if (network != null) {
            output.a(4, getNetwork());
        }
        if (adflag != null) {
            output.a(5, getAdflag());
        }
        if (placement != null) {
            output.a(6, getPlacement());
        }
        if (settings2 != null) {
            output.a(7, getSettings2());
        }
        // Using getNameBytes means the check and the write below share the cached form, which is
        // stored back into name before it is passed on.
        if (!getNameBytes().c()) {
            // Passes the field itself rather than getName(), so it is written in whichever form
            // getNameBytes just cached.
            ac.a(output, 8, name);
        }
        if (!getLabelBytes().c()) {
            ac.a(output, 9, label);
        }
        if (adsettings != null) {
            output.a(10, getAdsettings());
        }
        if (error != null) {
            output.a(11, getError());
        }
        if (timing != null) {
            output.a(12, getTiming());
        }
        if (expiry != 0L) {
            output.a(13, expiry);
        }
        // Unknown fields are appended last, after all known fields.
        e_3.a(output);
    }

    /**
     * Caches the total in the inherited a, where -1 means not yet computed. The tests mirror a(i)
     * field by field, so the size matches what a(i) writes; a field added to one method must be
     * added to the other.
     */
    @Override
    public final int u() {
        int size = a;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (device != null) {
            size += i.c(1, getDevice());
        }
        if (session != null) {
            size += i.c(2, getSession());
        }
        if (app != null) {
            size += i.c(3, getApp());
        }
        if (network != null) {
            size += i.c(4, getNetwork());
        }
        if (adflag != null) {
            size += i.c(5, getAdflag());
        }
        if (placement != null) {
            size += i.c(6, getPlacement());
        }
        if (settings2 != null) {
            size += i.c(7, getSettings2());
        }
        if (!getNameBytes().c()) {
            size += ac.a(8, name);
        }
        if (!getLabelBytes().c()) {
            size += ac.a(9, label);
        }
        if (adsettings != null) {
            size += i.c(10, getAdsettings());
        }
        if (error != null) {
            size += i.c(11, getError());
        }
        if (timing != null) {
            size += i.c(12, getTiming());
        }
        if (expiry != 0L) {
            size += i.c(13, expiry);
        }
        // Unknown fields are counted so that the cached size covers the full output of a(i).
        size += e_3.u();
        // Caching is correct only because nothing changes the fields after construction.
        a = size;
        return size;
    }

    /**
     * For each nested field, presence is compared first and then the value, so an absent field
     * never equals one set to its default instance. Text and expiry have no presence flag and are
     * compared by value, and the unknown fields must match as well.
     */
    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Rng)) {
            // Objects that are not Rng go to the superclass comparison instead of returning false
            // directly.
            return super.equals(obj);
        }
        Rng other = (Rng) obj;

        if (hasDevice() != other.hasDevice()) {
            return false;
        }
        if (hasDevice()) {
            if (!getDevice()
                    .equals(other.getDevice())) {
                return false;
            }
        }
        if (hasSession() != other.hasSession()) {
            return false;
        }
        if (hasSession()) {
            if (!getSession()
                    .equals(other.getSession())) {
                return false;
            }
        }
        if (hasApp() != other.hasApp()) {
            return false;
        }
        if (hasApp()) {
            if (!getApp()
                    .equals(other.getApp())) {
                return false;
            }
        }
        if (hasNetwork() != other.hasNetwork()) {
            return false;
        }
        if (hasNetwork()) {
            if (!getNetwork()
                    .equals(other.getNetwork())) {
                return false;
            }
        }
        if (hasAdflag() != other.hasAdflag()) {
            return false;
        }
        if (hasAdflag()) {
            if (!getAdflag()
                    .equals(other.getAdflag())) {
                return false;
            }
        }
        if (hasPlacement() != other.hasPlacement()) {
            return false;
        }
        if (hasPlacement()) {
            if (!getPlacement()
                    .equals(other.getPlacement())) {
                return false;
            }
        }
        if (hasSettings2() != other.hasSettings2()) {
            return false;
        }
        if (hasSettings2()) {
            if (!getSettings2()
                    .equals(other.getSettings2())) {
                return false;
            }
        }
        // getName is used on both sides, so a String on one side and a g on the other still
        // compare by their text.
        if (!getName()
                .equals(other.getName())) {
            return false;
        }
        if (!getLabel()
                .equals(other.getLabel())) {
            return false;
        }
        if (hasAdsettings() != other.hasAdsettings()) {
            return false;
        }
        if (hasAdsettings()) {
            if (!getAdsettings()
                    .equals(other.getAdsettings())) {
                return false;
            }
        }
        if (hasError() != other.hasError()) {
            return false;
        }
        if (hasError()) {
            if (!getError()
                    .equals(other.getError())) {
                return false;
            }
        }
        if (hasTiming() != other.hasTiming()) {
            return false;
        }
        if (hasTiming()) {
            if (!getTiming()
                    .equals(other.getTiming())) {
                return false;
            }
        }
        // Compared as plain longs, so 0 on both sides counts as equal.
        if (getExpiry() != other.getExpiry()) {
            return false;
        }
        if (!e_3.equals(other.e_3)) {
            return false;
        }
        return true;
    }

    /**
     * Cached in the inherited b, where 0 means not yet computed, so a hash that works out to
     * exactly 0 is recomputed on each call.
     */
    @Override
    public final int hashCode() {
        if (b != 0) {
            return b;
        }
        // Starts at 41 and mixes in the descriptor. Each field that counts adds its number and its
        // value's hash as hash = 53 × (37 × hash + n) + valueHash; absent nested fields add
        // nothing, matching equals.
        int hash = 41;
        hash = (19 * hash) + RngProto.rngDescriptor.hashCode();
        if (hasDevice()) {
            hash = (37 * hash) + 1;
            hash = (53 * hash) + getDevice().hashCode();
        }
        if (hasSession()) {
            hash = (37 * hash) + 2;
            hash = (53 * hash) + getSession().hashCode();
        }
        if (hasApp()) {
            hash = (37 * hash) + 3;
            hash = (53 * hash) + getApp().hashCode();
        }
        if (hasNetwork()) {
            hash = (37 * hash) + 4;
            hash = (53 * hash) + getNetwork().hashCode();
        }
        if (hasAdflag()) {
            hash = (37 * hash) + 5;
            hash = (53 * hash) + getAdflag().hashCode();
        }
        if (hasPlacement()) {
            hash = (37 * hash) + 6;
            hash = (53 * hash) + getPlacement().hashCode();
        }
        if (hasSettings2()) {
            hash = (37 * hash) + 7;
            hash = (53 * hash) + getSettings2().hashCode();
        }
        // Text fields have no presence flag, so name and label always take part, even when empty.
        hash = (37 * hash) + 8;
        hash = (53 * hash) + getName().hashCode();
        hash = (37 * hash) + 9;
        hash = (53 * hash) + getLabel().hashCode();
        if (hasAdsettings()) {
            hash = (37 * hash) + 10;
            hash = (53 * hash) + getAdsettings().hashCode();
        }
        if (hasError()) {
            hash = (37 * hash) + 11;
            hash = (53 * hash) + getError().hashCode();
        }
        if (hasTiming()) {
            hash = (37 * hash) + 12;
            hash = (53 * hash) + getTiming().hashCode();
        }
        hash = (37 * hash) + 13;
        hash = (53 * hash) + ae.a(
                getExpiry());
        // Unknown fields are folded in with multiplier 29, so messages that differ only there
        // usually hash differently.
        hash = (29 * hash) + e_3.hashCode();
        // Cached here for later calls, which take the early return above.
        b = hash;
        return hash;
    }

    /**
     * Returns an empty builder, because toBuilder on the default instance skips the merge.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    // The default instance yields an empty builder, any other instance a builder pre-filled with its values.
    private Builder toBuilder() {
        // The shared default instance gives an empty builder; any other instance gives a builder
        // pre-filled through mergeFrom.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    public final bj<Rng> z() {
        return PARSER;
    }

    @Override
    protected final at.a_2 a(ac.b_2 parent) {
        // Passes parent to Builder's second constructor, which hands it to the superclass
        // constructor.
        return new Builder(parent);
    }

    @Override
    public final at.a_2 B() {
        // B and D both return a fresh empty builder, not one filled from this message.
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public final aw.a_2 D() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public final aw E() {
        // E and F both return the shared default instance, whatever this message holds.
        return DEFAULT_INSTANCE;
    }

    @Override
    public final at F() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Mutable counterpart of Rng. Each nested field has a plain value slot and a bu slot; the
     * setters, the merge methods and buildPartial use the value slot while the matching bu slot is
     * null and otherwise go through the bu object.
     */
    public static final class Builder extends
            ac.a_2 implements GameServices
    {

        /**
         * Value slot for field 1, read by buildPartial only while settingsBuilder is null; each
         * value and bu pair below works the same way for its own field.
         */
        private Settings settings;
        private bu<Settings, Settings.Builder, SettingsOrBuilder> settingsBuilder;
        private AppSettings session;
        private bu<AppSettings, AppSettings.Builder, SettingsOrBuilder3> sessionBuilder;
        private DeviceInfo deviceInfo;
        private bu<DeviceInfo, DeviceInfo.Builder, ConfigOrBuilder> deviceInfoBuilder;
        private AppConfig appConfig;
        private bu<AppConfig, AppConfig.Builder, AppConfigOrBuilder> appConfigBuilder;
        private AdFlag adFlag;
        private bu<AdFlag, AdFlag.Builder, AdFlagOrBuilder> adFlagBuilder;
        private PlacementInfo placementInfo;
        private bu<PlacementInfo, PlacementInfo.Builder, PlacementInfoOrBuilder> placementInfoBuilder;
        private Settings2 settings2;
        private bu<Settings2, Settings2.Builder, SettingsOrBuilder2> settings2Builder;
        private AdSettings adSettings;
        private bu<AdSettings, AdSettings.Builder, AdSettingsOrBuilder> adSettingsBuilder;
        private ErrorInfo errorInfo;
        private bu<ErrorInfo, ErrorInfo.Builder, ExtraOrBuilder> errorInfoBuilder;
        private AdEvent adEvent;
        private bu<AdEvent, AdEvent.Builder, AdEventOrBuilder> adEventBuilder;
        /**
         * Starts at 0, which Rng treats as unset when writing and merging.
         */
        private long expiry;
        /**
         * Like Rng.name this can hold a g as well as a String, because mergeFrom copies the other
         * message's raw field.
         */
        private Object name = "";
        private Object label = "";

        private Builder() {
            boolean flag = Rng.d_4;
        }

        private Builder(
                ac.b_2 parent) {
            super(parent);
            boolean flag = Rng.d_4;
        }

        /**
         * The overloads from here through d give each inherited signature the same behaviour by
         * forwarding to mergeFromMessage, mergeFromInput, mergeUnknownFields, withUnknownFields,
         * addFieldValue or setFieldValue.
         */
        @Override
        public final com.ralrero.a.a_2.a_3 a(at other) {
            return mergeFromMessage(other);
        }

        @Override
        public final com.ralrero.a.a_2.a_3 a(h input, r extensionRegistry) throws IOException {
            return mergeFromInput(input, extensionRegistry);
        }

        @Override
        public final ac.a_2 a(cc unknownFields) {
            return mergeUnknownFields(unknownFields);
        }

        @Override
        public final ac.a_2 a(com.ralrero.a.l.f field, Object value) {
            return addFieldValue(field, value);
        }

        @Override
        public final ac.a_2 b(cc unknownFields) {
            return withUnknownFields(unknownFields);
        }

        @Override
        public final ac.a_2 b(com.ralrero.a.l.f field, Object value) {
            return setFieldValue(field, value);
        }

        @Override
        public final at.a_2 b(at other) {
            return mergeFromMessage(other);
        }

        @Override
        public final aw.a_2 b(h input, r extensionRegistry) throws IOException {
            return mergeFromInput(input, extensionRegistry);
        }

        @Override
        public final com.ralrero.a.a_2.a_3 c(cc unknownFields) {
            return mergeUnknownFields(unknownFields);
        }

        @Override
        public final at.a_2 c(com.ralrero.a.l.f field, Object value) {
            return addFieldValue(field, value);
        }

        @Override
        public final com.ralrero.a.b_2.a_2 c(h input, r extensionRegistry) throws IOException {
            return mergeFromInput(input, extensionRegistry);
        }

        @Override
        public final at.a_2 d(cc unknownFields) {
            return withUnknownFields(unknownFields);
        }

        @Override
        public final at.a_2 d(com.ralrero.a.l.f field, Object value) {
            return setFieldValue(field, value);
        }

        /**
         * h and j return the unchecked buildPartial result, and i and k the checked build result.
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
            // Looks up the same accessor entry as Rng.j_, keyed by Rng and this Builder class.
            return RngProto.rngFieldAccessorTable
                    .a(
                            Rng.class, Builder.class);
        }

        @Override
        public final com.ralrero.a.l.a_2 c() {
            return RngProto.rngDescriptor;
        }

        /**
         * Unlike buildPartial, this throws what c(result) returns when t() on the result is false;
         * with Rng.t() as written, that check passes.
         */
        public final Rng build() {
            Rng result = buildPartial();
            if (!result.t()) {
                throw c(result);
            }
            return result;
        }

        /**
         * Copies each field into a fresh Rng: for nested fields the value slot when no bu object
         * exists, otherwise that object's c() result. Text and expiry are copied as they are, so a
         * name or label held as a g stays a g.
         */
        private Rng buildPartial() {
            Rng result = new Rng(this);
            if (settingsBuilder == null) {
                result.device = settings;
            } else {
                result.device = settingsBuilder.c();
            }
            if (sessionBuilder == null) {
                result.session = session;
            } else {
                result.session = sessionBuilder.c();
            }
            if (deviceInfoBuilder == null) {
                result.app = deviceInfo;
            } else {
                result.app = deviceInfoBuilder.c();
            }
            if (appConfigBuilder == null) {
                result.network = appConfig;
            } else {
                result.network = appConfigBuilder.c();
            }
            if (adFlagBuilder == null) {
                result.adflag = adFlag;
            } else {
                result.adflag = adFlagBuilder.c();
            }
            if (placementInfoBuilder == null) {
                result.placement = placementInfo;
            } else {
                result.placement = placementInfoBuilder.c();
            }
            if (settings2Builder == null) {
                result.settings2 = settings2;
            } else {
                result.settings2 = settings2Builder.c();
            }
            result.name = name;
            result.label = label;
            if (adSettingsBuilder == null) {
                result.adsettings = adSettings;
            } else {
                result.adsettings = adSettingsBuilder.c();
            }
            if (errorInfoBuilder == null) {
                result.error = errorInfo;
            } else {
                result.error = errorInfoBuilder.c();
            }
            if (adEventBuilder == null) {
                result.timing = adEvent;
            } else {
                result.timing = adEventBuilder.c();
            }
            result.expiry = expiry;
            o();
            return result;
        }

        private Builder setFieldValue(
                com.ralrero.a.l.f field,
                Object value) {
            return (Builder) super.b(field, value);
        }

        private Builder addFieldValue(
                com.ralrero.a.l.f field,
                Object value) {
            return (Builder) super.a(field, value);
        }

        /**
         * Rng sources take the typed field-by-field path in mergeFrom; any other message is passed
         * to the superclass merge.
         */
        private Builder mergeFromMessage(
                at other) {
            if (other instanceof Rng) {
                return mergeFrom((Rng) other);
            } else {
                super.a(other);
                return this;
            }
        }

        /**
         * Overlays only the fields that are set in other: nested values merge into existing ones,
         * non-empty text and non-zero expiry overwrite, and unknown fields are merged. Fields
         * unset in other keep the builder's values, so merging does not clear a field.
         */
        public final Builder mergeFrom(Rng other) {
            // The default instance has nothing set, so returning at once leaves the same result
            // the full merge would.
            if (other == Rng.getDefaultInstance()) {
                return this;
            }
            if (other.hasDevice()) {
                mergeDevice(other.getDevice());
            }
            if (other.hasSession()) {
                mergeSession(other.getSession());
            }
            if (other.hasApp()) {
                mergeApp(other.getApp());
            }
            if (other.hasNetwork()) {
                mergeNetwork(other.getNetwork());
            }
            if (other.hasAdflag()) {
                mergeAdflag(other.getAdflag());
            }
            if (other.hasPlacement()) {
                mergePlacement(other.getPlacement());
            }
            if (other.hasSettings2()) {
                mergeSettings2(other.getSettings2());
            }
            // Emptiness is tested on the String form, but the raw other.name is copied, so the
            // builder may receive a g.
            if (!other.getName()
                    .isEmpty()) {
                name = other.name;
                r();
            }
            if (!other.getLabel()
                    .isEmpty()) {
                label = other.label;
                r();
            }
            if (other.hasAdsettings()) {
                mergeAdsettings(other.getAdsettings());
            }
            if (other.hasError()) {
                mergeError(other.getError());
            }
            if (other.hasTiming()) {
                mergeTiming(other.getTiming());
            }
            // For example, if other has expiry 0 and this builder holds 500, the 500 stays; if
            // other has 300, the builder ends with 300.
            if (other.getExpiry() != 0L) {
                setExpiry(other.getExpiry());
            }
            // Unknown fields are merged after the known fields, so a later build keeps both sets.
            mergeUnknownFields(other.e_3);
            r();
            return this;
        }

        /**
         * Parses a whole Rng and merges it. On a parse error, the partial message attached by the
         * stream constructor is taken back with e.a() and merged in the finally block before the
         * result of e.b() is thrown, so fields read before the failure still reach this builder.
         */
        private Builder mergeFromInput(
                h input,
                r extensionRegistry)
                throws IOException {
            Rng parsedMessage = null;
            try {
                parsedMessage = Rng.PARSER.a(
                        input, extensionRegistry);
            } catch (af e) {
                parsedMessage = (Rng) e.a();
                throw e.b();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Replaces field 1 outright, unlike mergeDevice. Without a bu object a null value raises a
         * NullPointerException; with one, the value is passed to settingsBuilder.a unchecked.
         */
        public final Builder setDevice(Settings value) {
            if (settingsBuilder == null) {
                if (value == null) {
                    throw null;
                }
                settings = value;
                r();
            } else {
                settingsBuilder.a(value);
            }

            return this;
        }

        /**
         * When a value already exists, the two are combined through a fresh Settings builder, so
         * fields set in value overlay those of the existing one; when none exists, value is taken
         * as it is.
         */
        private Builder mergeDevice(Settings value) {
            if (settingsBuilder == null) {
                if (settings != null) {
                    settings =
                            Settings.newBuilder(settings).mergeFrom(value).buildPartial();
                } else {
                    settings = value;
                }
                r();
            } else {
                settingsBuilder.b(value);
            }

            return this;
        }

        /**
         * Same replace-outright rule and null check as setDevice, for field 2.
         */
        public final Builder setSession(AppSettings value) {
            if (sessionBuilder == null) {
                if (value == null) {
                    throw null;
                }
                session = value;
                r();
            } else {
                sessionBuilder.a(value);
            }

            return this;
        }

        /**
         * Same combine-or-take rule as mergeDevice, for field 2.
         */
        private Builder mergeSession(AppSettings value) {
            if (sessionBuilder == null) {
                if (session != null) {
                    session =
                            AppSettings.newBuilder(session).mergeFrom(value).buildPartial();
                } else {
                    session = value;
                }
                r();
            } else {
                sessionBuilder.b(value);
            }

            return this;
        }

        /**
         * Same replace-outright rule and null check as setDevice, for field 3, which Rng stores as
         * app.
         */
        public final Builder setApp(DeviceInfo value) {
            if (deviceInfoBuilder == null) {
                if (value == null) {
                    throw null;
                }
                deviceInfo = value;
                r();
            } else {
                deviceInfoBuilder.a(value);
            }

            return this;
        }

        /**
         * Same combine-or-take rule as mergeDevice, for field 3.
         */
        private Builder mergeApp(DeviceInfo value) {
            if (deviceInfoBuilder == null) {
                if (deviceInfo != null) {
                    deviceInfo =
                            DeviceInfo.newBuilder(deviceInfo).mergeFrom(value).buildPartial();
                } else {
                    deviceInfo = value;
                }
                r();
            } else {
                deviceInfoBuilder.b(value);
            }

            return this;
        }

        /**
         * Same replace-outright rule and null check as setDevice, for field 4, which Rng stores as
         * network.
         */
        public final Builder setNetwork(AppConfig value) {
            if (appConfigBuilder == null) {
                if (value == null) {
                    throw null;
                }
                appConfig = value;
                r();
            } else {
                appConfigBuilder.a(value);
            }

            return this;
        }

        /**
         * Same combine-or-take rule as mergeDevice, for field 4.
         */
        private Builder mergeNetwork(AppConfig value) {
            if (appConfigBuilder == null) {
                if (appConfig != null) {
                    appConfig =
                            AppConfig.newBuilder(appConfig).mergeFrom(value).buildPartial();
                } else {
                    appConfig = value;
                }
                r();
            } else {
                appConfigBuilder.b(value);
            }

            return this;
        }

        /**
         * Same replace-outright rule and null check as setDevice, for field 5.
         */
        public final Builder setAdflag(AdFlag value) {
            if (adFlagBuilder == null) {
                if (value == null) {
                    throw null;
                }
                adFlag = value;
                r();
            } else {
                adFlagBuilder.a(value);
            }

            return this;
        }

        /**
         * Same combine-or-take rule as mergeDevice, for field 5.
         */
        private Builder mergeAdflag(AdFlag value) {
            if (adFlagBuilder == null) {
                if (adFlag != null) {
                    adFlag =
                            AdFlag.newBuilder(adFlag).mergeFrom(value).buildPartial();
                } else {
                    adFlag = value;
                }
                r();
            } else {
                adFlagBuilder.b(value);
            }

            return this;
        }

        /**
         * Same replace-outright rule and null check as setDevice, for field 6.
         */
        public final Builder setPlacement(PlacementInfo value) {
            if (placementInfoBuilder == null) {
                if (value == null) {
                    throw null;
                }
                placementInfo = value;
                r();
            } else {
                placementInfoBuilder.a(value);
            }

            return this;
        }

        /**
         * Same combine-or-take rule as mergeDevice, for field 6.
         */
        private Builder mergePlacement(PlacementInfo value) {
            if (placementInfoBuilder == null) {
                if (placementInfo != null) {
                    placementInfo =
                            PlacementInfo.newBuilder(placementInfo).mergeFrom(value).buildPartial();
                } else {
                    placementInfo = value;
                }
                r();
            } else {
                placementInfoBuilder.b(value);
            }

            return this;
        }

        /**
         * Same replace-outright rule and null check as setDevice, for field 7.
         */
        public final Builder setSettings2(Settings2 value) {
            if (settings2Builder == null) {
                if (value == null) {
                    throw null;
                }
                settings2 = value;
                r();
            } else {
                settings2Builder.a(value);
            }

            return this;
        }

        /**
         * Same combine-or-take rule as mergeDevice, for field 7.
         */
        private Builder mergeSettings2(Settings2 value) {
            if (settings2Builder == null) {
                if (settings2 != null) {
                    settings2 =
                            Settings2.newBuilder(settings2).mergeFrom(value).buildPartial();
                } else {
                    settings2 = value;
                }
                r();
            } else {
                settings2Builder.b(value);
            }

            return this;
        }

        /**
         * Rejects null with a NullPointerException. An empty string is stored as given, although
         * mergeFrom would not copy an empty name from another message.
         */
        public final Builder setName(String value) {
            if (value == null) {
                throw null;
            }

            name = value;
            r();
            return this;
        }

        /**
         * Same null rule as setName, for the label field.
         */
        public final Builder setLabel(String value) {
            if (value == null) {
                throw null;
            }

            label = value;
            r();
            return this;
        }

        /**
         * Same replace-outright rule and null check as setDevice, for field 10.
         */
        public final Builder setAdsettings(AdSettings value) {
            if (adSettingsBuilder == null) {
                if (value == null) {
                    throw null;
                }
                adSettings = value;
                r();
            } else {
                adSettingsBuilder.a(value);
            }

            return this;
        }

        /**
         * Same combine-or-take rule as mergeDevice, for field 10.
         */
        private Builder mergeAdsettings(AdSettings value) {
            if (adSettingsBuilder == null) {
                if (adSettings != null) {
                    adSettings =
                            AdSettings.newBuilder(adSettings).mergeFrom(value).buildPartial();
                } else {
                    adSettings = value;
                }
                r();
            } else {
                adSettingsBuilder.b(value);
            }

            return this;
        }

        /**
         * Same replace-outright rule and null check as setDevice, for field 11.
         */
        public final Builder setError(ErrorInfo value) {
            if (errorInfoBuilder == null) {
                if (value == null) {
                    throw null;
                }
                errorInfo = value;
                r();
            } else {
                errorInfoBuilder.a(value);
            }

            return this;
        }

        /**
         * Same combine-or-take rule as mergeDevice, for field 11.
         */
        private Builder mergeError(ErrorInfo value) {
            if (errorInfoBuilder == null) {
                if (errorInfo != null) {
                    errorInfo =
                            ErrorInfo.newBuilder(errorInfo).mergeFrom(value).buildPartial();
                } else {
                    errorInfo = value;
                }
                r();
            } else {
                errorInfoBuilder.b(value);
            }

            return this;
        }

        /**
         * Same combine-or-take rule as mergeDevice, for field 12, which Rng stores as timing.
         */
        private Builder mergeTiming(AdEvent value) {
            if (adEventBuilder == null) {
                if (adEvent != null) {
                    adEvent =
                            AdEvent.newBuilder(adEvent).mergeFrom(value).buildPartial();
                } else {
                    adEvent = value;
                }
                r();
            } else {
                adEventBuilder.b(value);
            }

            return this;
        }

        /**
         * Any long is accepted without a range check, but 0 cannot be told apart from unset once
         * the message is written or merged.
         */
        public final Builder setExpiry(long value) {

            expiry = value;
            r();
            return this;
        }

        private Builder withUnknownFields(
                cc unknownFields) {
            return (Builder) super.b(
                    unknownFields);
        }

        private Builder mergeUnknownFields(
                cc unknownFields) {
            return (Builder) super.a(
                    unknownFields);
        }

        /**
         * f, g, l and clone all return super.f() cast to Builder, so clone does not go through
         * Object.clone.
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
            return Rng.getDefaultInstance();
        }

        @Override
        public final at F() {
            return Rng.getDefaultInstance();
        }

        @Override
        public final com.ralrero.a.b_2.a_2 l() {
            return (Builder) super.f();
        }

        @Override
        public final Object clone() throws CloneNotSupportedException {
            return (Builder) super.f();
        }

        /**
         * Reports true without looking at any field, so the builder side never blocks on a
         * required-field check.
         */
        @Override
        public final boolean t() {
            return true;
        }
    }
}
