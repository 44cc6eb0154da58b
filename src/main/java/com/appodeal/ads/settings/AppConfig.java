/*
 * Defines a message class with getters only, holding an on/off flag, an optional nested
 * AppConfigItem and a text label, together with its mutable builder. Input is read field by field
 * in the private stream constructor, which PARSER runs. Builders gather values through setters or
 * mergeFrom, and buildPartial copies them into a new instance. Writing and sizing skip values left
 * at their defaults, so a false flag, an empty label or absent details add nothing to the output.
 * One shared DEFAULT_INSTANCE stands for the empty message.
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

public final class AppConfig extends ac implements AppConfigOrBuilder {
  private static final long serialVersionUID = 0L;
  /**
   * Starts from the empty default, so toBuilder takes its shortcut and hands back a fresh builder
   * without merging anything.
   */
  public static AppConfigBuilder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  /**
   * Only the prototype's non-default values reach the new builder, and its details pass through
   * mergeDetails.
   */
  public static AppConfigBuilder newBuilder(AppConfig prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  /**
   * This override and C return a builder already filled from this instance, unlike B and D further
   * down, which return an empty one.
   */
  @Override
  public at.a_2 A() { return toBuilder(); }
  @Override
  public aw.a_2 C() { return toBuilder(); }
  @Override
  protected at.a_2 a(
      ac.b_2 parent) {
    AppConfigBuilder builder = new AppConfigBuilder(parent);
    return builder;
  }
  public static AppConfig getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Called only from buildPartial, which assigns every field straight after construction.
   */
  private AppConfig(
          ac.a_2<?> builder) {
    super(builder);
  }
  /**
   * The flag stays false and details stay null by Java defaults; only the label needs an explicit
   * empty string so that getLabel never meets null.
   */
  private AppConfig() {
    label_ = "";
  }

  // unknown fields kept from parsing
  @Override
  public cc a() {
    return e_3;
  }
  /**
   * Reads tags until tag 0 appears or the inherited handler declines an unknown tag. A repeated
   * flag or label overwrites the earlier one, while a repeated details field is merged onto the
   * one already read.
   */
  private AppConfig(
      com.ralrero.a.h input,
      com.ralrero.a.r extensionRegistry)
      throws af {
    this();
    // Throwing null raises a NullPointerException, so a missing registry fails before any input is
    // read.
    if (extensionRegistry == null) {
      throw null;
    }
    cc.a_2 unknownFields =
        cc.a();
    boolean done = false;
    try {
      while (!done) {
        // Each tag packs a field number with a wire type: 26 is field 3 shifted left three bits
        // (24) plus type 2, which matches the field number 3 used when writing the label.
        int tag = input.a();
        // tags: 8 = enabled, 18 = details, 26 = label
        switch (tag) {
          // Tag 0 marks the end of input.
          case 0:
            done = true;
            break;
          case 8: {

            enabled_ = input.i();
            break;
          }
          case 18: {
            AppConfigItem.AppConfigItemBuilder subBuilder = null;
            // When details were already read, the new copy is merged onto the old one rather than
            // replacing it, so earlier non-empty item fields survive unless the later copy sets
            // them.
            if (details_ != null) {
              subBuilder = details_.toBuilder();
            }
            details_ = input.a(AppConfigItem.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(details_);
              details_ = subBuilder.buildPartial();
            }

            break;
          }
          case 26: {
            java.lang.String s = input.k();

            label_ = s;
            break;
          }
          default: {
            // Unrecognised tags go to the inherited handler along with unknownFields; a false
            // result ends the loop early.
            if (!a(input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (af e) {
      throw e.a(this);
    } catch (IOException e) {
      throw new af(e).a(this);
    } finally {
      this.e_3 = unknownFields.a();
      X();
    }
  }

  @Override
  protected ac.f
      j_() {
    return ConfigProto.appConfigAccessors
        .a(AppConfig.class, AppConfigBuilder.class);
  }

  private boolean enabled_;
  public boolean getEnabled() {
    return enabled_;
  }

  private AppConfigItem details_;
  /**
   * Presence is tracked by null alone, so details set to an empty item still count as present.
   */
  public boolean hasDetails() {
    return details_ != null;
  }
  /**
   * Never returns null: absent details read as the shared empty AppConfigItem, so only hasDetails
   * can tell the two apart.
   */
  public AppConfigItem getDetails() {
    return details_ == null ? AppConfigItem.getDefaultInstance() : details_;
  }

  // holds either a String or its UTF-8 bytes, converted lazily
  private volatile java.lang.Object label_;
  /**
   * A bytes-backed label is decoded once and the String is stored back, so later calls return it
   * without decoding.
   */
  public java.lang.String getLabel() {
    java.lang.Object ref = label_;
    if (ref instanceof java.lang.String) {
      return (java.lang.String) ref;
    } else {
      com.ralrero.a.g bs =
              (com.ralrero.a.g) ref;
      java.lang.String s = bs.e();
      label_ = s;
      return s;
    }
  }
  /**
   * The reverse switch: a String label is encoded and the bytes are cached in label_. The write
   * and size methods call this, and c() on the result decides whether field 3 is included.
   */
  private com.ralrero.a.g
      getLabelBytes() {
    java.lang.Object ref = label_;
    if (ref instanceof java.lang.String) {
      com.ralrero.a.g b =
          com.ralrero.a.g.a(
              (java.lang.String) ref);
      label_ = b;
      return b;
    } else {
      return (com.ralrero.a.g) ref;
    }
  }

  /**
   * This class only ever stores 1, on the first check, so t() returns true from the first call
   * onwards.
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
   * Writes fields in number order 1, 2, 3 and then the unknown fields, leaving out a false flag,
   * absent details and a label for which c() holds; u() tests the same three conditions.
   */
  @Override
  public void a(com.ralrero.a.i output)
                      throws IOException {
    if (enabled_ != false) {
      output.a(1, enabled_);
    }
    if (details_ != null) {
      output.a(2, getDetails());
    }
    if (!getLabelBytes().c()) {
      // label_ holds bytes at this point, because getLabelBytes in the check just cached them.
      ac.a(output, 3, label_);
    }
    e_3.a(output);
  }

  // serialized size, memoized in the inherited field a
  @Override
  public int u() {
    // Any value other than -1 is taken as an already computed total and returned without
    // recounting.
    int size = a;
    if (size != -1) return size;

    size = 0;
    if (enabled_ != false) {
      size += com.ralrero.a.i
        .h(1);
    }
    if (details_ != null) {
      size += com.ralrero.a.i
        .c(2, getDetails());
    }
    if (!getLabelBytes().c()) {
      size += ac.a(3, label_);
    }
    // Unknown fields kept from parsing add to the size, just as a() writes them.
    size += e_3.u();
    a = size;
    return size;
  }

  /**
   * Compares field by field. hasDetails keeps absent details apart from present empty ones, and
   * labels are compared as decoded Strings, so a bytes-held and a String-held label with the same
   * text are equal. Objects of any other type fall through to the inherited equals.
   */
  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof AppConfig)) {
      return super.equals(obj);
    }
    AppConfig other = (AppConfig) obj;

    if (getEnabled()
        != other.getEnabled()) return false;
    if (hasDetails() != other.hasDetails()) return false;
    if (hasDetails()) {
      if (!getDetails()
          .equals(other.getDetails())) return false;
    }
    if (!getLabel()
        .equals(other.getLabel())) return false;
    if (!e_3.equals(other.e_3)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // b caches the hash, and zero means not yet computed, so a hash that happens to come out as 0
    // is recomputed on every call.
    if (b != 0) {
      return b;
    }
    // Mixes the descriptor with each field number and value using fixed multipliers; the flag and
    // label are always mixed in, even at defaults, while details count only when present.
    int hash = 41;
    hash = (19 * hash) + ConfigProto.appConfigDescriptor.hashCode();
    hash = (37 * hash) + 1;
    hash = (53 * hash) + ae.a(
        getEnabled());
    if (hasDetails()) {
      hash = (37 * hash) + 2;
      hash = (53 * hash) + getDetails().hashCode();
    }
    hash = (37 * hash) + 3;
    hash = (53 * hash) + getLabel().hashCode();
    hash = (29 * hash) + e_3.hashCode();
    b = hash;
    return hash;
  }

  /**
   * The default instance gets an empty builder directly, since merging it would change nothing.
   */
  public AppConfigBuilder toBuilder() {
    return this == DEFAULT_INSTANCE
      ? new AppConfigBuilder() : new AppConfigBuilder().mergeFrom(this);
  }

  /**
   * E and F return the shared empty message, while B and D build a new empty builder.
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
   * Built by the no-argument constructor, so its flag is false, its details null and its label
   * empty.
   */
  private static final AppConfig DEFAULT_INSTANCE
    = new AppConfig();

  @Override
  public bj<AppConfig> z() {
        return PARSER;
    }
  /**
   * Each call runs the stream constructor and so yields a new message.
   */
  private static final bj<AppConfig>
      PARSER = new com.ralrero.a.c() {
        @Override
        public final Object a(
              com.ralrero.a.h input,
            com.ralrero.a.r extensionRegistry)
            throws af {
          return new AppConfig(input, extensionRegistry);
        }
  };
  
  public static bj<AppConfig> parser() {
    return PARSER;
  }

  /**
   * Mutable counterpart of AppConfig. Setters store values and call r(), and buildPartial copies
   * them into a new message. The many one-line overrides all forward to the few private mergeFrom,
   * setField, addRepeatedField and unknown-field helpers below.
   */
  public static final class AppConfigBuilder extends ac.a_2 implements AppConfigOrBuilder {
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

  private AppConfigBuilder() {
    boolean alwaysUseFieldBuilders = AppConfig.d_4;
  }

  private AppConfigBuilder(
      ac.b_2 parent) {
    super(parent);
    boolean alwaysUseFieldBuilders = AppConfig.d_4;
  }

  @Override
  protected ac.f
      l_() {
    return ConfigProto.appConfigAccessors
        .a(AppConfig.class, AppConfigBuilder.class);
  }

  private boolean enabled_;
  public AppConfigBuilder setEnabled(boolean value) {

    enabled_ = value;
    r();
    return this;
  }

  private AppConfigItem details_;
  private bu<
            AppConfigItem, AppConfigItem.AppConfigItemBuilder, AltSettingsOrBuilder> detailsBuilder_;
  /**
   * While detailsBuilder_ is null the item is stored directly, and a null value raises a
   * NullPointerException; otherwise the value is passed to detailsBuilder_.
   */
  public AppConfigBuilder setDetails(AppConfigItem value) {
    if (detailsBuilder_ == null) {
      if (value == null) {
        throw null;
      }
      details_ = value;
      r();
    } else {
      detailsBuilder_.a(value);
    }

    return this;
  }
  /**
   * Combines rather than replaces. With an item already set, the new item's non-empty strings and
   * non-zero priority overwrite it field by field. For example, an existing key "a" with priority
   * 5, merged with key "" and priority 7, gives key "a" and priority 7.
   */
  private AppConfigBuilder mergeDetails(AppConfigItem value) {
    if (detailsBuilder_ == null) {
      if (details_ != null) {
        details_ =
          AppConfigItem.newBuilder(details_).mergeFrom(value).buildPartial();
      } else {
        details_ = value;
      }
      r();
    } else {
      detailsBuilder_.b(value);
    }

    return this;
  }

  /**
   * Starts empty, so a builder that never calls setLabel builds a message whose label is empty and
   * is not written.
   */
  private Object label_ = "";
  public AppConfigBuilder setLabel(
      java.lang.String value) {
    if (value == null) {
    throw null;
  }

    label_ = value;
    r();
    return this;
  }

  /**
   * Always true, because no field here is required.
   */
  @Override
  public final boolean t() {
    return true;
  }

  private AppConfigBuilder setUnknownFields(
      final cc unknownFields) {
    return (AppConfigBuilder) super.b(unknownFields);
  }

  private AppConfigBuilder mergeUnknownFields(
      final cc unknownFields) {
    return (AppConfigBuilder) super.a(unknownFields);
  }

    @Override
    public com.ralrero.a.l.a_2 c() {
      return ConfigProto.appConfigDescriptor;
    }
    @Override
    public aw E() {
      return AppConfig.getDefaultInstance();
    }
    @Override
    public at F() {
      return AppConfig.getDefaultInstance();
    }

  private AppConfigBuilder setField(com.ralrero.a.l.f field, Object value) {
    return (AppConfigBuilder) super.b(field, value);
  }
  private AppConfigBuilder addRepeatedField(
      final com.ralrero.a.l.f field,
      final Object value) {
    return (AppConfigBuilder) super.a(field, value);
  }

  /**
   * result.t() always ends true for AppConfig, so the exception branch is not reached and this
   * returns what buildPartial gives.
   */
  public AppConfig build() {
      final AppConfig result = buildPartial();
      if (!result.t()) {
        throw c(result);
      }
      return result;
    }
    /**
     * Assigns the builder's current flag, details object and label object to a new message, then
     * calls o(). The builder stays usable, and later setters only reassign its own fields, so they
     * leave the returned message alone.
     */
    public AppConfig buildPartial() {
    final AppConfig result = new AppConfig(this);
      result.enabled_ = enabled_;
      if (detailsBuilder_ == null) {
        result.details_ = details_;
      } else {
        result.details_ = detailsBuilder_.c();
      }
      result.label_ = label_;
      o();
      return result;
    }
    @Override
    public ac.a_2 f() {
      return (AppConfigBuilder) super.f();
    }
    @Override
    public com.ralrero.a.a_2.a_3 g() {
      return (AppConfigBuilder) super.f();
    }
    @Override
    public com.ralrero.a.b_2.a_2 l() {
      return (AppConfigBuilder) super.f();
    }
    @Override
    public Object clone() throws CloneNotSupportedException {
      return (AppConfigBuilder) super.f();
    }
    /**
     * Messages of any other type go to the inherited generic merge.
     */
    private AppConfigBuilder mergeFrom(at other) {
      if (other instanceof AppConfig) {
        return mergeFrom((AppConfig)other);
      } else {
        super.a(other);
        return this;
      }
    }
  /**
   * Copies only non-default values from other, so a false flag or empty label never clears a value
   * already in the builder. For example, a builder with enabled true merged with a message whose
   * flag is false stays true. Details go through mergeDetails, and unknown fields through
   * mergeUnknownFields.
   */
  public AppConfigBuilder mergeFrom(AppConfig other) {
      if (other == AppConfig.getDefaultInstance()) return this;
      if (other.getEnabled() != false) {
        setEnabled(other.getEnabled());
      }
      if (other.hasDetails()) {
        mergeDetails(other.getDetails());
      }
      if (!other.getLabel().isEmpty()) {
        // getLabel in the check has already stored other's label as a String, so that String
        // object is what gets shared.
        label_ = other.label_;
        r();
      }
      mergeUnknownFields(other.e_3);
      r();
      return this;
    }
    /**
     * If parsing fails, the message attached to the exception by the stream constructor is fetched
     * with e.a() and still merged in the finally block before what e.b() returns is thrown, so
     * fields read before the error are kept.
     */
    private AppConfigBuilder mergeFrom(
            com.ralrero.a.h input,
        com.ralrero.a.r extensionRegistry)
        throws IOException {
      AppConfig parsedMessage = null;
      try {
        parsedMessage = (AppConfig) PARSER.a(input, extensionRegistry);
      } catch (af e) {
        parsedMessage = (AppConfig) e.a();
        throw e.b();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
  }

}
