/*
 * Holds one boolean, flag_, as an immutable message that is read from field 1 of a tagged stream,
 * written back only when true, and created or combined through the nested Builder. The stream
 * constructor, reached through the shared parser, fills flag_ and passes other tags on with the
 * unknown fields, while Builder.mergeFrom(input, ...) runs that parser and merges the result into
 * the builder. Encoded size and hash are worked out once and cached in inherited fields. A single
 * default instance, made in the static block, is what newBuilder(), getDefaultInstance() and the E
 * and F overrides start from or return.
 */
package com.appodeal.ads.settings;

import com.ralrero.a.ac;
import com.ralrero.a.ae;
import com.ralrero.a.af;
import com.ralrero.a.at;
import com.ralrero.a.aw;
import com.ralrero.a.bj;
import com.ralrero.a.cc;

import java.io.IOException;

public final class AdFlag extends
        ac implements
        AdFlagOrBuilder {
    private static final long serialVersionUID = 0L;

    /**
     * Called only from Builder.buildPartial, which copies flag_ into the new message right after.
     */
    private AdFlag(ac.a_2<?> builder) {
        super(builder);
    }

    /**
     * Leaves flag_ false; the static block uses it for the default instance, and the stream
     * constructor starts from it through this().
     */
    private AdFlag() {
    }

    @Override
    public final cc a() {
        return e_3;
    }

    // Reads fields from the stream until the end tag or an unhandled tag.
    private AdFlag(
            com.ralrero.a.h input,
            com.ralrero.a.r extensionRegistry)
            throws af {
        this();
        if (extensionRegistry == null) {
            throw null;
        }
        cc.a_2 unknownFields =
                cc.a();
        try {
            boolean done = false;
            while (!done) {
                // Each tag is a field number shifted left three bits plus a wire type, and 0 means
                // the input has ended.
                int tag = input.a();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Although it is written before case 8, default only takes tags other than 0
                    // and 8; it hands them with unknownFields to the inherited a, and a false
                    // return ends the loop.
                    default: {
                        if (!a(input, unknownFields,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 8 is field 1 (1 << 3) with wire type 0, the same field number that
                    // a(output) writes flag_ under.
                    case 8: {

                        // A repeated tag 8 overwrites the earlier value, so the last one read
                        // wins.
                        flag_ = input.i();
                        break;
                    }
                }
            }
        } catch (af e) {
            throw e.a(this);
        } catch (IOException e) {
            throw new af(
                    e).a(this);
        } finally {
            e_3 = unknownFields.a();
            X();
        }
    }

    @Override
    protected final ac.f j_() {
        return ConfigProto.adFlagFieldAccessorTable
                .a(AdFlag.class, Builder.class);
    }

    /**
     * False unless set, and a false value is never written, so a message whose flag is false
     * encodes like one that lacks field 1.
     */
    private boolean flag_;

    public final boolean isFlag() {
        return flag_;
    }

    /**
     * Starts at -1 and becomes 1 on the first t() call; t() has no condition to test, so it
     * returns true for every instance.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean t() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void a(com.ralrero.a.i output)
            throws IOException {
        // Only a true flag is written out, which u() mirrors when it counts bytes.
        if (flag_ != false) {
            output.a(1, flag_);
        }
        e_3.a(output);
    }

    @Override
    public final int u() {
        // The inherited a caches the result, and any value other than -1 is returned without
        // recounting; this holds because flag_ is only assigned while the message is being made.
        int size = a;
        if (size != -1) return size;

        size = 0;
        // Uses the same condition as a(output), so the count covers exactly what gets written.
        if (flag_ != false) {
            size += com.ralrero.a.i
                    .h(1);
        }
        size += e_3.u();
        a = size;
        return size;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // An object of any other type is handed to super.equals.
        if (!(obj instanceof AdFlag)) {
            return super.equals(obj);
        }
        AdFlag other = (AdFlag) obj;

        if (isFlag()
                != other.isFlag()) return false;
        if (!e_3.equals(other.e_3)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // b caches the hash with 0 meaning not yet computed, so a message whose hash works out to
        // 0 is recomputed on every call.
        if (b != 0) return b;
        // Seeds with the descriptor's hash plus 779, then folds in field number 1 and the flag's
        // hash with multipliers 37 and 53, and the unknown fields with 29.
        int hash = ConfigProto.adFlagDescriptor.hashCode() + 779;
        hash = (37 * hash) + 1;
        hash = (53 * hash) + ae.a(
                isFlag());
        hash = (29 * hash) + e_3.hashCode();
        b = hash;
        return hash;
    }

    /**
     * defaultInstance.toBuilder() returns a plain new Builder, so the builder starts with flag
     * false.
     */
    public static Builder newBuilder() {
        return defaultInstance.toBuilder();
    }

    /**
     * Merging into a fresh builder copies the prototype's flag only when it is true, and adds its
     * unknown fields.
     */
    public static Builder newBuilder(AdFlag prototype) {
        return defaultInstance.toBuilder().mergeFrom(prototype);
    }

    public final Builder toBuilder() {
        // The default instance skips mergeFrom, which would return at once for it anyway.
        return this == defaultInstance
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected final at.a_2 a(
            ac.b_2 parent) {
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Mutable counterpart with its own flag_; build and buildPartial copy it into a new AdFlag,
     * and the merge methods only ever raise it from false to true.
     */
    public static final class Builder extends
            ac.a_2 implements
            AdFlagOrBuilder {
        @Override
        protected final ac.f l_() {
            return ConfigProto.adFlagFieldAccessorTable
                    .a(AdFlag.class, Builder.class);
        }

        private Builder() {
            boolean unused = AdFlag.d_4;
        }

        private Builder(
                ac.b_2 parent) {
            super(parent);
            boolean unused = AdFlag.d_4;
        }

        /**
         * The single-letter overrides from here through d send the inherited entry points to the
         * typed helpers below: message and stream merges go to mergeFrom, field writes to setField
         * or addRepeatedField, and unknown-field calls to the two unknown-field helpers.
         */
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
        public final ac.a_2 a(com.ralrero.a.l.f field, Object value) {
            return setField(field, value);
        }

        @Override
        public final ac.a_2 b(cc unknownFields) {
            return setUnknownFields(unknownFields);
        }

        @Override
        public final ac.a_2 b(com.ralrero.a.l.f field, Object value) {
            return addRepeatedField(field, value);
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
        public final at.a_2 c(com.ralrero.a.l.f field, Object value) {
            return setField(field, value);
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
        public final at.a_2 d(com.ralrero.a.l.f field, Object value) {
            return addRepeatedField(field, value);
        }

        /**
         * h and j build without the t() check, while i and k go through build() and its check.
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
        public final com.ralrero.a.l.a_2
        c() {
            return ConfigProto.adFlagDescriptor;
        }

        @Override
        public final aw E() {
            return AdFlag.getDefaultInstance();
        }

        @Override
        public final at F() {
            return AdFlag.getDefaultInstance();
        }

        /**
         * AdFlag.t() returns true for every instance, so this returns the same thing as
         * buildPartial().
         */
        public final AdFlag build() {
            AdFlag result = buildPartial();
            if (!result.t()) {
                throw c(result);
            }
            return result;
        }

        public final AdFlag buildPartial() {
            AdFlag result = new AdFlag(this);
            result.flag_ = flag_;
            o();
            return result;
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
        public final com.ralrero.a.b_2.a_2 l() {
            return (Builder) super.f();
        }

        @Override
        public final Object clone() throws CloneNotSupportedException {
            return (Builder) super.f();
        }

        private Builder setField(
                com.ralrero.a.l.f field,
                Object value) {
            return (Builder) super.a(field, value);
        }

        private Builder addRepeatedField(
                com.ralrero.a.l.f field,
                Object value) {
            return (Builder) super.b(field, value);
        }

        /**
         * Only an AdFlag takes the typed merge; any other message is passed to super.a.
         */
        private Builder mergeFrom(at other) {
            if (other instanceof AdFlag) {
                return mergeFrom((AdFlag) other);
            } else {
                super.a(other);
                return this;
            }
        }

        public final Builder mergeFrom(AdFlag other) {
            // Merging the default instance would change nothing, so it returns early and also
            // skips r().
            if (other == AdFlag.getDefaultInstance()) {
                return this;
            }
            // A false flag in other never clears a true one here: a builder holding true that is
            // merged with false stays true.
            if (other.isFlag()) {
                setFlag(other.isFlag());
            }
            mergeUnknownFields(other.e_3);
            r();
            return this;
        }

        @Override
        public final boolean t() {
            return true;
        }

        private Builder mergeFrom(
                com.ralrero.a.h input,
                com.ralrero.a.r extensionRegistry)
                throws IOException {
            AdFlag parsedMessage = null;
            try {
                // Parses a whole AdFlag through the shared parser and then merges it, so the
                // builder keeps its own flag unless the parsed message brings a true one.
                parsedMessage = (AdFlag) AdFlag.parser().a(input, extensionRegistry);
            } catch (af e) {
                // On failure the exception's a() result is kept, so the finally block can merge it
                // before e.b() is thrown.
                parsedMessage = (AdFlag) e.a();
                throw e.b();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        private boolean flag_;

        /**
         * Unlike the merge path, this accepts false and so can clear the flag.
         */
        public final Builder setFlag(boolean value) {

            flag_ = value;
            r();
            return this;
        }

        private Builder setUnknownFields(
                final cc unknownFields) {
            return (Builder) super.b(unknownFields);
        }

        private Builder mergeUnknownFields(
                final cc unknownFields) {
            return (Builder) super.a(unknownFields);
        }
    }

    private static final AdFlag defaultInstance;

    static {
        defaultInstance = new AdFlag();
    }

    public static AdFlag getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Every parse, whether through parser(), z() or Builder.mergeFrom(input, ...), goes through
     * this one instance, whose a builds an AdFlag straight from the stream.
     */
    private static final bj<AdFlag>
            parser = new com.ralrero.a.c() {
        @Override
        public final Object a(
                com.ralrero.a.h input,
                com.ralrero.a.r extensionRegistry)
                throws af {
            return new AdFlag(input, extensionRegistry);
        }
    };

    public static bj<AdFlag> parser() {
        return parser;
    }

    @Override
    public final bj<AdFlag> z() {
        return parser;
    }

    @Override
    public final aw
    E() {
        return defaultInstance;
    }

    @Override
    public final at
    F() {
        return defaultInstance;
    }

    /**
     * A and C copy this message into a builder, and B and D return an empty one.
     */
    @Override
    public final at.a_2 A() {
        return toBuilder();
    }

    @Override
    public final at.a_2 B() {
        return defaultInstance.toBuilder();
    }

    @Override
    public final aw.a_2 C() {
        return toBuilder();
    }

    @Override
    public final aw.a_2 D() {
        return defaultInstance.toBuilder();
    }
}
