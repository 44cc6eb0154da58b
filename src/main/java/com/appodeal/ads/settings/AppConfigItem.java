/*
 * Defines the nested item carried in AppConfig's details: a message with a key string, a value
 * string and an int priority, along with its builder. The stream constructor, reached through
 * PARSER, fills the three fields by tag, and the builder's setters and mergeFrom gather values
 * that buildPartial copies into a new item. Each string is held as either a String or bytes, and
 * each getter switches it to the form it returns. Empty strings and a zero priority count as
 * unset: a() and u() skip them, and mergeFrom does not copy them.
 */
package com.appodeal.ads.settings;

import com.ralrero.a.ac;
import com.ralrero.a.af;
import com.ralrero.a.at;
import com.ralrero.a.aw;
import com.ralrero.a.bj;
import com.ralrero.a.cc;

import java.io.IOException;

public final class AppConfigItem extends ac implements AltSettingsOrBuilder {
  private static final long serialVersionUID = 0L;
  /**
   * Like AppConfig.newBuilder, this goes through the default's toBuilder and so returns an empty
   * builder without merging.
   */
  public static AppConfigItemBuilder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  /**
   * AppConfig.mergeDetails uses this to start from an existing item before merging another item
   * onto it.
   */
  public static AppConfigItemBuilder newBuilder(AppConfigItem prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public at.a_2 A() { return toBuilder(); }
  @Override
  public aw.a_2 C() { return toBuilder(); }
  @Override
  protected at.a_2 a(
      ac.b_2 parent) {
    AppConfigItemBuilder builder = new AppConfigItemBuilder(parent);
    return builder;
  }
  public static AppConfigItem getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Called only from buildPartial, which then sets the key, value and priority directly.
   */
  private AppConfigItem(
          ac.a_2<?> builder) {
    super(builder);
  }
  /**
   * Both strings start empty and priority stays 0, matching the values that a() leaves out.
   */
  private AppConfigItem() {
    key_ = "";
    value_ = "";
  }

  // unknown fields kept from parsing
  @Override
  public cc a() {
    return e_3;
  }
  /**
   * Runs the same loop as AppConfig's stream constructor: tags 10 and 18 read strings and tag 24
   * reads an int. The last occurrence of each tag wins, and tag 0 or a declined unknown tag stops
   * reading.
   */
  private AppConfigItem(
      com.ralrero.a.h input,
      com.ralrero.a.r extensionRegistry)
      throws af {
    this();
    // Throwing null raises a NullPointerException for a missing registry before any input is
    // consumed.
    if (extensionRegistry == null) {
      throw null;
    }
    cc.a_2 unknownFields =
        cc.a();
    boolean done = false;
    try {
      while (!done) {
        // Tag 24 is field 3 shifted left three bits with wire type 0, while 10 and 18 are fields 1
        // and 2 with type 2, matching the numbers used when writing.
        int tag = input.a();
        // tags: 10 = key, 18 = value, 24 = priority
        switch (tag) {
          case 0:
            done = true;
            break;
          case 10: {
            java.lang.String s = input.k();

            key_ = s;
            break;
          }
          case 18: {
            java.lang.String s = input.k();

            value_ = s;
            break;
          }
          case 24: {

            priority_ = input.f();
            break;
          }
          default: {
            // Tags not listed above go to the inherited handler with unknownFields, and a false
            // result ends reading.
            if (!a(input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (af e) {
      // The partly filled item travels with the exception, so the builder's stream mergeFrom can
      // still merge it.
      throw e.a(this);
    } catch (IOException e) {
      throw new af(e).a(this);
    } finally {
      // Runs on every exit, so the unknown fields gathered so far are stored in e_3 and X() is
      // called even after a failure.
      this.e_3 = unknownFields.a();
      X();
    }
  }

  @Override
  protected ac.f
      j_() {
    return ConfigProto.appConfigItemAccessors
        .a(AppConfigItem.class, AppConfigItemBuilder.class);
  }

  // holds either a String or its UTF-8 bytes, converted lazily
  private volatile java.lang.Object key_;

  /**
   * Marked deprecated, yet equals, hashCode and the builder's mergeFrom still read it. A
   * bytes-backed key is decoded once and the String is kept for later calls.
   */
  @Deprecated
  public java.lang.String getKey() {
    java.lang.Object ref = key_;
    if (ref instanceof java.lang.String) {
      return (java.lang.String) ref;
    } else {
      com.ralrero.a.g bs =
              (com.ralrero.a.g) ref;
      java.lang.String s = bs.e();
      key_ = s;
      return s;
    }
  }

  /**
   * Caches the encoded form, so key_ holds bytes after every a() or u() call until getKey is next
   * called.
   */
  @Deprecated
  private com.ralrero.a.g
      getKeyBytes() {
    java.lang.Object ref = key_;
    if (ref instanceof java.lang.String) {
      com.ralrero.a.g b =
          com.ralrero.a.g.a(
              (java.lang.String) ref);
      key_ = b;
      return b;
    } else {
      return (com.ralrero.a.g) ref;
    }
  }

  /**
   * Uses the same String-or-bytes storage as key_, with the same switching in both getters below.
   */
  private volatile java.lang.Object value_;
  public java.lang.String getValue() {
    java.lang.Object ref = value_;
    if (ref instanceof java.lang.String) {
      return (java.lang.String) ref;
    } else {
      com.ralrero.a.g bs =
              (com.ralrero.a.g) ref;
      java.lang.String s = bs.e();
      value_ = s;
      return s;
    }
  }
  private com.ralrero.a.g
      getValueBytes() {
    java.lang.Object ref = value_;
    if (ref instanceof java.lang.String) {
      com.ralrero.a.g b =
          com.ralrero.a.g.a(
              (java.lang.String) ref);
      value_ = b;
      return b;
    } else {
      return (com.ralrero.a.g) ref;
    }
  }

  /**
   * Zero doubles as unset: it is neither written nor copied by mergeFrom, so a priority of 0 reads
   * back the same as none.
   */
  private int priority_;
  public int getPriority() {
    return priority_;
  }

  /**
   * Only 1 is ever stored, so t() returns true from the first call on.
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

  /**
   * Writes key, value and priority in field order, skipping strings for which c() holds and a zero
   * priority, then writes the unknown fields kept from parsing.
   */
  @Override
  public void a(com.ralrero.a.i output)
                      throws IOException {
    if (!getKeyBytes().c()) {
      // key_ holds bytes here, because getKeyBytes in the check has just cached them.
      ac.a(output, 1, key_);
    }
    if (!getValueBytes().c()) {
      ac.a(output, 2, value_);
    }
    if (priority_ != 0) {
      // The int field is written with output.b here, while u() sizes it with i.d.
      output.b(3, priority_);
    }
    e_3.a(output);
  }

  // serialized size, memoized in the inherited field a
  @Override
  public int u() {
    // A value other than -1 in the inherited a is returned as the cached size.
    int size = a;
    if (size != -1) return size;
    size = 0;
    if (!getKeyBytes().c()) {
      size += ac.a(1, key_);
    }
    if (!getValueBytes().c()) {
      size += ac.a(2, value_);
    }
    // Uses the same zero check as a(), which keeps u() in step with what is written.
    if (priority_ != 0) {
      size += com.ralrero.a.i
        .d(3, priority_);
    }
    size += e_3.u();
    a = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof AppConfigItem)) {
      return super.equals(obj);
    }
    AppConfigItem other = (AppConfigItem) obj;
    if (!getKey()
        .equals(other.getKey())) return false;
    if (!getValue()
        .equals(other.getValue())) return false;
    if (getPriority()
        != other.getPriority()) return false;
    if (!e_3.equals(other.e_3)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Zero in b means not yet computed, so the hash is cached only when it is non-zero.
    if (b != 0) {
      return b;
    }
    // All three fields are mixed in unconditionally, even at defaults, and priority adds its raw
    // int after the multiply by 53.
    int hash = 41;
    hash = (19 * hash) + ConfigProto.appConfigItemDescriptor.hashCode();
    hash = (37 * hash) + 1;
    hash = (53 * hash) + getKey().hashCode();
    hash = (37 * hash) + 2;
    hash = (53 * hash) + getValue().hashCode();
    hash = (37 * hash) + 3;
    hash = (53 * hash) + getPriority();
    hash = (29 * hash) + e_3.hashCode();
    b = hash;
    return hash;
  }

  /**
   * The shared default gets a fresh empty builder; any other item is copied through mergeFrom.
   */
  public AppConfigItemBuilder toBuilder() {
    return this == DEFAULT_INSTANCE
      ? new AppConfigItemBuilder() : new AppConfigItemBuilder().mergeFrom(this);
  }

  /**
   * E and F return the shared empty item, while B and D build an empty builder.
   */
  @Override
  public aw E() {
    return DEFAULT_INSTANCE;
  }
  @Override
  public at F() {
    return DEFAULT_INSTANCE;
  }
  @Override
  public at.a_2 B() {
    return newBuilder();
  }
  @Override
  public aw.a_2 D() {
    return newBuilder();
  }
  /**
   * Created by the no-argument constructor, so both strings are empty and priority is 0.
   */
  private static final AppConfigItem DEFAULT_INSTANCE
    = new AppConfigItem();

  @Override
  public bj<AppConfigItem> z() {
        return PARSER;
    }
  /**
   * Every parse runs the stream constructor and returns a new item.
   */
  private static final bj<AppConfigItem>
            PARSER = new com.ralrero.a.c() {
        @Override
        public final Object a(
              com.ralrero.a.h input,
            com.ralrero.a.r extensionRegistry)
            throws af {
          return new AppConfigItem(input, extensionRegistry);
        }
  };
  
  public static bj<AppConfigItem> parser() {
    return PARSER;
  }

  /**
   * Builder for AppConfigItem. The string setters reject null by throwing null, and every setter
   * calls r() after a change. buildPartial copies the three fields into a new item, and the
   * overrides further down forward to private merge and field helpers.
   */
  public static final class AppConfigItemBuilder extends ac.a_2 implements AltSettingsOrBuilder {
  /**
   * Starts empty, so a key never set is neither written nor compared differently from "".
   */
  private Object key_ = "";
  @Deprecated
  public AppConfigItemBuilder setKey( java.lang.String value) {
    if (value == null) {
      throw null;
    }
    key_ = value;
    r();
    return this;
  }

  private Object value_ = "";
  public AppConfigItemBuilder setValue( java.lang.String value) {
    if (value == null) {
      throw null;
    }
    value_ = value;
    r();
    return this;
  }

  private int priority_;

    /**
     * Any int is accepted, but 0 is treated as unset when the item is written or merged.
     */
    public AppConfigItemBuilder setPriority(int value) {
      priority_ = value;
      r();
      return this;
    }
    @Override
    protected ac.f
            l_() {
      return ConfigProto.appConfigItemAccessors
              .a(AppConfigItem.class, AppConfigItemBuilder.class);
      }
    @Override
    public com.ralrero.a.l.a_2 c() {
        return ConfigProto.appConfigItemDescriptor;
      }
    private AppConfigItemBuilder addRepeatedField(
              final com.ralrero.a.l.f field,
              final Object value) {
      return (AppConfigItemBuilder) super.a(field, value);
      }
    @Override
    public aw E() {
        return AppConfigItem.getDefaultInstance();
      }
    private AppConfigItemBuilder setField(com.ralrero.a.l.f field, Object value) {
      return (AppConfigItemBuilder) super.b(field, value);
    }

    @Override
    public com.ralrero.a.a_2.a_3 a(at other) {
      return mergeFrom(other);
    }
    @Override
    public at.a_2 b(at other) {
      return mergeFrom(other);
    }
    @Override
    public com.ralrero.a.a_2.a_3 a(
        com.ralrero.a.h input,
        com.ralrero.a.r extensionRegistry) throws IOException {
      return mergeFrom(input, extensionRegistry);
    }
    @Override
    public aw.a_2 b(
        com.ralrero.a.h input,
        com.ralrero.a.r extensionRegistry) throws IOException {
      return mergeFrom(input, extensionRegistry);
    }
    @Override
    public com.ralrero.a.b_2.a_2 c(
        com.ralrero.a.h input,
        com.ralrero.a.r extensionRegistry) throws IOException {
      return mergeFrom(input, extensionRegistry);
    }
    @Override
    public ac.a_2 a(cc unknownFields) {
      return mergeUnknownFields(unknownFields);
    }
    @Override
    public com.ralrero.a.a_2.a_3 c(cc unknownFields) {
      return mergeUnknownFields(unknownFields);
    }
    @Override
    public ac.a_2 b(cc unknownFields) {
      return setUnknownFields(unknownFields);
    }
    @Override
    public at.a_2 d(cc unknownFields) {
      return setUnknownFields(unknownFields);
    }
    @Override
    public ac.a_2 a(com.ralrero.a.l.f field, Object value) {
      return addRepeatedField(field, value);
    }
    @Override
    public at.a_2 c(com.ralrero.a.l.f field, Object value) {
      return addRepeatedField(field, value);
    }
    @Override
    public ac.a_2 b(com.ralrero.a.l.f field, Object value) {
      return setField(field, value);
    }
    @Override
    public at.a_2 d(com.ralrero.a.l.f field, Object value) {
      return setField(field, value);
    }
    @Override
    public at h() {
      return buildPartial();
    }
    @Override
    public at i() {
      return build();
    }
    @Override
    public aw j() {
      return buildPartial();
    }
    @Override
    public aw k() {
      return build();
    }

    /**
     * Items always pass t(), so this returns exactly what buildPartial gives.
     */
    public AppConfigItem build() {
      final AppConfigItem result = buildPartial();
      if (!result.t()) {
        throw c(result);
      }
      return result;
    }
    /**
     * The new item gets the builder's current string objects and priority, then o() is called.
     * Later setters only reassign the builder's own fields, so they leave the returned item alone.
     */
    public AppConfigItem buildPartial() {
    final AppConfigItem result = new AppConfigItem(this);
      result.key_ = key_;
      result.value_ = value_;
      result.priority_ = priority_;
      o();
      return result;
    }
    @Override
    public ac.a_2 f() {
      return (AppConfigItemBuilder) super.f();
    }
    @Override
    public com.ralrero.a.a_2.a_3 g() {
      return (AppConfigItemBuilder) super.f();
    }
    @Override
    public com.ralrero.a.b_2.a_2 l() {
      return (AppConfigItemBuilder) super.f();
    }
    @Override
    public Object clone() throws CloneNotSupportedException {
      return (AppConfigItemBuilder) super.f();
    }
    /**
     * Non-item messages fall back to the inherited generic merge.
     */
    private AppConfigItemBuilder mergeFrom(at other) {
      if (other instanceof AppConfigItem) {
        return mergeFrom((AppConfigItem)other);
      } else {
        super.a(other);
        return this;
      }
    }
    /**
     * On a parse failure, the item attached to the exception is fetched with e.a() and merged in
     * the finally block before what e.b() returns is thrown.
     */
    private AppConfigItemBuilder mergeFrom(
            com.ralrero.a.h input,
        com.ralrero.a.r extensionRegistry)
        throws IOException {
      AppConfigItem parsedMessage = null;
      try {
        parsedMessage = (AppConfigItem) PARSER.a(input, extensionRegistry);
      } catch (af e) {
        parsedMessage = (AppConfigItem) e.a();
        throw e.b();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    @Override
    public at F() {
      return AppConfigItem.getDefaultInstance();
    }
    /**
     * Overwrites only where other holds a non-empty string or a non-zero priority. For example, a
     * builder with key "k" and priority 2, merged with key "", value "v" and priority 0, ends with
     * key "k", value "v" and priority 2.
     */
    public AppConfigItemBuilder mergeFrom(AppConfigItem other) {
      if (other == AppConfigItem.getDefaultInstance()) return this;
      if (!other.getKey().isEmpty()) {
        // getKey in the check has already stored other's key as a String, so that String object is
        // shared.
        key_ = other.key_;
        r();
      }
      if (!other.getValue().isEmpty()) {
        value_ = other.value_;
        r();
      }
      if (other.getPriority() != 0) {
        setPriority(other.getPriority());
      }
      // Unknown fields from other are passed on, and r() is then called once more, even if no
      // field changed.
      mergeUnknownFields(other.e_3);
      r();
      return this;
    }
    private AppConfigItemBuilder(
    ac.b_2 parent) {
      super(parent);
      boolean alwaysUseFieldBuilders = AppConfigItem.d_4;
    }
    private AppConfigItemBuilder() {
      boolean alwaysUseFieldBuilders = AppConfigItem.d_4;
  }

    @Override
    public final boolean t() {
    return true;
  }
    /**
     * Both unknown-field helpers only cast the inherited result back to this builder type, so
     * calls can be chained.
     */
    private AppConfigItemBuilder setUnknownFields(
    final cc unknownFields) {
    return (AppConfigItemBuilder) super.b(unknownFields);
  }
    private AppConfigItemBuilder mergeUnknownFields(
      final cc unknownFields) {
      return (AppConfigItemBuilder) super.a(unknownFields);
    }
  }

}
