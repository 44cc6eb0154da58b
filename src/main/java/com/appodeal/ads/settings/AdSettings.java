/*
 * Holds a name, four booleans and a list of tag strings as an immutable message, read from fields
 * 1 to 6 of a tagged stream and written back in field-number order, with false booleans left out.
 * Parsing goes through the stream constructor by way of the shared parser. The nested Builder
 * makes new messages and merges others in field by field. It hands its tag list to built or merged
 * messages without copying, and copies it only before the next change. Encoded size and hash are
 * computed once and cached in inherited fields, and a single default instance backs
 * getDefaultInstance() and toBuilder().
 */
package com.appodeal.ads.settings;

import com.ralrero.a.ac;
import com.ralrero.a.ae;
import com.ralrero.a.af;
import com.ralrero.a.aj;
import com.ralrero.a.ak;
import com.ralrero.a.at;
import com.ralrero.a.aw;
import com.ralrero.a.bj;
import com.ralrero.a.cc;

import java.io.IOException;

public final class AdSettings extends
        ac implements
        AdSettingsOrBuilder {
    private static final long serialVersionUID = 0L;

    /**
     * Called only from Builder.buildPartial, which fills in every field right after.
     */
    private AdSettings(ac.a_2<?> builder) {
        super(builder);
    }

    /**
     * Starts name_ as an empty string and tags_ as aj.a, the same starting list the Builder uses,
     * so the default instance and the stream constructor, which calls this first, begin alike.
     */
    private AdSettings() {
        name_ = "";
        tags_ = aj.a;
    }

    @Override
    public final cc a() {
        return e_3;
    }

    // Reads fields from the stream until the end tag or an unhandled tag.
    private AdSettings(
            com.ralrero.a.h input,
            com.ralrero.a.r extensionRegistry)
            throws af {
        this();
        if (extensionRegistry == null) {
            throw null;
        }
        // Bit 1 records whether this constructor has made its own tag list: the first tag 42 swaps
        // out the starting list, and later ones append to the new list.
        int mutable_bitField0_ = 0;
        cc.a_2 unknownFields =
                cc.a();
        try {
            boolean done = false;
            while (!done) {
                // A tag is the field number times 8 plus the wire type: 10 and 42 are fields 1 and
                // 5 with type 2, and 16, 24, 32 and 48 are fields 2, 3, 4 and 6 with type 0, the
                // same numbers that a(output) writes.
                int tag = input.a();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Only tags that no case matches arrive here; they go with unknownFields to
                    // the inherited a, and a false return stops reading.
                    default: {
                        if (!a(input, unknownFields,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 10: {
                        String s = input.k();

                        // A repeated name or boolean tag overwrites the earlier value, so the last
                        // one read wins; tags under field 5 accumulate instead.
                        name_ = s;
                        break;
                    }
                    case 16: {

                        enabled_ = input.i();
                        break;
                    }
                    case 24: {

                        visible_ = input.i();
                        break;
                    }
                    case 32: {

                        active_ = input.i();
                        break;
                    }
                    case 42: {
                        String s = input.k();
                        if ((mutable_bitField0_ & 1) == 0) {
                            tags_ = new aj();
                            mutable_bitField0_ |= 1;
                        }
                        tags_.add(s);
                        break;
                    }
                    case 48: {

                        verbose_ = input.i();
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
            // Only a list made in this constructor gets e() applied; if no tag 42 was read, tags_
            // stays the starting list from the no-argument constructor.
            if ((mutable_bitField0_ & 1) != 0) {
                tags_ = tags_.e();
            }
            e_3 = unknownFields.a();
            X();
        }
    }

    @Override
    protected final ac.f j_() {
        return ConfigProto.adSettingsFieldAccessorTable
                .a(AdSettings.class, Builder.class);
    }

    /**
     * Holds either a String or a com.ralrero.a.g, and each accessor converts it in place to the
     * form it needs; being volatile, a conversion written by one thread is seen by others.
     */
    private volatile Object name_;

    public final String getName() {
        Object ref = name_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.ralrero.a.g bs =
                    (com.ralrero.a.g) ref;
            // Converts once and stores the result back, so later calls return the String without
            // converting.
            String s = bs.e();
            name_ = s;
            return s;
        }
    }

    private com.ralrero.a.g
    getNameBytes() {
        Object ref = name_;
        if (ref instanceof String) {
            // The reverse of getName: it caches the byte form, which a(output) and u() ask for
            // every time they run.
            com.ralrero.a.g b =
                    com.ralrero.a.g.a(
                            (String) ref);
            name_ = b;
            return b;
        } else {
            return (com.ralrero.a.g) ref;
        }
    }

    private boolean enabled_;

    public final boolean isEnabled() {
        return enabled_;
    }

    private boolean visible_;

    public final boolean isVisible() {
        return visible_;
    }

    private boolean active_;

    public final boolean isActive() {
        return active_;
    }

    /**
     * Has no public accessor; it is read only by the writer, the size count, equals, hashCode and
     * Builder.mergeFrom.
     */
    private ak tags_;

    private boolean verbose_;

    @Deprecated
    public final boolean isVerbose() {
        return verbose_;
    }

    private byte memoizedIsInitialized = -1;

    /**
     * No condition is tested, so every AdSettings reports true and the cached byte only ever goes
     * from -1 to 1.
     */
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
        // Writes fields in number order from 1 to 6; booleans only when true, and each tag as its
        // own field-5 entry, so an empty list writes nothing.
        if (!getNameBytes().c()) {
            ac.a(output, 1, name_);
        }
        if (enabled_ != false) {
            output.a(2, enabled_);
        }
        if (visible_ != false) {
            output.a(3, visible_);
        }
        if (active_ != false) {
            output.a(4, active_);
        }
        for (int i = 0; i < tags_.size(); i++) {
            ac.a(output, 5, tags_.a(i));
        }
        if (verbose_ != false) {
            output.a(6, verbose_);
        }
        e_3.a(output);
    }

    @Override
    public final int u() {
        // Like AdFlag, the inherited a holds an earlier count, and any value other than -1 is
        // returned as is.
        int size = a;
        if (size != -1) return size;

        size = 0;
        if (!getNameBytes().c()) {
            size += ac.a(1, name_);
        }
        if (enabled_ != false) {
            size += com.ralrero.a.i
                    .h(2);
        }
        if (visible_ != false) {
            size += com.ralrero.a.i
                    .h(3);
        }
        if (active_ != false) {
            size += com.ralrero.a.i
                    .h(4);
        }
        {
            // Sums each tag's own encoded length, then adds one byte per tag for the key, since
            // tag 42 fits in a single byte; three tags add 3 key bytes on top of their data.
            int dataSize = 0;
            for (int i = 0; i < tags_.size(); i++) {
                dataSize += a(tags_.a(i));
            }
            size += dataSize;
            size += 1 * tags_.size();
        }
        if (verbose_ != false) {
            size += com.ralrero.a.i
                    .h(6);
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
        if (!(obj instanceof AdSettings)) {
            return super.equals(obj);
        }
        AdSettings other = (AdSettings) obj;

        // Names are compared as Strings through getName, so a message holding the byte form equals
        // one holding the String, and the comparison converts name_ as a side effect.
        if (!getName()
                .equals(other.getName())) return false;
        if (isEnabled()
                != other.isEnabled()) return false;
        if (isVisible()
                != other.isVisible()) return false;
        if (isActive()
                != other.isActive()) return false;
        if (!tags_.equals(other.tags_)) return false;
        if (isVerbose()
                != other.isVerbose()) return false;
        if (!e_3.equals(other.e_3)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // b caches the hash with 0 meaning not yet computed, as in AdFlag.
        if (b != 0) return b;
        int hash = ConfigProto.adSettingsDescriptor.hashCode() + 779;
        hash = (37 * hash) + 1;
        hash = (53 * hash) + getName().hashCode();
        hash = (37 * hash) + 2;
        hash = (53 * hash) + ae.a(
                isEnabled());
        hash = (37 * hash) + 3;
        hash = (53 * hash) + ae.a(
                isVisible());
        hash = (37 * hash) + 4;
        hash = (53 * hash) + ae.a(
                isActive());
        // Booleans are folded in even when false, but the tag list adds to the hash only when it
        // is non-empty, so an empty list leaves no trace of field 5.
        if (tags_.size() > 0) {
            hash = (37 * hash) + 5;
            hash = (53 * hash) + tags_.hashCode();
        }
        hash = (37 * hash) + 6;
        hash = (53 * hash) + ae.a(
                isVerbose());
        hash = (29 * hash) + e_3.hashCode();
        b = hash;
        return hash;
    }

    /**
     * Starts from an empty builder and merges in the prototype's non-default fields.
     */
    public static Builder newBuilder(AdSettings prototype) {
        return defaultInstance.toBuilder().mergeFrom(prototype);
    }

    public final Builder toBuilder() {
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
     * Holds its own copies of the fields plus bitField0_, whose bit 1 marks a tag list the builder
     * owns and may change; while the bit is clear, tags_ may be shared with another message and is
     * copied before any append.
     */
    public static final class Builder extends
            ac.a_2 implements
            AdSettingsOrBuilder {
        @Override
        protected final ac.f l_() {
            return ConfigProto.adSettingsFieldAccessorTable
                    .a(AdSettings.class, Builder.class);
        }

        private Builder() {
            boolean unused = AdSettings.d_4;
        }

        private Builder(
                ac.b_2 parent) {
            super(parent);
            boolean unused = AdSettings.d_4;
        }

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
            return ConfigProto.adSettingsDescriptor;
        }

        @Override
        public final aw E() {
            return AdSettings.getDefaultInstance();
        }

        @Override
        public final at F() {
            return AdSettings.getDefaultInstance();
        }

        /**
         * Private, so outside code reaches it through i() and k(); the t() check cannot fail for
         * an AdSettings.
         */
        private AdSettings build() {
            AdSettings result = buildPartial();
            if (!result.t()) {
                throw c(result);
            }
            return result;
        }

        public final AdSettings buildPartial() {
            AdSettings result = new AdSettings(this);
            result.name_ = name_;
            result.enabled_ = enabled_;
            result.visible_ = visible_;
            result.active_ = active_;
            // An owned list gets e() applied and the bit cleared, so the new message and the
            // builder share the list and the builder's next append copies it first.
            if ((bitField0_ & 1) != 0) {
                tags_ = tags_.e();
                bitField0_ = (bitField0_ & ~1);
            }
            result.tags_ = tags_;
            result.verbose_ = verbose_;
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

        private Builder mergeFrom(at other) {
            if (other instanceof AdSettings) {
                return mergeFrom((AdSettings) other);
            } else {
                super.a(other);
                return this;
            }
        }

        public final Builder mergeFrom(AdSettings other) {
            if (other == AdSettings.getDefaultInstance()) {
                return this;
            }
            // A non-empty name is copied in whichever form other holds, String or byte form, with
            // no conversion.
            if (!other.getName().isEmpty()) {
                name_ = other.name_;
                r();
            }
            // Booleans are copied only when true, so merging never turns one off; the same holds
            // for verbose below.
            if (other.isEnabled()) {
                setEnabled(other.isEnabled());
            }
            if (other.isVisible()) {
                setVisible(other.isVisible());
            }
            if (other.isActive()) {
                setActive(other.isActive());
            }
            if (!other.tags_.isEmpty()) {
                // A builder with no tags adopts other's list as is and clears bit 1, owning
                // nothing; otherwise it makes its own list if needed and appends, so [a] merged
                // with [b, c] gives [a, b, c].
                if (tags_.isEmpty()) {
                    tags_ = other.tags_;
                    bitField0_ = (bitField0_ & ~1);
                } else {
                    ensureTagsIsMutable();
                    tags_.addAll(other.tags_);
                }
                r();
            }
            if (other.isVerbose()) {
                setVerbose(other.isVerbose());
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
            AdSettings parsedMessage = null;
            try {
                // Parses a whole AdSettings through the shared parser, then merges it with the
                // same rules as mergeFrom(AdSettings); if parsing fails, the finally block merges
                // whatever the exception's a() returned before e.b() is thrown.
                parsedMessage = (AdSettings) AdSettings.parser().a(input, extensionRegistry);
            } catch (af e) {
                parsedMessage = (AdSettings) e.a();
                throw e.b();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        private int bitField0_;

        private Object name_ = "";

        private boolean enabled_;

        private Builder setEnabled(boolean value) {

            enabled_ = value;
            r();
            return this;
        }

        private boolean visible_;

        private Builder setVisible(boolean value) {

            visible_ = value;
            r();
            return this;
        }

        private boolean active_;

        private Builder setActive(boolean value) {

            active_ = value;
            r();
            return this;
        }

        /**
         * Starts as the same aj.a the message uses as its default, with bit 1 clear, so the first
         * append copies it.
         */
        private ak tags_ = aj.a;

        // Copies the shared list before the first change.
        private void ensureTagsIsMutable() {
            // new aj(tags_) copies the current entries into a list the builder owns, and setting
            // bit 1 lets later appends skip the copy.
            if ((bitField0_ & 1) == 0) {
                tags_ = new aj(tags_);
                bitField0_ |= 1;
            }
        }

        private boolean verbose_;

        @Deprecated
        private Builder setVerbose(boolean value) {

            verbose_ = value;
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

    private static final AdSettings defaultInstance;

    static {
        defaultInstance = new AdSettings();
    }

    public static AdSettings getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Every parse, through parser(), z() or Builder.mergeFrom(input, ...), uses this one instance,
     * whose a builds an AdSettings straight from the stream.
     */
    private static final bj<AdSettings>
            parser = new com.ralrero.a.c() {
        @Override
        public final Object a(
                com.ralrero.a.h input,
                com.ralrero.a.r extensionRegistry)
                throws af {
            return new AdSettings(input, extensionRegistry);
        }
    };

    public static bj<AdSettings> parser() {
        return parser;
    }

    @Override
    public final bj<AdSettings> z() {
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
