/*
 * Holds a score, a label and two ordered lists of strings as a message that can be parsed from an
 * input stream, written back out, sized, compared and hashed. PARSER wraps the stream constructor,
 * which reads tags in a loop and hands any tag it does not match to an inherited handler. The
 * nested Builder collects values and shares list objects with built messages until an append
 * forces a copy, and buildPartial hands its current state to a new message. The serialized size
 * and the hash are cached in inherited fields after the first call computes them.
 */
package com.appodeal.ads.settings;

import com.ralrero.a.ac;
import com.ralrero.a.af;
import com.ralrero.a.aj;
import com.ralrero.a.ak;
import com.ralrero.a.at;
import com.ralrero.a.aw;
import com.ralrero.a.bj;
import com.ralrero.a.cc;

import java.io.IOException;

public final class Settings2 extends ac implements SettingsOrBuilder2 {

   private static final long serialVersionUID = 0L;
   /**
    * Shared instance built by the no-argument constructor; newBuilder, toBuilder and
    * Builder.mergeFrom compare against it by identity so they can skip copying.
    */
   private static final Settings2 DEFAULT_INSTANCE = new Settings2();
   /**
    * Every parse made through this object calls the stream constructor; the extra byte argument
    * only selects the package-private overload.
    */
   private static final bj<Settings2> PARSER = new com.ralrero.a.c() {
      @Override
      public final Object a(com.ralrero.a.h input, com.ralrero.a.r extensionRegistry) throws af {
         return new Settings2(input, extensionRegistry, (byte) 0);
      }

   };
   /**
    * Starts at -1; t() sets it to 1 on its first call, and no code in this class sets it to 0.
    */
   private byte memoizedIsInitialized = -1;
   private float score_;
   /**
    * Holds either a String or a value of class g; getLabel and getLabelBytes each store back the
    * form they return, and volatile makes that swap visible to other threads.
    */
   private volatile Object label_;
   private ak primaryValues_;
   private ak secondaryValues_;

   private Settings2(com.ralrero.a.h input, com.ralrero.a.r extensionRegistry) throws af {
      this();
      // A null registry is refused before anything is read, because throw null raises a
      // NullPointerException.
      if(extensionRegistry == null) {
         throw null;
      } else {
         cc.a_2 unknownFields = cc.a();
         boolean done = false;
         // Bit 1 records that primaryValues_ was replaced by a new list during this parse, and bit
         // 2 does the same for secondaryValues_. Each list is therefore created at most once, and
         // the finally block only passes a list through e() if this parse created it.
         int mutableBits = 0;

         try {
            while(!done) {
               int tag = input.a();
               switch(tag) {
               // A tag of 0 ends the loop.
               case 0:
                  done = true;
                  break;
               // field 1, float
               case 13:
                  // Tag 13 is field number 1 shifted left three bits plus wire type 5, the 32-bit
                  // form a float uses: 1*8+5 = 13.
                  this.score_ = input.c();
                  break;
               // field 2, string
               case 18:
                  // Tag 18 is 2*8+2, the length-delimited wire type. If the tag appears again, the
                  // later label overwrites the earlier one.
                  String label = input.k();
                  this.label_ = label;
                  break;
               // field 3, repeated string
               case 26:
                  String primaryValue = input.k();
                  // The first value of field 3 (tag 3*8+2 = 26) replaces the initial list with a
                  // new one, and later values append in stream order. Tag 34 (4*8+2) does the same
                  // for field 4 using bit 2.
                  if((mutableBits & 1) == 0) {
                     this.primaryValues_ = new aj();
                     mutableBits |= 1;
                  }

                  this.primaryValues_.add(primaryValue);
                  break;
               // field 4, repeated string
               case 34:
                  String secondaryValue = input.k();
                  if((mutableBits & 2) == 0) {
                     this.secondaryValues_ = new aj();
                     mutableBits |= 2;
                  }

                  this.secondaryValues_.add(secondaryValue);
                  break;
               default:
                  // Any other tag goes to the inherited handler together with the unknown-field
                  // collector. The loop stops when the handler returns false.
                  if(!a(input, unknownFields, extensionRegistry, tag)) {
                     done = true;
                  }
               }
            }
         } catch (af e) {
            // Both kinds of failure are rethrown through a(this), which carries this partly filled
            // message.
            throw e.a(this);
         } catch (IOException e) {
            throw (new af(e)).a(this);
         } finally {
            // The finally block runs even when parsing fails. The lists, the unknown-field set and
            // the X() call are therefore always applied before the message leaves the constructor.
            if((mutableBits & 1) != 0) {
               this.primaryValues_ = this.primaryValues_.e();
            }

            if((mutableBits & 2) != 0) {
               this.secondaryValues_ = this.secondaryValues_.e();
            }

            this.e_3 = unknownFields.a();
            this.X();
         }
      }
   }

