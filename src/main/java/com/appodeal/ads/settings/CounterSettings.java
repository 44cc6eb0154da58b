/*
 * Holds seventeen int values as a message that callers read through getters, paired with a builder
 * that collects the values, and converts them to and from a tag-numbered binary form. Values come
 * in through the builder setters, which buildPartial copies into a new message, or through the
 * private parsing constructor that PARSER calls. They go out through a(output), and u() computes
 * the byte count of that output. Both directions use field numbers 1 to 17 and skip any value
 * equal to zero. DEFAULT_INSTANCE, whose values are all zero, is the starting point for new
 * builders and the result of E() and F().
 */
package com.appodeal.ads.settings;

import com.ralrero.a.ac;
import com.ralrero.a.af;
import com.ralrero.a.at;
import com.ralrero.a.aw;
import com.ralrero.a.bj;
import com.ralrero.a.cc;

import java.io.IOException;

/**
 * Instances come only from the private constructors, so callers get one from a builder, from
 * parser() or from getDefaultInstance(). The value fields are assigned only by the parsing
 * constructor, and by buildPartial before it returns the new instance.
 */
public final class CounterSettings extends ac
        implements
        CounterSettingsOrBuilder {
    private static final long serialVersionUID = 0L;

    /**
     * Collects values through the setters or the merge methods and then produces a CounterSettings
     * from buildPartial or build. The ints are copied, so later setter calls on the builder do not
     * change a message already built.
     */
    public static final class CounterSettingsBuilder extends ac.a_2
            implements
            CounterSettingsOrBuilder {
        /**
         * The builder's own copies of the seventeen values, each starting at 0 and copied field by
         * field into the message by buildPartial.
         */
        private int value1;
        private int value2;
        private int value3;
        private int value4;
        private int value5;
        private int value6;
        private int value7;
        private int value8;
        private int value9;
        private int value10;
        private int value11;
        private int value12;
        private int value13;
        private int value14;
        private int value15;
        private int value16;
        private int value17;

        @Override
        public final com.ralrero.a.l.a_2 c() {
            return ConfigProto.descriptor;
        }

        /**
         * Looks up the accessor table for this pair of message and builder classes. The message's
         * j_() makes the same lookup, so both must name the same two classes.
         */
        @Override
        protected final ac.f l_() {
            return ConfigProto.fieldAccessorTable
                    .a(CounterSettings.class, CounterSettingsBuilder.class);
        }

        /**
         * Returns true whichever values are set, so nothing in this builder stops a build.
         */
        @Override
        public final boolean t() {
            return true;
        }

        /**
         * Returns super.f() cast to this builder, the same as f() below, rather than calling
         * Object.clone().
         */
        @Override
        public final Object clone() throws CloneNotSupportedException {
            return (CounterSettingsBuilder) super.f();
        }

        @Override
        public final ac.a_2 f() {
            return (CounterSettingsBuilder) super.f();
        }

        /**
         * Creates the message through the builder-taking constructor and then copies all seventeen
         * values one by one. A field added to the builder must also be copied here, or the built
         * message keeps 0 for it. o() runs after the copy and just before the result is returned.
         */
        public final CounterSettings buildPartial() {
            CounterSettings result = new CounterSettings(this);
            result.value1 = value1;
            result.value2 = value2;
            result.value3 = value3;
            result.value4 = value4;
            result.value5 = value5;
            result.value6 = value6;
            result.value7 = value7;
            result.value8 = value8;
            result.value9 = value9;
            result.value10 = value10;
            result.value11 = value11;
            result.value12 = value12;
            result.value13 = value13;
            result.value14 = value14;
            result.value15 = value15;
            result.value16 = value16;
            result.value17 = value17;
            o();
            return result;
        }

        /**
         * Does what buildPartial does, then checks result.t(). When that returns false, the
         * exception made by c(result) is thrown instead of the message being returned.
         */
        public final CounterSettings build() {
            CounterSettings result = buildPartial();
            if (!result.t()) {
                throw c(result);
            }
            return result;
        }

        /**
         * Uses the typed merge when other is a CounterSettings and otherwise hands the message to
         * the inherited super.a(other).
         */
        private CounterSettingsBuilder mergeFromMessage(at other) {
            if (other instanceof CounterSettings) {
                return mergeFrom((CounterSettings) other);
            }
            super.a(other);
            return this;
        }

        /**
         * Only nonzero values are copied, so a zero in other never clears a value already set
         * here. For example, with value3 already 5, merging an other whose value3 is 0 leaves 5,
         * and merging one whose value3 is 7 sets 7.
         */
        public final CounterSettingsBuilder mergeFrom(
                CounterSettings other) {
            // This is an identity check against the shared all-zero instance. Merging that
            // instance could change no value, so the method returns at once, without merging its
            // unknown fields or calling r().
            if (other == CounterSettings.getDefaultInstance()) {
                return this;
            }
            if (other.getValue1() != 0) {
                setValue1(other.getValue1());
            }
            if (other.getValue2() != 0) {
                setValue2(other.getValue2());
            }
            if (other.getValue3() != 0) {
                setValue3(other.getValue3());
            }
            if (other.getValue4() != 0) {
                setValue4(other.getValue4());
            }
            if (other.getValue5() != 0) {
                setValue5(other.getValue5());
            }
            if (other.getValue6() != 0) {
                setValue6(other.getValue6());
            }
            if (other.getValue7() != 0) {
                setValue7(other.getValue7());
            }
            if (other.getValue8() != 0) {
                setValue8(other.getValue8());
            }
            if (other.getValue9() != 0) {
                setValue9(other.getValue9());
            }
            if (other.getValue10() != 0) {
                setValue10(other.getValue10());
            }
            if (other.getValue11() != 0) {
                setValue11(other.getValue11());
            }
            if (other.getValue12() != 0) {
                setValue12(other.getValue12());
            }
            if (other.getValue13() != 0) {
                setValue13(other.getValue13());
            }
            if (other.getValue14() != 0) {
                setValue14(other.getValue14());
            }
            if (other.getValue15() != 0) {
                setValue15(other.getValue15());
            }
            if (other.getValue16() != 0) {
                setValue16(other.getValue16());
            }
            if (other.getValue17() != 0) {
                setValue17(other.getValue17());
            }
            // Unknown fields from other are merged after the known values. r() then runs once more
            // for the whole merge, on top of the call each setter above made.
            this.mergeUnknownFieldsCompat(other.e_3);
            r();
            return this;
        }

        /**
         * Only af is caught. Any other IOException leaves parsedMessage null, so nothing is merged
         * and the exception passes straight through.
         */
        private CounterSettingsBuilder mergeFromStream(
                com.ralrero.a.h input, com.ralrero.a.r extensionRegistry)
                throws java.io.IOException {
            CounterSettings parsedMessage = null;
            try {
                parsedMessage =
                        (CounterSettings) CounterSettings.PARSER.a(input, extensionRegistry);
            } catch (af e) {
                // Keep whatever was parsed before the failure.
                parsedMessage = (CounterSettings) e.a();
                throw e.b();
            } finally {
                // The finally block runs on success and on failure alike. Whatever parsedMessage
                // holds is merged into this builder before the exception from e.b() leaves the
                // method.
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Each setter stores the int with no range check, so negatives and zero are kept as given.
         * It then calls r() and returns this, so calls can be chained.
         */
        public final CounterSettingsBuilder setValue1(int value) {

            value1 = value;
            r();
            return this;
        }

        public final CounterSettingsBuilder setValue2(int value) {

            value2 = value;
            r();
            return this;
        }

        public final CounterSettingsBuilder setValue3(int value) {

            value3 = value;
            r();
            return this;
        }

        public final CounterSettingsBuilder setValue4(int value) {

            value4 = value;
            r();
            return this;
        }

        public final CounterSettingsBuilder setValue5(int value) {

            value5 = value;
            r();
            return this;
        }

        public final CounterSettingsBuilder setValue6(int value) {

            value6 = value;
            r();
            return this;
        }

        public final CounterSettingsBuilder setValue7(int value) {

            value7 = value;
            r();
            return this;
        }

        public final CounterSettingsBuilder setValue8(int value) {

            value8 = value;
            r();
            return this;
        }

        public final CounterSettingsBuilder setValue9(int value) {

            value9 = value;
            r();
            return this;
        }

        public final CounterSettingsBuilder setValue10(int value) {

            value10 = value;
            r();
            return this;
        }

        public final CounterSettingsBuilder setValue11(int value) {

            value11 = value;
            r();
            return this;
        }

        public final CounterSettingsBuilder setValue12(int value) {

            value12 = value;
            r();
            return this;
        }

        public final CounterSettingsBuilder setValue13(int value) {

            value13 = value;
            r();
            return this;
        }

        public final CounterSettingsBuilder setValue14(int value) {

            value14 = value;
            r();
            return this;
        }

        public final CounterSettingsBuilder setValue15(int value) {

            value15 = value;
            r();
            return this;
        }

        public final CounterSettingsBuilder setValue16(int value) {

            value16 = value;
            r();
            return this;
        }

        public final CounterSettingsBuilder setValue17(int value) {

            value17 = value;
            r();
            return this;
        }

        /**
         * Each of the four private helpers below calls the inherited method with the matching
         * parameters and narrows the result to CounterSettingsBuilder, so the overrides further
         * down can return this builder type.
         */
        private CounterSettingsBuilder setUnknownFieldsCompat(
                cc unknownFields) {
            return (CounterSettingsBuilder) super.b(unknownFields);
        }

        private CounterSettingsBuilder mergeUnknownFieldsCompat(
                cc unknownFields) {
            return (CounterSettingsBuilder) super.a(unknownFields);
        }

        private CounterSettingsBuilder addRepeatedFieldCompat(
                com.ralrero.a.l.f field, Object value) {
            return (CounterSettingsBuilder) super
                    .a(field, value);
        }

        private CounterSettingsBuilder setFieldCompat(
                com.ralrero.a.l.f field, Object value) {
            return (CounterSettingsBuilder) super
                    .b(field, value);
        }

        /**
         * E() here and F() below both return the shared all-zero message, whatever values this
         * builder holds.
         */
        @Override
        public final aw E() {
            return CounterSettings.getDefaultInstance();
        }

        /**
         * The no-argument constructor is used by toBuilder, and the constructor taking parent is
         * used by the message's a(parent).
         */
        private CounterSettingsBuilder() {
            boolean alwaysUseFieldBuilders =
                    CounterSettings.d_4;
        }

        private CounterSettingsBuilder(ac.b_2 parent) {
            super(parent);
            boolean alwaysUseFieldBuilders =
                    CounterSettings.d_4;
        }

        @Override
        public final at F() {
            return CounterSettings.getDefaultInstance();
        }

        /**
         * The overrides from here on map several inherited signatures onto the same behaviour.
         * Each one delegates to mergeFromMessage, mergeFromStream, one of the four private
         * helpers, buildPartial or build, so changing one of these changes every overload routed
         * to it.
         */
        @Override
        public final com.ralrero.a.a_2.a_3 g() {
            return (CounterSettingsBuilder) super.f();
        }

        @Override
        public final com.ralrero.a.b_2.a_2 l() {
            return (CounterSettingsBuilder) super.f();
        }

        @Override
        public final com.ralrero.a.a_2.a_3 a(
                at value) {
            return mergeFromMessage(value);
        }

        @Override
        public final com.ralrero.a.a_2.a_3 a(
                com.ralrero.a.h value1, com.ralrero.a.r value2) throws IOException {
            return mergeFromStream(value1, value2);
        }

        @Override
        public final ac.a_2 a(
                cc value) {
            return mergeUnknownFieldsCompat(value);
        }

        @Override
        public final ac.a_2 a(
                com.ralrero.a.l.f value1, Object value2) {
            return addRepeatedFieldCompat(value1, value2);
        }

        @Override
        public final ac.a_2 b(
                cc value) {
            return setUnknownFieldsCompat(value);
        }

        @Override
        public final ac.a_2 b(
                com.ralrero.a.l.f value1, Object value2) {
            return setFieldCompat(value1, value2);
        }

        @Override
        public final at.a_2 b(
                at value) {
            return mergeFromMessage(value);
        }

        @Override
        public final aw.a_2 b(
                com.ralrero.a.h value1, com.ralrero.a.r value2) throws IOException {
            return mergeFromStream(value1, value2);
        }

        @Override
        public final com.ralrero.a.a_2.a_3 c(
                cc value) {
            return mergeUnknownFieldsCompat(value);
        }

        @Override
        public final at.a_2 c(
                com.ralrero.a.l.f value1, Object value2) {
            return addRepeatedFieldCompat(value1, value2);
        }

        @Override
        public final com.ralrero.a.b_2.a_2 c(
                com.ralrero.a.h value1, com.ralrero.a.r value2) throws IOException {
            return mergeFromStream(value1, value2);
        }

        @Override
        public final at.a_2 d(
                cc value) {
            return setUnknownFieldsCompat(value);
        }

        @Override
        public final at.a_2 d(
                com.ralrero.a.l.f value1, Object value2) {
            return setFieldCompat(value1, value2);
        }

        /**
         * h() and j() return buildPartial() without the t() check, while i() and k() go through
         * build() and its check.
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
    }

    /**
     * Holds -1 until t() first runs, and only t() writes it, always storing 1.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * The first call has nothing to check, so it stores 1 and returns true. Later calls return
     * true straight from the stored 1.
     */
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

    /**
     * Writes each nonzero value under its field number in ascending order, from 1 to 17. For
     * example, with value1 = 0 and value2 = 5, only field 2 is written, and parsing the result
     * gives value1 back as 0 anyway.
     */
    @Override
    public final void a(com.ralrero.a.i output)
            throws IOException {
        if (value1 != 0) {
            output.b(1, value1);
        }
        if (value2 != 0) {
            output.b(2, value2);
        }
        if (value3 != 0) {
            output.b(3, value3);
        }
        if (value4 != 0) {
            output.b(4, value4);
        }
        if (value5 != 0) {
            output.b(5, value5);
        }
        if (value6 != 0) {
            output.b(6, value6);
        }
        if (value7 != 0) {
            output.b(7, value7);
        }
        if (value8 != 0) {
            output.b(8, value8);
        }
        if (value9 != 0) {
            output.b(9, value9);
        }
        if (value10 != 0) {
            output.b(10, value10);
        }
        if (value11 != 0) {
            output.b(11, value11);
        }
        if (value12 != 0) {
            output.b(12, value12);
        }
        if (value13 != 0) {
            output.b(13, value13);
        }
        if (value14 != 0) {
            output.b(14, value14);
        }
        if (value15 != 0) {
            output.b(15, value15);
        }
        if (value16 != 0) {
            output.b(16, value16);
        }
        if (value17 != 0) {
            output.b(17, value17);
        }
        // Whatever e_3 holds is written after all known fields, so it follows field 17 in the
        // output.
        e_3.a(output);
    }

    /**
     * A value other than -1 in a is returned as it is. Otherwise the size is summed and stored in
     * a, so later calls skip the work.
     */
    @Override
    public final int u() {
        int size = a;
        if (size != -1)
            return size;

        // The sum must skip exactly the zero values that a(output) skips. If a field is counted
        // here but not written there, or the reverse, the stored size disagrees with the bytes
        // produced.
        size = 0;
        if (value1 != 0) {
            size += com.ralrero.a.i
                    .d(1, value1);
        }
        if (value2 != 0) {
            size += com.ralrero.a.i
                    .d(2, value2);
        }
        if (value3 != 0) {
            size += com.ralrero.a.i
                    .d(3, value3);
        }
        if (value4 != 0) {
            size += com.ralrero.a.i
                    .d(4, value4);
        }
        if (value5 != 0) {
            size += com.ralrero.a.i
                    .d(5, value5);
        }
        if (value6 != 0) {
            size += com.ralrero.a.i
                    .d(6, value6);
        }
        if (value7 != 0) {
            size += com.ralrero.a.i
                    .d(7, value7);
        }
        if (value8 != 0) {
            size += com.ralrero.a.i
                    .d(8, value8);
        }
        if (value9 != 0) {
            size += com.ralrero.a.i
                    .d(9, value9);
        }
        if (value10 != 0) {
            size += com.ralrero.a.i
                    .d(10, value10);
        }
        if (value11 != 0) {
            size += com.ralrero.a.i
                    .d(11, value11);
        }
        if (value12 != 0) {
            size += com.ralrero.a.i
                    .d(12, value12);
        }
        if (value13 != 0) {
            size += com.ralrero.a.i
                    .d(13, value13);
        }
        if (value14 != 0) {
            size += com.ralrero.a.i
                    .d(14, value14);
        }
        if (value15 != 0) {
            size += com.ralrero.a.i
                    .d(15, value15);
        }
        if (value16 != 0) {
            size += com.ralrero.a.i
                    .d(16, value16);
        }
        if (value17 != 0) {
            size += com.ralrero.a.i
                    .d(17, value17);
        }
        size += e_3.u();
        a = size;
        return size;
    }

    /**
     * Compares all seventeen values in order and then e_3, and returns false at the first
     * difference. An object that is not a CounterSettings is handed to super.equals.
     */
    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CounterSettings)) {
            return super.equals(obj);
        }
        CounterSettings other = (CounterSettings) obj;

        if (getValue1() != other.getValue1())
            return false;
        if (getValue2() != other.getValue2())
            return false;
        if (getValue3() != other.getValue3())
            return false;
        if (getValue4() != other.getValue4())
            return false;
        if (getValue5() != other.getValue5())
            return false;
        if (getValue6() != other.getValue6())
            return false;
        if (getValue7() != other.getValue7())
            return false;
        if (getValue8() != other.getValue8())
            return false;
        if (getValue9() != other.getValue9())
            return false;
        if (getValue10() != other.getValue10())
            return false;
        if (getValue11() != other.getValue11())
            return false;
        if (getValue12() != other.getValue12())
            return false;
        if (getValue13() != other.getValue13())
            return false;
        if (getValue14() != other.getValue14())
            return false;
        if (getValue15() != other.getValue15())
            return false;
        if (getValue16() != other.getValue16())
            return false;
        if (getValue17() != other.getValue17())
            return false;
        if (!e_3.equals(other.e_3)) {
            return false;
        }
        return true;
    }

    /**
     * For each field number n, the hash becomes 53 * (37 * hash + n) + value. With field 1 holding
     * 2, a running hash h becomes 1961 * h + 55. The same values are used here as in equals, so
     * equal messages hash the same.
     */
    @Override
    public final int hashCode() {
        // A nonzero b is returned at once. A hash that comes out as exactly 0 is stored as 0, so
        // it is recomputed on every call.
        if (b != 0) {
            return b;
        }
        int hash = 41;
        hash = (19 * hash) + ConfigProto.descriptor.hashCode();
        hash = (37 * hash) + 1;
        hash = (53 * hash) + getValue1();
        hash = (37 * hash) + 2;
        hash = (53 * hash) + getValue2();
        hash = (37 * hash) + 3;
        hash = (53 * hash) + getValue3();
        hash = (37 * hash) + 4;
        hash = (53 * hash) + getValue4();
        hash = (37 * hash) + 5;
        hash = (53 * hash) + getValue5();
        hash = (37 * hash) + 6;
        hash = (53 * hash) + getValue6();
        hash = (37 * hash) + 7;
        hash = (53 * hash) + getValue7();
        hash = (37 * hash) + 8;
        hash = (53 * hash) + getValue8();
        hash = (37 * hash) + 9;
        hash = (53 * hash) + getValue9();
        hash = (37 * hash) + 10;
        hash = (53 * hash) + getValue10();
        hash = (37 * hash) + 11;
        hash = (53 * hash) + getValue11();
        hash = (37 * hash) + 12;
        hash = (53 * hash) + getValue12();
        hash = (37 * hash) + 13;
        hash = (53 * hash) + getValue13();
        hash = (37 * hash) + 14;
        hash = (53 * hash) + getValue14();
        hash = (37 * hash) + 15;
        hash = (53 * hash) + getValue15();
        hash = (37 * hash) + 16;
        hash = (53 * hash) + getValue16();
        hash = (37 * hash) + 17;
        hash = (53 * hash) + getValue17();
        hash = (29 * hash) + e_3.hashCode();
        b = hash;
        return hash;
    }

    /**
     * Gives an empty builder, because toBuilder on the default instance skips the merge.
     */
    public static CounterSettingsBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * A builder for any other message starts empty and then merges this message. Since every
     * builder field starts at 0, copying only the nonzero values still reproduces this message
     * exactly.
     */
    public final CounterSettingsBuilder toBuilder() {
        return this == DEFAULT_INSTANCE
                ? new CounterSettingsBuilder()
                : new CounterSettingsBuilder().mergeFrom(this);
    }

    /**
     * Starts from an empty builder and merges prototype into it, with the same zero-skipping rule
     * as mergeFrom.
     */
    public static CounterSettingsBuilder newBuilder(
            CounterSettings prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Used by buildPartial, which copies the values in after this constructor returns.
     */
    private CounterSettings(ac.a_2<?> builder) {
        super(builder);
    }

    /**
     * Leaves every value at 0. It is used for DEFAULT_INSTANCE and as the first step of the
     * parsing constructor.
     */
    private CounterSettings() {
    }

    @Override
    public final cc a() {
        return e_3;
    }

    private CounterSettings(
            com.ralrero.a.h input, com.ralrero.a.r extensionRegistry)
            throws af {
        this();
        // A null extensionRegistry fails here, before any input is read.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        cc.a_2 unknownFields = cc.a();
        try {
            boolean done = false;
            // The loop reads tags until tag 0 arrives or default asks it to stop. A field seen
            // twice keeps its last value, so field 1 read as 3 and then as 9 ends as 9.
            while (!done) {
                int tag = input.a();
                switch (tag) {
                    // Tag 0 marks the end of the input.
                    case 0:
                        done = true;
                        break;
                    // Each listed tag is the field number times 8, so field 1 is 8 and field 17 is
                    // 136. Any tag not listed, such as 10, falls to default.
                    case 8: {

                        value1 = input.f();
                        break;
                    }
                    case 16: {

                        value2 = input.f();
                        break;
                    }
                    case 24: {

                        value3 = input.f();
                        break;
                    }
                    case 32: {

                        value4 = input.f();
                        break;
                    }
                    case 40: {

                        value5 = input.f();
                        break;
                    }
                    case 48: {

                        value6 = input.f();
                        break;
                    }
                    case 56: {

                        value7 = input.f();
                        break;
                    }
                    case 64: {

                        value8 = input.f();
                        break;
                    }
                    case 72: {

                        value9 = input.f();
                        break;
                    }
                    case 80: {

                        value10 = input.f();
                        break;
                    }
                    case 88: {

                        value11 = input.f();
                        break;
                    }
                    case 96: {

                        value12 = input.f();
                        break;
                    }
                    case 104: {

                        value13 = input.f();
                        break;
                    }
                    case 112: {

                        value14 = input.f();
                        break;
                    }
                    case 120: {

                        value15 = input.f();
                        break;
                    }
                    case 128: {

                        value16 = input.f();
                        break;
                    }
                    case 136: {

                        value17 = input.f();
                        break;
                    }
                    // Every unlisted tag is passed with unknownFields to a(...). The loop ends
                    // when that call returns false.
                    default: {
                        if (!a(input, unknownFields, extensionRegistry,
                                tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (af e) {
            // An af is rethrown through e.a(this), and any other IOException is first wrapped in a
            // new af, so only af leaves by these two paths.
            throw e.a(this);
        } catch (IOException e) {
            throw new af(e).a(this);
        } finally {
            // The finally block runs on every exit, including a failed read. It stores the value
            // built from unknownFields in e_3 and then calls X().
            e_3 = unknownFields.a();
            X();
        }
    }

    @Override
    protected final ac.f j_() {
        return ConfigProto.fieldAccessorTable
                .a(CounterSettings.class, CounterSettingsBuilder.class);
    }

    /**
     * Each value field of the message stays 0 unless parsing or buildPartial assigns it, and its
     * getter returns it unchanged.
     */
    private int value1;

    public final int getValue1() {
        return value1;
    }

    private int value2;

    public final int getValue2() {
        return value2;
    }

    private int value3;

    public final int getValue3() {
        return value3;
    }

    private int value4;

    public final int getValue4() {
        return value4;
    }

    private int value5;

    public final int getValue5() {
        return value5;
    }

    private int value6;

    public final int getValue6() {
        return value6;
    }

    private int value7;

    public final int getValue7() {
        return value7;
    }

    private int value8;

    public final int getValue8() {
        return value8;
    }

    private int value9;

    public final int getValue9() {
        return value9;
    }

    private int value10;

    public final int getValue10() {
        return value10;
    }

    private int value11;

    public final int getValue11() {
        return value11;
    }

    private int value12;

    public final int getValue12() {
        return value12;
    }

    private int value13;

    public final int getValue13() {
        return value13;
    }

    private int value14;

    public final int getValue14() {
        return value14;
    }

    private int value15;

    public final int getValue15() {
        return value15;
    }

    private int value16;

    public final int getValue16() {
        return value16;
    }

    private int value17;

    public final int getValue17() {
        return value17;
    }

    /**
     * E() and F() return the shared default. B() and D() return a builder started from it, while
     * A() and C() return one filled from this message through toBuilder.
     */
    @Override
    public final aw E() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final at F() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final at.a_2 B() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Creates the builder through its constructor that takes parent.
     */
    @Override
    protected final at.a_2 a(ac.b_2 parent) {
        return new CounterSettingsBuilder(parent);
    }

    @Override
    public final aw.a_2 D() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public final at.a_2 A() {
        return toBuilder();
    }

    @Override
    public final aw.a_2 C() {
        return toBuilder();
    }

    /**
     * Built with the no-argument constructor, so every value is 0. mergeFrom and toBuilder compare
     * against it by identity, so it must stay the one shared instance.
     */
    private static final CounterSettings DEFAULT_INSTANCE =
            new CounterSettings();

    public static CounterSettings getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Each parse creates a message through the private parsing constructor and passes its af
     * through unchanged.
     */
    private static final bj<CounterSettings>
            PARSER = new com.ralrero.a.c<CounterSettings>() {
        @Override
        public final CounterSettings a(
                com.ralrero.a.h input, com.ralrero.a.r extensionRegistry)
                throws af {
            return new CounterSettings(input, extensionRegistry);
        }
    };

    /**
     * parser() here and z() below return the same static PARSER.
     */
    public static bj<CounterSettings> parser() {
        return PARSER;
    }

    @Override
    public final bj<CounterSettings> z() {
        return PARSER;
    }

}
