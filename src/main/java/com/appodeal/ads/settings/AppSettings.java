/*
 * Holds one settings record: a flag, three strings (url, title, token), two longs, a retry count
 * and an optional nested CounterSettings. It is read from a tag-driven input by the private
 * parsing constructor, which PARSER calls, and written by a(output), whose byte size u() computes
 * and caches. Changes go through the nested Builder, which buildPartial copies into a new message.
 * The string fields are held as Object so each can be either a String or a g, converted lazily and
 * cached in whichever form was last asked for. False, empty and zero values, and an absent config,
 * are skipped both on output and when merging.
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

import java.io.IOException;

public final class AppSettings extends ac
        implements SettingsOrBuilder3 {

    private static final long serialVersionUID = 0L;

    /**
     * Sets only the three strings to empty; the boolean and numbers keep their Java zero defaults
     * and config stays null, which is the state DEFAULT_INSTANCE and the parsing constructor start
     * from.
     */
    private AppSettings() {
        this.url = "";
        this.title = "";
        this.token = "";
    }

    /**
     * Used by buildPartial, which then copies every field from the builder into the new instance
     * itself.
     */
    private AppSettings(ac.a_2<?> builder) {
        super(builder);
    }

    /**
     * A() and C() both return toBuilder(), so the caller gets a builder already holding this
     * message's values.
     */
    @Override
    public final at.a_2 A() {
        return toBuilder();
    }

    @Override
    public final aw.a_2 C() {
        return toBuilder();
    }

    /**
     * Hands out e_3, the value the parsing constructor fills from its unknownFields collector in
     * its finally block.
     */
    @Override
    public final cc a() {
        return e_3;
    }

    /**
     * Loops over tags until a zero tag or until the default handler returns false. Each listed tag
     * is the field number times eight plus a wire-type code; for example 18 = 2*8+2 selects url
     * and 56 = 7*8+0 selects retryCount, matching the numbers a(output) writes. A tag that repeats
     * overwrites a scalar field, while a repeated config is merged.
     */
    private AppSettings(
            com.ralrero.a.h input,
            com.ralrero.a.r extensionRegistry)
            throws af {
        this();
        // The registry is checked before any input is read, so a null fails at once instead of
        // partway through.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        cc.a_2 unknownFields =
                cc.a();

        boolean done = false;
        try {
            while (!done) {
                int tag = input.a();
                switch (tag) {
                    // A zero tag ends the loop normally.
                    case 0:
                        done = true;
                        break;

                    case 8: {
                        this.enabled = input.i();
                        break;
                    }

                    case 18: {
                        this.url = input.k();
                        break;
                    }

                    case 26: {
                        this.title = input.k();
                        break;
                    }

                    // The two longs are both read with e() and the int retryCount with f(), the
                    // same pairing u() mirrors with c(...) and d(...).
                    case 32: {
                        this.startTime = input.e();
                        break;
                    }

                    case 42: {
                        this.token = input.k();
                        break;
                    }

                    case 48: {
                        this.endTime = input.e();
                        break;
                    }

                    case 56: {
                        this.retryCount = input.f();
                        break;
                    }

                    // If config was already read earlier in the same input, its old value is
                    // captured as a builder before the new one is parsed; the new message is then
                    // merged over it, so fields set only in the first occurrence survive.
                    case 66: {
                        CounterSettings.CounterSettingsBuilder
                                subBuilder =
                                (this.config != null)
                                        ? this.config.toBuilder()
                                        : null;
                        this.config = input.a(
                                CounterSettings.parser(),
                                extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.config);
                            this.config = subBuilder.buildPartial();
                        }

                        break;
                    }

                    // Any tag not listed is passed with unknownFields to the inherited a(...); a
                    // false result stops parsing.
                    default:
                        if (!a(
                                input, unknownFields,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (af e) {
            // Both catch branches pass this to the thrown error, so the fields read before the
            // failure go along with it.
            throw e.a(this);
        } catch (IOException e) {
            // An IOException is wrapped in af so the constructor exposes only the one declared
            // exception type.
            throw new af(e).a(this);
        } finally {
            // Runs on success and on failure, so e_3 is set from unknownFields even when parsing
            // stops early, and X() always follows.
            this.e_3 = unknownFields.a();
            X();
        }
    }

    /**
     * Returns the accessor table built for this class and Builder; Builder.l_() returns the same
     * lookup.
     */
    @Override
    protected final ac.f j_() {
        return ConfigProto.Fields
                .a(
                        AppSettings.class, Builder.class);
    }

    /**
     * Field 1; false counts as unset and is never written.
     */
    private boolean enabled;

    public final boolean getEnabled() {
        return this.enabled;
    }

    /**
     * Holds a String or a g. getUrl and getUrlBytes each store back the form they produced, so a
     * second call skips conversion; volatile makes that swapped reference visible to other
     * threads.
     */
    private volatile Object url;

    /**
     * When the field holds a g, the String from e() replaces it, so later calls take the first
     * branch.
     */
    public final String getUrl() {
        Object ref = this.url;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.ralrero.a.g bs =
                    (com.ralrero.a.g) ref;
            String s = bs.e();
            this.url = s;
            return s;
        }
    }

    /**
     * Counterpart of getUrl: a String is converted once and the g form kept. a(output) and u() use
     * it to test emptiness through c().
     */
    private com.ralrero.a.g
    getUrlBytes() {
        Object ref = this.url;
        if (ref instanceof String) {
            com.ralrero.a.g
                    b = com.ralrero.a.g.a(
                    (String) ref);
            this.url = b;
            return b;
        } else {
            return (com.ralrero.a.g) ref;
        }
    }

    /**
     * Same String-or-g storage and lazy swapping as url, for field 3.
     */
    private volatile Object title;

    public final String getTitle() {
        Object ref = this.title;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.ralrero.a.g bs =
                    (com.ralrero.a.g) ref;
            String s = bs.e();
            this.title = s;
            return s;
        }
    }

    /**
     * Same conversion and caching as getUrlBytes, used by a(output) and u() for field 3.
     */
    private com.ralrero.a.g
    getTitleBytes() {
        Object ref = this.title;
        if (ref instanceof String) {
            com.ralrero.a.g
                    b = com.ralrero.a.g.a(
                    (String) ref);
            this.title = b;
            return b;
        } else {
            return (com.ralrero.a.g) ref;
        }
    }

    /**
     * Field 4; zero counts as unset and is never written.
     */
    private long startTime;

    public final long getStartTime() {
        return this.startTime;
    }

    /**
     * Same String-or-g storage as url, for field 5.
     */
    private volatile Object token;

    public final String getToken() {
        Object ref = this.token;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.ralrero.a.g bs =
                    (com.ralrero.a.g) ref;
            String s = bs.e();
            this.token = s;
            return s;
        }
    }

    /**
     * Same conversion and caching as getUrlBytes, used when writing and sizing field 5.
     */
    private com.ralrero.a.g
    getTokenBytes() {
        Object ref = this.token;
        if (ref instanceof String) {
            com.ralrero.a.g
                    b = com.ralrero.a.g.a(
                    (String) ref);
            this.token = b;
            return b;
        } else {
            return (com.ralrero.a.g) ref;
        }
    }

    /**
     * Field 6; zero counts as unset and is never written.
     */
    private long endTime;

    public final long getEndTime() {
        return this.endTime;
    }

    /**
     * Field 7; zero counts as unset and is never written.
     */
    private int retryCount;

    public final int getRetryCount() {
        return this.retryCount;
    }

    /**
     * Null means field 8 is absent. hasConfig reports that, while getConfig substitutes
     * CounterSettings' default instance so callers never receive null.
     */
    private CounterSettings config;


    public final boolean hasConfig() {
        return this.config != null;
    }


    public final CounterSettings
    getConfig() {
        return (this.config == null)
                ? CounterSettings.getDefaultInstance()
                : this.config;
    }


    /**
     * Three-state cache: -1 not yet computed, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * No field of this message is checked, so the first call stores 1 and returns true.
     */
    @Override
    public final boolean t() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }

        this.memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Writes fields in number order 1 to 8, skipping any at its default, then appends e_3. These
     * skip rules match u(), so the size it caches fits the bytes written here.
     */
    @Override
    public final void a(com.ralrero.a.i output)
            throws IOException {
        if (this.enabled) {
            output.a(1, this.enabled);
        }
        // c() on the byte form decides emptiness; calling getUrlBytes may turn a cached String
        // into a g as a side effect.
        if (!this.getUrlBytes().c()) {
            a(
                    output, 2, this.url);
        }
        if (!this.getTitleBytes().c()) {
            a(
                    output, 3, this.title);
        }
        if (this.startTime != 0L) {
            output.a(4, this.startTime);
        }
        if (!this.getTokenBytes().c()) {
            a(
                    output, 5, this.token);
        }
        if (this.endTime != 0L) {
            output.a(6, this.endTime);
        }
        if (this.retryCount != 0) {
            output.b(7, this.retryCount);
        }
        // config is written whenever it is present, even if every field inside it is at its
        // default.
        if (this.config != null) {
            output.a(8, this.getConfig());
        }
        // e_3 goes last, so content the parser kept under unlisted tags is emitted again.
        this.e_3.a(output);
    }

    /**
     * The size is cached in the inherited field a, where -1 means not yet computed. The first call
     * sums the fields that a(output) writes and stores the total; later calls return it unchanged.
     */
    @Override
    public final int u() {
        int size = this.a;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (this.enabled) {
            size += com.ralrero.a.i
                    .h(1);
        }
        if (!this.getUrlBytes().c()) {
            size += a(
                    2, this.url);
        }
        if (!this.getTitleBytes().c()) {
            size += a(
                    3, this.title);
        }
        if (this.startTime != 0L) {
            size += com.ralrero.a.i
                    .c(4, this.startTime);
        }
        if (!this.getTokenBytes().c()) {
            size += a(
                    5, this.token);
        }
        if (this.endTime != 0L) {
            size += com.ralrero.a.i
                    .c(6, this.endTime);
        }
        if (this.retryCount != 0) {
            size += com.ralrero.a.i
                    .d(7, this.retryCount);
        }
        if (this.config != null) {
            size += com.ralrero.a.i
                    .c(8, this.getConfig());
        }
        size += this.e_3.u();
        this.a = size;
        return size;
    }

    /**
     * Compares through the getters, so a url held as a String equals one held as a g with the same
     * text. hasConfig must match on both sides, so an absent config differs from one present with
     * all default values. Objects of other types go to super.equals.
     */
    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AppSettings)) {
            return super.equals(obj);
        }
        AppSettings other = (AppSettings) obj;

        if (this.getEnabled()
                != other.getEnabled()) return false;
        if (!this.getUrl()
                .equals(other.getUrl())) return false;
        if (!this.getTitle()
                .equals(other.getTitle())) return false;
        if (this.getStartTime()
                != other.getStartTime()) return false;
        if (!this.getToken()
                .equals(other.getToken())) return false;
        if (this.getEndTime()
                != other.getEndTime()) return false;
        if (this.getRetryCount()
                != other.getRetryCount()) return false;
        if (this.hasConfig() != other.hasConfig()) return false;
        if (this.hasConfig()) {
            if (!this.getConfig()
                    .equals(other.getConfig())) return false;
        }
        if (!this.e_3
                .equals(
                        other.e_3)) return false;
        return true;
    }

    /**
     * Cached in the inherited b, with 0 meaning not computed, so a hash that really comes out as 0
     * is recomputed on every call. Each field adds 37 times the running hash plus its number, then
     * 53 times that plus its value; config takes part only when present, matching equals.
     */
    @Override
    public final int hashCode() {
        if (this.b != 0) {
            return this.b;
        }
        int hash = 41;
        hash = (19 * hash) +
                ConfigProto.descriptor.hashCode();
        hash = (37 * hash) + 1;
        hash = (53 * hash) + ae.a(
                this.getEnabled());
        hash = (37 * hash) + 2;
        hash = (53 * hash) + this.getUrl()
                .hashCode();
        hash = (37 * hash) + 3;
        hash = (53 * hash) + this.getTitle()
                .hashCode();
        hash = (37 * hash) + 4;
        hash = (53 * hash) + ae.a(
                this.getStartTime());
        hash = (37 * hash) + 5;
        hash = (53 * hash) + this.getToken()
                .hashCode();
        hash = (37 * hash) + 6;
        hash = (53 * hash) + ae.a(
                this.getEndTime());
        hash = (37 * hash) + 7;
        hash = (53 * hash) + this.getRetryCount();
        if (this.hasConfig()) {
            hash = (37 * hash) + 8;
            hash = (53 * hash) + this.getConfig()
                    .hashCode();
        }
        hash = (29 * hash) + this.e_3.hashCode();
        this.b = hash;
        return hash;
    }

    /**
     * Both factories start from DEFAULT_INSTANCE.toBuilder(), which yields an empty Builder; the
     * second then copies the prototype's non-default fields.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(AppSettings prototype) {
        return DEFAULT_INSTANCE.toBuilder()
                .mergeFrom(prototype);
    }


    /**
     * For DEFAULT_INSTANCE the merge is skipped, since it would copy nothing; any other instance
     * has its non-default fields copied by mergeFrom.
     */
    public final Builder toBuilder() {
        return this == DEFAULT_INSTANCE
                ? new Builder()
                : new Builder()
                .mergeFrom(
                        this);
    }

    /**
     * Creates a builder tied to the given parent through the Builder(parent) constructor.
     */
    @Override
    protected final at.a_2 a(
            ac.b_2 parent) {
        Builder builder =
                new Builder(
                        parent);
        return builder;
    }

    /**
     * B() and D() return a fresh empty builder, unlike A() and C(), which copy this message.
     */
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


    /**
     * Mutable counterpart of AppSettings. Each setter stores its value, calls r() and returns this
     * for chaining, and buildPartial copies the collected values into a new message.
     */
    public static final class Builder
            extends ac.a_2
            implements SettingsOrBuilder3 {

        // Base-class entry points; each one delegates to the typed method further down.
        @Override
        public final com.ralrero.a.a_2.a_3 a(at other) {
            return mergeFrom(other);
        }

        @Override
        public final com.ralrero.a.a_2.a_3 a(
                com.ralrero.a.h input,
                com.ralrero.a.r extensionRegistry)
                throws IOException {
            return mergeFrom(input, extensionRegistry);
        }

        @Override
        public final ac.a_2 a(cc unknownFields) {
            return mergeUnknownFields(unknownFields);
        }

        @Override
        public final ac.a_2 a(
                com.ralrero.a.l.f field,
                Object value) {
            return addRepeatedField(field, value);
        }

        @Override
        public final ac.a_2 b(cc unknownFields) {
            return setUnknownFields(unknownFields);
        }

        @Override
        public final ac.a_2 b(
                com.ralrero.a.l.f field,
                Object value) {
            return setField(field, value);
        }

        @Override
        public final at.a_2 b(at other) {
            return mergeFrom(other);
        }

        @Override
        public final aw.a_2 b(
                com.ralrero.a.h input,
                com.ralrero.a.r extensionRegistry)
                throws IOException {
            return mergeFrom(input, extensionRegistry);
        }

        @Override
        public final com.ralrero.a.a_2.a_3 c(cc unknownFields) {
            return mergeUnknownFields(unknownFields);
        }

        @Override
        public final at.a_2 c(
                com.ralrero.a.l.f field,
                Object value) {
            return addRepeatedField(field, value);
        }

        @Override
        public final com.ralrero.a.b_2.a_2 c(
                com.ralrero.a.h input,
                com.ralrero.a.r extensionRegistry)
                throws IOException {
            return mergeFrom(input, extensionRegistry);
        }

        @Override
        public final at.a_2 d(cc unknownFields) {
            return setUnknownFields(unknownFields);
        }

        @Override
        public final at.a_2 d(
                com.ralrero.a.l.f field,
                Object value) {
            return setField(field, value);
        }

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
        protected final ac.f l_() {
            return ConfigProto.Fields
                    .a(
                            AppSettings.class, Builder.class);
        }


        private Builder() {
            boolean alwaysUseFieldBuilders =
                    AppSettings.d_4;
        }

        private Builder(
                ac.b_2 parent) {
            super(parent);
            boolean alwaysUseFieldBuilders =
                    AppSettings.d_4;
        }

        /**
         * The same descriptor also seeds AppSettings.hashCode.
         */
        @Override
        public final com.ralrero.a.l.a_2 c() {
            return ConfigProto.descriptor;
        }

        /**
         * Differs from buildPartial only by the t() check; the exception from c(result) is thrown
         * only when t() is false.
         */
        public final AppSettings build() {
            AppSettings result = buildPartial();
            if (!result.t()) {
                throw c(
                        result);
            }
            return result;
        }

        /**
         * Copies the raw url, title and token objects, so whichever form the builder holds, String
         * or g, carries over unchanged. config comes from configBuilder when one exists, otherwise
         * from the config field, and o() runs once the copy is done.
         */
        public final AppSettings buildPartial() {
            AppSettings result = new AppSettings(
                    this);
            result.enabled = this.enabled;
            result.url = this.url;
            result.title = this.title;
            result.startTime = this.startTime;
            result.token = this.token;
            result.endTime = this.endTime;
            result.retryCount = this.retryCount;
            if (this.configBuilder == null) {
                result.config = this.config;
            } else {
                result.config = this.configBuilder.c();
            }
            this.o();
            return result;
        }

        private Builder setField(
                final com.ralrero.a.l.f field,
                final Object value) {
            return (Builder) super.b(
                    field, value);
        }

        private Builder addRepeatedField(
                final com.ralrero.a.l.f field,
                final Object value) {
            return (Builder) super.a(
                    field, value);
        }


        /**
         * Messages of another type go to the inherited a(other) instead of the typed merge.
         */
        private Builder mergeFrom(at other) {
            if (other instanceof AppSettings) {
                return mergeFrom(
                        (AppSettings) other);
            } else {
                super.a(
                        other);
                return this;
            }
        }

        /**
         * Copies only non-default values of other: false, empty strings, zero numbers and an
         * absent config count as unset. For example, if this builder has retryCount 3 and other
         * has 0, it stays 3. Strings are copied as raw objects, and config is merged rather than
         * replaced.
         */
        public final Builder mergeFrom(AppSettings other) {
            // Merging the shared default instance would change nothing, so it returns at once
            // without calling r().
            if (other == AppSettings.getDefaultInstance()) {
                return this;
            }
            if (other.getEnabled() != false) {
                this.setEnabled(other.getEnabled());
            }
            if (!other.getUrl()
                    .isEmpty()) {
                this.url = other.url;
                r();
            }
            if (!other.getTitle()
                    .isEmpty()) {
                this.title = other.title;
                r();
            }
            if (other.getStartTime() != 0L) {
                this.setStartTime(other.getStartTime());
            }
            if (!other.getToken()
                    .isEmpty()) {
                this.token = other.token;
                r();
            }
            if (other.getEndTime() != 0L) {
                this.setEndTime(other.getEndTime());
            }
            if (other.getRetryCount() != 0) {
                this.setRetryCount(other.getRetryCount());
            }
            if (other.hasConfig()) {
                this.mergeConfig(other.getConfig());
            }
            this.mergeUnknownFields(
                    other.e_3);
            r();
            return this;
        }

        /**
         * Parses a whole message with PARSER, then merges it into this builder in the finally
         * block, so a message from a successful parse is merged before this method returns.
         */
        private Builder mergeFrom(
                com.ralrero.a.h input,
                com.ralrero.a.r extensionRegistry)
                throws IOException {
            AppSettings
                    parsedMessage = null;
            try {
                parsedMessage = (AppSettings) PARSER.a(
                        input, extensionRegistry);
            } catch (af e) {
                // On failure, whatever e.a() returns is kept, and if it is not null the finally
                // block merges it before e.b() is thrown.
                parsedMessage =
                        (AppSettings)
                                e.a();
                throw e.b();
            } finally {
                if (parsedMessage != null) {
                    this.mergeFrom(
                            parsedMessage);
                }
            }
            return this;
        }

        private boolean enabled;


        public final Builder setEnabled(
                boolean value) {
            this.enabled = value;
            r();
            return this;
        }


        /**
         * Same String-or-g storage as the message field; it starts empty to match the message
         * default.
         */
        private Object url = "";


        /**
         * Null is rejected. An empty string is accepted, but a(output) skips it and mergeFrom
         * treats it as unset.
         */
        public final Builder setUrl(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.url = value;
            r();
            return this;
        }


        private Object title = "";


        public final Builder setTitle(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.title = value;
            r();
            return this;
        }

        private long startTime;


        public final Builder setStartTime(
                long value) {
            this.startTime = value;
            r();
            return this;
        }

        private Object token = "";


        public final Builder setToken(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.token = value;
            r();
            return this;
        }

        private long endTime;


        public final Builder setEndTime(
                long value) {
            this.endTime = value;
            r();
            return this;
        }

        private int retryCount;


        public final Builder setRetryCount(int value) {
            this.retryCount = value;
            r();
            return this;
        }


        private CounterSettings config;
        /**
         * When configBuilder is non-null, buildPartial, setConfig and mergeConfig all go through
         * it and the config field is bypassed.
         */
        private bu<CounterSettings
                , CounterSettings.CounterSettingsBuilder,
                CounterSettingsOrBuilder> configBuilder;


        /**
         * Without configBuilder, a null value is rejected and the value replaces config outright;
         * otherwise the value goes to configBuilder.a(...).
         */
        public final Builder setConfig(
                CounterSettings value) {
            if (this.configBuilder == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.config = value;
                r();
            } else {
                this.configBuilder.a(value);
            }

            return this;
        }


        /**
         * An existing config is copied into a new builder, value is merged over it, and the result
         * is stored; with no existing config, value is taken as is.
         */
        private Builder mergeConfig(
                CounterSettings value) {
            if (this.configBuilder == null) {
                if (this.config != null) {
                    this.config = CounterSettings
                            .newBuilder(this.config)
                            .mergeFrom(
                                    value)
                            .buildPartial();
                } else {
                    this.config = value;
                }
                r();
            } else {
                this.configBuilder.b(value);
            }
            return this;
        }

        private Builder setUnknownFields(
                final cc unknownFields) {
            return (Builder) super.b(
                    unknownFields);
        }


        private Builder mergeUnknownFields(
                final cc unknownFields) {
            return (Builder) super.a(
                    unknownFields);
        }

        /**
         * f(), g(), l() and clone() all return super.f() cast to Builder.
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
            return AppSettings.getDefaultInstance();
        }

        @Override
        public final at F() {
            return AppSettings.getDefaultInstance();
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
         * The builder always reports true.
         */
        @Override
        public final boolean t() {
            return true;
        }
    }


    /**
     * Built once in the static block by the no-argument constructor; toBuilder and mergeFrom
     * compare against it by identity.
     */
    private static final AppSettings
            DEFAULT_INSTANCE;

    public static AppSettings getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        DEFAULT_INSTANCE =
                new AppSettings();
    }

    /**
     * Each a(...) call runs the parsing constructor, so every input yields a new message, and af
     * errors from it reach the caller.
     */
    private static final bj<AppSettings>
            PARSER =
            new com.ralrero.a.c<AppSettings>() {
                @Override
                public final AppSettings a(
                        com.ralrero.a.h input,
                        com.ralrero.a.r extensionRegistry)
                        throws af {
                    AppSettings message =
                            new AppSettings(
                                    input, extensionRegistry);
                    return message;
                }
            };

    public static bj<AppSettings> parser() {
        return PARSER;
    }

    @Override
    public final bj<AppSettings>
    z() {
        return PARSER;
    }

    @Override
    public final at
    F() {
        return DEFAULT_INSTANCE;
    }
}