   /**
    * Package-private overload called by PARSER; the byte argument is ignored.
    */
   Settings2(com.ralrero.a.h input, com.ralrero.a.r extensionRegistry, byte unused) throws af {
      this(input, extensionRegistry);
   }

   public final float getScore() {
      return this.score_;
   }

   /**
    * If label_ holds the byte form, it is converted once through e() and the String is stored
    * back, so later calls return the stored String directly.
    */
   public final String getLabel() {
      Object label = this.label_;
      String result;
      if(label instanceof String) {
         result = (String)label;
      } else {
         com.ralrero.a.g bytes = (com.ralrero.a.g)label;
         result = bytes.e();
         this.label_ = result;
      }

      return result;
   }

   /**
    * Works in the opposite direction to getLabel: a String label is converted with g.a and stored
    * back, so writing and sizing reuse the converted value.
    */
   private com.ralrero.a.g getLabelBytes() {
      Object label = this.label_;
      com.ralrero.a.g bytes;
      if(label instanceof String) {
         bytes = com.ralrero.a.g.a((String)label);
         this.label_ = bytes;
      } else {
         bytes = (com.ralrero.a.g)label;
      }

      return bytes;
   }

   @Override
   protected final ac.f j_() {
      return SettingsProto.settings2FieldAccessorTable.a(Settings2.class, Settings2.Builder.class);
   }

   @Override
   public final boolean t() {
      byte initialized = this.memoizedIsInitialized;
      boolean result;
      if(initialized == 1) {
         result = true;
      } else if(initialized == 0) {
         result = false;
      } else {
         this.memoizedIsInitialized = 1;
         result = true;
      }

      return result;
   }

   @Override
   public final void a(com.ralrero.a.i output) throws IOException {
      // A score compared equal to 0.0 is not written; -0.0F also passes this test, since -0.0F !=
      // 0.0F is false.
      if(this.score_ != 0.0F) {
         output.a(1, this.score_);
      }

      if(!this.getLabelBytes().c()) {
         ac.a(output, 2, this.label_);
      }

      int index;
      // Each element is written with its own tag in list order, so all field 3 entries come before
      // all field 4 entries, and the unknown fields are written last.
      for(index = 0; index < this.primaryValues_.size(); ++index) {
         ac.a(output, 3, this.primaryValues_.a(index));
      }

      for(index = 0; index < this.secondaryValues_.size(); ++index) {
         ac.a(output, 4, this.secondaryValues_.a(index));
      }

      this.e_3.a(output);
   }

   @Override
   public final int u() {
      // The inherited field a caches the size, with -1 meaning it has not been computed yet.
      int size = this.a;
      if(size == -1) {
         size = 0;
         if(this.score_ != 0.0F) {
            size = com.ralrero.a.i.g(1) + 0;
         }

         if(!this.getLabelBytes().c()) {
            size += ac.a(2, this.label_);
         }

         int dataSize = 0;
         for(int index = 0; index < this.primaryValues_.size(); ++index) {
            dataSize += a(this.primaryValues_.a(index));
         }

         // Each element adds its length from a(...) plus one byte for its tag, because tags 26 and
         // 34 fit in one byte. For example, values with lengths 4 and 6 add 4 + 6 + 2 = 12.
         size = size + dataSize + this.primaryValues_.size() * 1;

         dataSize = 0;
         for(int index = 0; index < this.secondaryValues_.size(); ++index) {
            dataSize += a(this.secondaryValues_.a(index));
         }

         size = size + dataSize + this.secondaryValues_.size() * 1 + this.e_3.u();
         this.a = size;
      }

      return size;
   }

