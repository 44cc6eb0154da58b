/*
 * Holds one ad event with five fields (event type, label, count, detail, value), read from a
 * tagged input by the private parsing constructor that PARSER calls, and written back by
 * a(output), with u() giving the matching byte size. AdEvent offers only getters; changes go
 * through Builder, which collects values, merges other events or streams, and copies its fields
 * into a new AdEvent in buildPartial. The size, hash and initialization results are cached in
 * fields after their first computation. Label and detail are stored as either a String or a byte
 * form, converted on demand and cached.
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

public final class AdEvent extends ac implements AdEventOrBuilder {
    private static final long serialVersionUID = 0;
    /**
     * Shared all-default event: type 0, empty label and detail, zero count and value. toBuilder
     * and mergeFrom recognise it by identity and take shortcuts for it.
     */
    private static final AdEvent DEFAULT_INSTANCE = new AdEvent();
    /**
     * Each parse builds a fresh AdEvent through the stream constructor; the byte argument only
     * selects the package-private overload.
     */
    private static final bj<AdEvent> PARSER = new com.ralrero.a.c() {
        @Override
        public final Object a(com.ralrero.a.h input, com.ralrero.a.r registry) throws af {
            return new AdEvent(input, registry, (byte) 0);
        }
    };
    private int count_;
    /**
     * Holds either a String or a com.ralrero.a.g form of the detail, swapped by getDetail and
     * getDetailBytes to whichever form was last asked for. The field is volatile, so a swap
     * written by one thread is visible to others.
     */
    private volatile Object detail_;
    private int eventType_;
    private volatile Object label_;
    /**
     * -1 means not yet checked, 1 means checked and true, 0 means checked and false; read and set
     * by t().
     */
    private byte memoizedIsInitialized;
    private float value_;

    AdEvent(ac.a_2 builder, byte unused) {
        this(builder);
    }

    AdEvent(com.ralrero.a.h input, com.ralrero.a.r registry, byte unused) throws af {
        this(input, registry);
    }

    private AdEvent(ac.a_2<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }

    /**
     * Field defaults: type 0, which is INSTALL, and empty label and detail; count and value keep
     * Java's zero defaults.
     */
    private AdEvent() {
        this.memoizedIsInitialized = -1;
        this.eventType_ = 0;
        this.label_ = "";
        this.detail_ = "";
    }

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
        return this.e_3;
    }

    /**
     * Reads tag after tag until a zero tag appears or the inherited a(...) declines a tag. Each
     * known tag overwrites its field, so a field that appears twice in the input keeps its last
     * value.
     */
    private AdEvent(com.ralrero.a.h input, com.ralrero.a.r registry) throws af {
        this();
        if (registry != null) {
            cc.a_2 unknownFieldsBuilder = cc.a();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        // Tags: 8 = event type, 18 = label, 24 = count, 34 = detail, 45 = value
                        int tag = input.a();
                        // A zero tag ends the loop through done = true. Each tag listed here,
                        // divided by 8, gives the field number that a(output) writes: 18 / 8 = 2
                        // is the label and 45 / 8 = 5 is the value.
                        if (tag != 0) {
                            if (tag == 8) {
                                this.eventType_ = input.n();
                                continue;
                            }
                            if (tag == 18) {
                                this.label_ = input.k();
                                continue;
                            }
                            if (tag == 24) {
                                this.count_ = input.f();
                                continue;
                            }
                            if (tag == 34) {
                                this.detail_ = input.k();
                                continue;
                            }
                            if (tag == 45) {
                                this.value_ = input.c();
                                continue;
                            }
                            // Unlisted tags go to the inherited a(...) along with
                            // unknownFieldsBuilder; a false result ends parsing.
                            if (a(input, unknownFieldsBuilder, registry, tag)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (af e) {
                        // Parse errors are rethrown through e.a(this), which is passed the partly
                        // filled event; mergeFromStream later takes a partial event from such an
                        // exception with e.a().
                        throw e.a(this);
                    } catch (IOException e2) {
                        // Plain I/O failures are wrapped in af, so callers deal with one exception
                        // type.
                        throw new af(e2).a(this);
                    }
                } catch (Throwable th) {
                    // On any failure, the unknown fields read so far are stored and X() is run
                    // before rethrowing, the same steps as the normal exit below.
                    this.e_3 = unknownFieldsBuilder.a();
                    X();
                    throw th;
                }
            }
            this.e_3 = unknownFieldsBuilder.a();
            X();
            return;
        }
        // A null registry ends construction with a NullPointerException, because throw null throws
        // one.
        throw null;
    }

    @Override
    protected final ac.f j_() {
        return ConfigProto.adEventFieldAccessorTable.a(AdEvent.class, Builder.class);
    }

    public final int getEventType() {
        return this.eventType_;
    }

    /**
     * Converts a byte-form label to a String once and caches that String, so later calls return it
     * without converting.
     */
    public final String getLabel() {
        Object obj = this.label_;
        if (obj instanceof String) {
            return (String) obj;
        }
        String e = ((com.ralrero.a.g) obj).e();
        this.label_ = e;
        return e;
    }

    /**
     * Reverse of getLabel: caches the byte form. a(output) and u() use it, so repeated serializing
     * doesn't encode the label again.
     */
    private com.ralrero.a.g getLabelBytes() {
        Object obj = this.label_;
        if (!(obj instanceof String)) {
            return (com.ralrero.a.g) obj;
        }
        com.ralrero.a.g bytes = com.ralrero.a.g.a((String) obj);
        this.label_ = bytes;
        return bytes;
    }

    public final int getCount() {
        return this.count_;
    }

    public final String getDetail() {
        Object obj = this.detail_;
        if (obj instanceof String) {
            return (String) obj;
        }
        String e = ((com.ralrero.a.g) obj).e();
        this.detail_ = e;
        return e;
    }

    private com.ralrero.a.g getDetailBytes() {
        Object obj = this.detail_;
        if (!(obj instanceof String)) {
            return (com.ralrero.a.g) obj;
        }
        com.ralrero.a.g bytes = com.ralrero.a.g.a((String) obj);
        this.detail_ = bytes;
        return bytes;
    }

    public final float getValue() {
        return this.value_;
    }

    /**
     * Caches true on the first call. A stored 0 would make later calls return false without
     * checking again.
     */
    @Override
    public final boolean t() {
        byte initialized = this.memoizedIsInitialized;
        if (initialized == 1) {
            return true;
        }
        if (initialized == 0) {
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void a(com.ralrero.a.i output) throws IOException {
        int eventType = this.eventType_;
        // The event type is skipped when it equals INSTALL's number, 0, so an INSTALL event writes
        // no field 1.
        if (eventType != EventType.INSTALL.a()) {
            output.b(1, eventType);
        }
        if (!getLabelBytes().c()) {
            ac.a(output, 2, this.label_);
        }
        int count = this.count_;
        if (count != 0) {
            output.b(3, count);
        }
        if (!getDetailBytes().c()) {
            ac.a(output, 4, this.detail_);
        }
        float value = this.value_;
        // Because -0.0f == 0.0f in Java, a negative-zero value is skipped as well.
        if (value != 0.0f) {
            output.a(5, value);
        }
        this.e_3.a(output);
    }

    @Override
    public final int u() {
        // The size is stored in the inherited field a, where -1 marks not yet computed.
        int memoized = this.a;
        if (memoized != -1) {
            return memoized;
        }
        int eventType = this.eventType_;
        int size = 0;
        if (eventType != EventType.INSTALL.a()) {
            size = 0 + com.ralrero.a.i.e(1, this.eventType_);
        }
        if (!getLabelBytes().c()) {
            size += ac.a(2, this.label_);
        }
        int count = this.count_;
        if (count != 0) {
            size += com.ralrero.a.i.d(3, count);
        }
        if (!getDetailBytes().c()) {
            size += ac.a(4, this.detail_);
        }
        float value = this.value_;
        if (value != 0.0f) {
            // The cost of the value depends only on field number 5, not on the float itself. The
            // int fields instead get sizes computed from their values.
            size += com.ralrero.a.i.g(5);
        }
        int total = size + this.e_3.u();
        this.a = total;
        return total;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AdEvent)) {
            return super.equals(obj);
        }
        AdEvent adEvent = (AdEvent) obj;
        if (this.eventType_ != adEvent.eventType_) {
            return false;
        }
        if (!getLabel().equals(adEvent.getLabel()) || this.count_ != adEvent.count_ || !getDetail().equals(adEvent.getDetail()) || Float.floatToIntBits(this.value_) != Float.floatToIntBits(adEvent.value_) || !this.e_3.equals(adEvent.e_3)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is cached in the inherited field b, where 0 means not computed, so an event
        // whose hash is exactly 0 is recomputed on every call. Starting from the descriptor hash
        // plus 779, each field adds (h * 37 + fieldNumber) * 53 + fieldHash; for example, count 2
        // adds (h * 37 + 3) * 53 + 2. Unknown fields are mixed in last, with a factor of 29.
        int memoized = this.b;
        if (memoized != 0) {
            return memoized;
        }
        int hashCode = (((((((((((ConfigProto.descriptor.hashCode() + 779) * 37 + 1) * 53 + this.eventType_) * 37 + 2) * 53 + getLabel().hashCode()) * 37 + 3) * 53 + this.count_) * 37 + 4) * 53 + getDetail().hashCode()) * 37 + 5) * 53 + Float.floatToIntBits(this.value_)) * 29 + this.e_3.hashCode();
        this.b = hashCode;
        return hashCode;
    }

    public static Builder newBuilder(AdEvent adEvent) {
        // Starts from the default instance's fresh Builder and merges adEvent into it, so only the
        // non-default fields of adEvent are copied.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(adEvent);
    }

    public final Builder toBuilder() {
        // The default instance skips the merge, since merging it would copy nothing.
        if (this == DEFAULT_INSTANCE) {
            return new Builder();
        }
        return new Builder().mergeFrom(this);
    }

    public static AdEvent getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static bj<AdEvent> parser() {
        return PARSER;
    }

    @Override
    public final bj<AdEvent> z() {
        return PARSER;
    }

    @Override
    protected final at.a_2 a(ac.b_2 parent) {
        return new Builder(parent);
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
     * Mutable counterpart with the same five fields. Setters and merges change them in place, and
     * buildPartial copies them into a new AdEvent.
     */
    public static final class Builder extends ac.a_2 implements AdEventOrBuilder {
        private int count_;
        private Object detail_;
        private int eventType_;
        private Object label_;
        private float value_;

        Builder(byte unused) {
            this();
        }

        Builder(ac.b_2 parent, byte unused) {
            this(parent);
        }

        // The overrides below forward to the typed implementations further down.
        @Override
        public final com.ralrero.a.a_2.a_3 a(at other) {
            return mergeFromMessage(other);
        }

        @Override
        public final com.ralrero.a.a_2.a_3 a(com.ralrero.a.h input, com.ralrero.a.r registry) throws IOException {
            return mergeFromStream(input, registry);
        }

        @Override
        public final ac.a_2 a(cc unknownFields) {
            return mergeUnknownFields(unknownFields);
        }

        @Override
        public final ac.a_2 a(com.ralrero.a.l.f field, Object value) {
            return setFieldValue(field, value);
        }

        @Override
        public final ac.a_2 b(cc unknownFields) {
            return setUnknownFields(unknownFields);
        }

        @Override
        public final ac.a_2 b(com.ralrero.a.l.f field, Object value) {
            return addFieldValue(field, value);
        }

        @Override
        public final at.a_2 b(at other) {
            return mergeFromMessage(other);
        }

        @Override
        public final aw.a_2 b(com.ralrero.a.h input, com.ralrero.a.r registry) throws IOException {
            return mergeFromStream(input, registry);
        }

        @Override
        public final com.ralrero.a.a_2.a_3 c(cc unknownFields) {
            return mergeUnknownFields(unknownFields);
        }

        @Override
        public final at.a_2 c(com.ralrero.a.l.f field, Object value) {
            return setFieldValue(field, value);
        }

        @Override
        public final com.ralrero.a.b_2.a_2 c(com.ralrero.a.h input, com.ralrero.a.r registry) throws IOException {
            return mergeFromStream(input, registry);
        }

        @Override
        public final at.a_2 d(cc unknownFields) {
            return setUnknownFields(unknownFields);
        }

        @Override
        public final at.a_2 d(com.ralrero.a.l.f field, Object value) {
            return addFieldValue(field, value);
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
            return ConfigProto.adEventFieldAccessorTable.a(AdEvent.class, Builder.class);
        }

        private Builder() {
            this.eventType_ = 0;
            this.label_ = "";
            this.detail_ = "";
            boolean fieldBuildersFlag = AdEvent.d_4;
        }

        private Builder(ac.b_2 parent) {
            super(parent);
            this.eventType_ = 0;
            this.label_ = "";
            this.detail_ = "";
            boolean fieldBuildersFlag = AdEvent.d_4;
        }

        @Override
        public final com.ralrero.a.l.a_2 c() {
            return ConfigProto.descriptor;
        }

        private AdEvent build() {
            // Builds, then checks t() on the result and throws the exception returned by c(...)
            // when that check fails.
            AdEvent buildPartial = buildPartial();
            if (!buildPartial.t()) {
                throw c(buildPartial);
            }
            return buildPartial;
        }

        public final AdEvent buildPartial() {
            // The Builder-taking constructor runs super(builder) first. The fields are then copied
            // directly, with label and detail in whatever String or byte form the Builder holds.
            AdEvent adEvent = new AdEvent(this, (byte) 0);
            adEvent.eventType_ = this.eventType_;
            adEvent.label_ = this.label_;
            adEvent.count_ = this.count_;
            adEvent.detail_ = this.detail_;
            adEvent.value_ = this.value_;
            o();
            return adEvent;
        }

        private Builder addFieldValue(com.ralrero.a.l.f field, Object value) {
            return (Builder) super.b(field, value);
        }

        private Builder setFieldValue(com.ralrero.a.l.f field, Object value) {
            return (Builder) super.a(field, value);
        }

        private Builder mergeFromMessage(at other) {
            if (other instanceof AdEvent) {
                return mergeFrom((AdEvent) other);
            }
            super.a(other);
            return this;
        }

        public final Builder mergeFrom(AdEvent adEvent) {
            // Copies only the non-default fields of adEvent, so merging can't clear a field: with
            // count 5 here and count 0 in adEvent, count stays 5. Merging the default instance
            // returns at once.
            if (adEvent == AdEvent.getDefaultInstance()) {
                return this;
            }
            if (adEvent.eventType_ != 0) {
                setEventType(adEvent.getEventType());
            }
            if (!adEvent.getLabel().isEmpty()) {
                // Copies the stored form as is, so no conversion between String and byte form
                // takes place.
                this.label_ = adEvent.label_;
                r();
            }
            if (adEvent.getCount() != 0) {
                setCount(adEvent.getCount());
            }
            if (!adEvent.getDetail().isEmpty()) {
                this.detail_ = adEvent.detail_;
                r();
            }
            if (adEvent.getValue() != 0.0f) {
                setValue(adEvent.getValue());
            }
            // Unknown fields are merged into the existing ones, not replaced.
            mergeUnknownFields(adEvent.e_3);
            r();
            return this;
        }

        /**
         * Parses a whole event with PARSER and merges it into this Builder. On a parse error, the
         * exception from e.b() is rethrown, and the partial event is merged first.
         */
        private Builder mergeFromStream(com.ralrero.a.h input, com.ralrero.a.r registry) throws IOException {
            AdEvent partial = null;
            AdEvent parsed;
            try {
                try {
                    parsed = (AdEvent) AdEvent.PARSER.a(input, registry);
                } catch (af e) {
                    partial = (AdEvent) e.a();
                    throw e.b();
                }
            } catch (Throwable th) {
                // Keep whatever was read before the failure.
                if (partial != null) {
                    mergeFrom(partial);
                }
                throw th;
            }
            // Only a successful parse reaches this point; a null result leaves the Builder
            // unchanged.
            if (parsed != null) {
                mergeFrom(parsed);
            }
            return this;
        }

        private Builder setEventType(int i) {
            this.eventType_ = i;
            r();
            return this;
        }

        private Builder setCount(int i) {
            this.count_ = i;
            r();
            return this;
        }

        private Builder setValue(float f) {
            this.value_ = f;
            r();
            return this;
        }

        private Builder setUnknownFields(cc unknownFields) {
            return (Builder) super.b(unknownFields);
        }

        private Builder mergeUnknownFields(cc unknownFields) {
            return (Builder) super.a(unknownFields);
        }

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
            return AdEvent.getDefaultInstance();
        }

        @Override
        public final at F() {
            return AdEvent.getDefaultInstance();
        }

        @Override
        public final com.ralrero.a.b_2.a_2 l() {
            return (Builder) super.f();
        }

        @Override
        public final Object clone() throws CloneNotSupportedException {
            return (Builder) super.f();
        }

        @Override
        public final boolean t() {
            return true;
        }
    }

    /**
     * Numbered kinds of event; field 1 holds the number. UNRECOGNIZED carries -1 and has no number
     * that can be read.
     */
    public enum EventType implements bn {
        INSTALL(0),
        IAP(1),
        SHOW(2),
        CLICK(3),
        FINISH(4),
        UNRECOGNIZED(-1);

        private static final ae.b_2<EventType> internalValueMap = new ae.b_2<EventType>() {
        };
        /**
         * Cached copy of values(), so no new array is made on each use.
         */
        private static final EventType[] VALUES = values();
        private final int number;

        @Override
        public final int a() {
            // Asking UNRECOGNIZED for its number throws. INSTALL.a() returns 0, the default that
            // a(output) and u() skip.
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            }
            return this.number;
        }

        private EventType(int i) {
            this.number = i;
        }
    }
}