   @Override
   public final boolean equals(Object obj) {
      boolean result = false;
      if(obj == this) {
         result = true;
      } else if(!(obj instanceof Settings2)) {
         // Objects of any other type are handed to the superclass comparison.
         result = super.equals(obj);
      } else {
         Settings2 other = (Settings2)obj;
         // Floats are compared by bit pattern rather than with ==, so a NaN equals a NaN with the
         // same bits, and 0.0 differs from -0.0.
         if(Float.floatToIntBits(this.score_) != Float.floatToIntBits(other.score_)) {
            return false;
         }

         if(!this.getLabel().equals(other.getLabel())) {
            return false;
         }

         if(!this.primaryValues_.equals(other.primaryValues_)) {
            return false;
         }

         if(!this.secondaryValues_.equals(other.secondaryValues_)) {
            return false;
         }

         if(!this.e_3.equals(other.e_3)) {
            return false;
         }

         result = true;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      // The inherited field b caches the hash, with 0 meaning it has not been computed, so a hash
      // that comes out as 0 is computed again on each call.
      int hash = this.b;
      if(hash == 0) {
         hash = 779 + SettingsProto.settings2Descriptor.hashCode();
         // Each field mixes in its number times 37 and then its value times 53. Empty lists are
         // skipped entirely.
         hash = hash * 37 + 1;
         hash = hash * 53 + Float.floatToIntBits(this.score_);
         hash = hash * 37 + 2;
         hash = hash * 53 + this.getLabel().hashCode();
         if(this.primaryValues_.size() > 0) {
            hash = hash * 37 + 3;
            hash = hash * 53 + this.primaryValues_.hashCode();
         }

         if(this.secondaryValues_.size() > 0) {
            hash = hash * 37 + 4;
            hash = hash * 53 + this.secondaryValues_.hashCode();
         }

         hash = 29 * hash + this.e_3.hashCode();
         this.b = hash;
      }

      return hash;
   }

   public static Settings2.Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   public static Settings2.Builder newBuilder(Settings2 prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
   }

   public final Settings2.Builder toBuilder() {
      Settings2.Builder builder;
      // The default instance gets a fresh builder without merging; mergeFrom would return at once
      // for it anyway.
      if(this == DEFAULT_INSTANCE) {
         builder = new Settings2.Builder((byte) 0);
      } else {
         builder = (new Settings2.Builder((byte) 0)).mergeFrom(this);
      }

      return builder;
   }

   public static Settings2 getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static bj<Settings2> parser() {
      return PARSER;
   }

   @Override
   public final bj<Settings2> z() {
      return PARSER;
   }

   @Override
   protected final at.a_2 a(ac.b_2 parent) {
      return new Settings2.Builder(parent, (byte) 0);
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

   @Override
   public final cc a() {
      return this.e_3;
   }

   private Settings2(ac.a_2<?> builder) {
      super(builder);
   }

   Settings2(ac.a_2 builder, byte unused) {
      this(builder);
   }

   /**
    * Called for DEFAULT_INSTANCE and as the first step of the parsing constructor; it starts with
    * an empty label and the initial aj.a lists.
    */
   private Settings2() {
      this.label_ = "";
      this.primaryValues_ = aj.a;
      this.secondaryValues_ = aj.a;
   }

   @Override
   public final at.a_2 A() {
      return this.toBuilder();
   }

   @Override
   public final aw.a_2 C() {
      return this.toBuilder();
   }

   /**
    * In bitField0_, bit 1 and bit 2 record whether the builder owns a private copy of
    * primaryValues_ and secondaryValues_ respectively. That copy is made before the first append.
    */
   public static final class Builder extends ac.a_2 implements SettingsOrBuilder2 {

      private int bitField0_;
      private float score_;
      private Object label_ = "";
      private ak primaryValues_ = aj.a;
      private ak secondaryValues_ = aj.a;

      private Builder() {
         // no nested field builders to set up
         boolean forceBuilders = Settings2.d_4;
      }

      private Builder(ac.b_2 parent) {
         super(parent);
         boolean forceBuilders = Settings2.d_4;
      }

      /**
       * Copies the list into a new aj before the first local write, so a list shared with a built
       * message is never appended to through this builder.
       */
      private void ensurePrimaryValuesIsMutable() {
         if((this.bitField0_ & 1) == 0) {
            this.primaryValues_ = new aj(this.primaryValues_);
            this.bitField0_ |= 1;
         }

      }

      private void ensureSecondaryValuesIsMutable() {
         if((this.bitField0_ & 2) == 0) {
            this.secondaryValues_ = new aj(this.secondaryValues_);
            this.bitField0_ |= 2;
         }

      }

      /**
       * A Settings2 is merged field by field; any other message goes to the superclass merge.
       */
      private Settings2.Builder mergeFromAny(at other) {
         if(other instanceof Settings2) {
            return this.mergeFrom((Settings2)other);
         } else {
            super.a(other);
         }

         return this;
      }

      Builder(byte unused) {
         this();
      }

      Builder(ac.b_2 parent, byte unused) {
         this(parent);
      }

      /**
       * The overrides below forward to a few private helpers, so each operation has a single
       * implementation.
       */
      @Override
      public final com.ralrero.a.a_2.a_3 a(at other) {
         return this.mergeFromAny(other);
      }

      @Override
      public final com.ralrero.a.a_2.a_3 a(com.ralrero.a.h input, com.ralrero.a.r extensionRegistry) throws IOException {
         return this.mergeFromInput(input, extensionRegistry);
      }

      @Override
      public final ac.a_2 a(cc unknownFields) {
         return this.mergeUnknownFieldSet(unknownFields);
      }

      @Override
      public final ac.a_2 a(com.ralrero.a.l.f field, Object value) {
         return this.putFieldValue(field, value);
      }

      @Override
      public final ac.a_2 b(cc unknownFields) {
         return this.withUnknownFields(unknownFields);
      }

      @Override
      public final ac.a_2 b(com.ralrero.a.l.f field, Object value) {
         return this.applyFieldValue(field, value);
      }

      @Override
      public final at.a_2 b(at other) {
         return this.mergeFromAny(other);
      }

      @Override
      public final aw.a_2 b(com.ralrero.a.h input, com.ralrero.a.r extensionRegistry) throws IOException {
         return this.mergeFromInput(input, extensionRegistry);
      }

      @Override
      public final com.ralrero.a.a_2.a_3 c(cc unknownFields) {
         return this.mergeUnknownFieldSet(unknownFields);
      }

      @Override
      public final at.a_2 c(com.ralrero.a.l.f field, Object value) {
         return this.putFieldValue(field, value);
      }

      @Override
      public final com.ralrero.a.b_2.a_2 c(com.ralrero.a.h input, com.ralrero.a.r extensionRegistry) throws IOException {
         return this.mergeFromInput(input, extensionRegistry);
      }

      @Override
      public final at.a_2 d(cc unknownFields) {
         return this.withUnknownFields(unknownFields);
      }

      @Override
      public final at.a_2 d(com.ralrero.a.l.f field, Object value) {
         return this.applyFieldValue(field, value);
      }

      @Override
      public final at h() {
         return this.buildPartial();
      }

      @Override
      public final at i() {
         return this.build();
      }

      @Override
      public final aw j() {
         return this.buildPartial();
      }

      @Override
      public final aw k() {
         return this.build();
      }

      @Override
      public final com.ralrero.a.l.a_2 c() {
         return SettingsProto.settings2Descriptor;
      }

      @Override
      protected final ac.f l_() {
         return SettingsProto.settings2FieldAccessorTable.a(Settings2.class, Settings2.Builder.class);
      }

      @Override
      public final boolean t() {
         return true;
      }

      public final Settings2 build() {
         Settings2 result = this.buildPartial();
         // Because t() returns true on every call, this check never throws, and build gives the
         // same result as buildPartial.
         if(!result.t()) {
            throw c(result);
         } else {
            return result;
         }
      }

      /**
       * Any list the builder copied is passed through e() and its bit is cleared, and then the
       * list object is shared with the result. A later append from this builder copies the list
       * again instead of changing the built message.
       */
      public final Settings2 buildPartial() {
         Settings2 result = new Settings2(this, (byte) 0);
         result.score_ = this.score_;
         result.label_ = this.label_;
         if((this.bitField0_ & 1) != 0) {
            this.primaryValues_ = this.primaryValues_.e();
            this.bitField0_ &= ~1;
         }

         result.primaryValues_ = this.primaryValues_;
         if((this.bitField0_ & 2) != 0) {
            this.secondaryValues_ = this.secondaryValues_.e();
            this.bitField0_ &= ~2;
         }

         result.secondaryValues_ = this.secondaryValues_;
         this.o();
         return result;
      }

      private Settings2.Builder applyFieldValue(com.ralrero.a.l.f field, Object value) {
         return (Settings2.Builder)super.b(field, value);
      }

      private Settings2.Builder putFieldValue(com.ralrero.a.l.f field, Object value) {
         return (Settings2.Builder)super.a(field, value);
      }

      @Override
      public final ac.a_2 f() {
         return (Settings2.Builder)super.f();
      }

      @Override
      public final com.ralrero.a.a_2.a_3 g() {
         return (Settings2.Builder)super.f();
      }

      @Override
      public final aw E() {
         return Settings2.getDefaultInstance();
      }

      @Override
      public final at F() {
         return Settings2.getDefaultInstance();
      }

      @Override
      public final com.ralrero.a.b_2.a_2 l() {
         return (Settings2.Builder)super.f();
      }

      @Override
      public final Object clone() throws CloneNotSupportedException {
         return (Settings2.Builder)super.f();
      }

      private Settings2.Builder mergeFromInput(com.ralrero.a.h input, com.ralrero.a.r extensionRegistry) throws IOException {
         Settings2 parsedMessage = null;
         try {
            // When parsing fails, the message taken from e.a() is still merged in the finally
            // block before the exception from e.b() propagates. Fields read before the error are
            // therefore kept.
            parsedMessage = (Settings2)Settings2.PARSER.a(input, extensionRegistry);
         } catch (af e) {
            parsedMessage = (Settings2)e.a();
            throw e.b();
         } finally {
            if(parsedMessage != null) {
               this.mergeFrom(parsedMessage);
            }

         }

         return this;
      }

      public final Settings2.Builder setScore(float score) {
         this.score_ = score;
         this.r();
         return this;
      }

      public final Settings2.Builder setLabel(String label) {
         // A null label is refused by throw null, which raises a NullPointerException.
         if(label == null) {
            throw null;
         } else {
            this.label_ = label;
            this.r();
            return this;
         }
      }

      /**
       * Scalar fields are copied only when other holds a non-zero score or a non-empty label, and
       * lists are appended rather than replaced. For example, if this builder holds primary values
       * [a] and other holds [b, c], the list is copied and becomes [a, b, c].
       */
      public final Settings2.Builder mergeFrom(Settings2 other) {
         if(other == Settings2.getDefaultInstance()) {
            return this;
         } else {
            if(other.getScore() != 0.0F) {
               this.setScore(other.getScore());
            }

            if(!other.getLabel().isEmpty()) {
               this.label_ = other.label_;
               this.r();
            }

            if(!other.primaryValues_.isEmpty()) {
               if(this.primaryValues_.isEmpty()) {
                  // When this list is empty, the other message's list object is shared rather than
                  // copied, and the ownership bit is cleared so that the next append copies it
                  // first.
                  this.primaryValues_ = other.primaryValues_;
                  this.bitField0_ &= ~1;
               } else {
                  this.ensurePrimaryValuesIsMutable();
                  this.primaryValues_.addAll(other.primaryValues_);
               }

               this.r();
            }

            if(!other.secondaryValues_.isEmpty()) {
               if(this.secondaryValues_.isEmpty()) {
                  this.secondaryValues_ = other.secondaryValues_;
                  this.bitField0_ &= ~2;
               } else {
                  this.ensureSecondaryValuesIsMutable();
                  this.secondaryValues_.addAll(other.secondaryValues_);
               }

               this.r();
            }

            // The other message's unknown fields are merged too.
            this.mergeUnknownFieldSet(other.e_3);
            this.r();
            return this;
         }
      }

      public final Settings2.Builder addSecondaryValue(String value) {
         // Null is refused; a non-null value is appended after copying the list if it is still
         // shared.
         if(value == null) {
            throw null;
         } else {
            this.ensureSecondaryValuesIsMutable();
            this.secondaryValues_.add(value);
            this.r();
            return this;
         }
      }

      private Settings2.Builder withUnknownFields(cc unknownFields) {
         return (Settings2.Builder)super.b(unknownFields);
      }

      private Settings2.Builder mergeUnknownFieldSet(cc unknownFields) {
         return (Settings2.Builder)super.a(unknownFields);
      }
   }
}
