/*
 * Holds twelve settings values (strings, two longs, an int and a boolean) plus unrecognized fields
 * kept in e_3, and converts them to and from a tagged field stream. Instances arise in two ways.
 * PARSER calls the private stream constructor, which starts from empty defaults and overwrites
 * fields as tags arrive. Alternatively, Builder collects values and buildPartial copies them into
 * a new Settings. Settings has no setters, so the size and hash methods cache their results in
 * inherited fields a and b. Empty strings, zero and false count as absent: they are neither
 * written nor copied by mergeFrom.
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

public final class Settings extends
    ac implements
    SettingsOrBuilder {
  private static final long serialVersionUID = 0L;

  /**
   * Leaves every field at its Java default, with strings as null. buildPartial, the only caller
   * shown, assigns all twelve fields right after this call.
   */
  private Settings(ac.a_2<?> builder) {
    super(builder);
  }

  /**
   * Sets each string field to empty so getters and serializers never meet null, while timestamp,
   * cacheTtl, retryCount and enabled keep 0 and false. DEFAULT_INSTANCE and the stream constructor
   * both start here.
   */
  private Settings() {
    appKey_ = "";
    sdkVersion_ = "";
    bundleId_ = "";
    platform_ = "";
    region_ = "";
    country_ = "";
    token_ = "";
    locale_ = "";
  }

  /**
   * Returns e_3, which the stream constructor fills in its finally block.
   */
  @java.lang.Override
  public final cc a() {
    return this.e_3;
  }

  /**
   * Reads tags in a loop and assigns the matching field. Each case value is the writer's field
   * number times eight plus a kind code: 2 for every string field, 0 for the numeric and boolean
   * ones. For example, 10 = 1*8+2 selects appKey and 72 = 9*8+0 selects retryCount. A field
   * repeated in the input keeps its last value. A field missing from the input keeps the empty or
   * zero default from this().
   */
  private Settings(
      com.ralrero.a.h input,
      com.ralrero.a.r extensionRegistry) throws af {
    this();
    // Rejected before any input is consumed, even though only the unrecognized-tag branch passes
    // the registry on.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    cc.a_2 unknownFields =
        cc.a();
    try {
      boolean done = false;
      while (!done) {
        int tag = input.a();
        // The loop ends when the tag value is 0 or when the inherited a(...) call returns false
        // for an unlisted tag.
        switch (tag) {
          case 0:
            done = true;
            break;
          // Tags not listed below land here and are handed to a(...) together with unknownFields.
          // A false return ends parsing as if the input had finished. Where default sits among the
          // cases does not change which case matches.
          default: {
            if (!a(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 10: {
            String s = input.k();

            appKey_ = s;
            break;
          }
          case 18: {
            String s = input.k();

            sdkVersion_ = s;
            break;
          }
          case 24: {

            timestamp_ = input.e();
            break;
          }
          case 34: {
            String s = input.k();

            bundleId_ = s;
            break;
          }
          case 42: {
            String s = input.k();

            platform_ = s;
            break;
          }
          case 48: {

            enabled_ = input.i();
            break;
          }
          case 58: {
            String s = input.k();

            region_ = s;
            break;
          }
          case 66: {
            String s = input.k();

            country_ = s;
            break;
          }
          case 72: {

            retryCount_ = input.f();
            break;
          }
          case 80: {

            cacheTtl_ = input.e();
            break;
          }
          case 90: {
            String s = input.k();

            token_ = s;
            break;
          }
          case 98: {
            String s = input.k();

            locale_ = s;
            break;
          }
        }
      }
    } catch (af e) {
      throw e.a(this);
    } catch (java.io.IOException e) {
      throw new af(
          e).a(this);
    } finally {
      this.e_3 = unknownFields.a();
      X();
    }
  }

  @java.lang.Override
  protected final ac.f
      j_() {
    return ConfigProto.settingsFieldAccessorTable.a(
            Settings.class, Builder.class);
  }

  /**
   * Holds either a String or a com.ralrero.a.g byte form. The getters below convert between
   * the two and store the result back, so the field can change representation after construction.
   * The other volatile string fields follow the same pattern.
   */
  private volatile Object appKey_;

  /**
   * Takes the fast path when the field is already a String. Otherwise the byte form is turned into
   * a String by e() and stored back, so only the first call after parsing pays for the conversion.
   */
  public final String getAppKey() {
    Object ref = appKey_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.ralrero.a.g bs =
          (com.ralrero.a.g) ref;
      String s = bs.e();
      appKey_ = s;
      return s;
    }
  }

  /**
   * Reverse of getAppKey: a String is turned into byte form by g.a and cached in the field. The
   * serializer and size methods call it to test c() on the result, which decides whether field 1
   * is written.
   */
  private com.ralrero.a.g getAppKeyBytes() {
    Object ref = appKey_;
    if (ref instanceof String) {
      com.ralrero.a.g b =
          com.ralrero.a.g.a((String) ref);
      appKey_ = b;
      return b;
    } else {
      return (com.ralrero.a.g) ref;
    }
  }

  private volatile Object sdkVersion_;

  public final String getSdkVersion() {
    Object ref = sdkVersion_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.ralrero.a.g bs =
          (com.ralrero.a.g) ref;
      String s = bs.e();
      sdkVersion_ = s;
      return s;
    }
  }

  private com.ralrero.a.g getSdkVersionBytes() {
    Object ref = sdkVersion_;
    if (ref instanceof String) {
      com.ralrero.a.g b =
          com.ralrero.a.g.a((String) ref);
      sdkVersion_ = b;
      return b;
    } else {
      return (com.ralrero.a.g) ref;
    }
  }

  /**
   * Field 3, read in case 24 and written by output.a(3, ...) only when non-zero.
   */
  private long timestamp_;

  public final long getTimestamp() {
    return timestamp_;
  }

  private volatile Object bundleId_;

  public final String getBundleId() {
    Object ref = bundleId_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.ralrero.a.g bs =
          (com.ralrero.a.g) ref;
      String s = bs.e();
      bundleId_ = s;
      return s;
    }
  }

  private com.ralrero.a.g getBundleIdBytes() {
    Object ref = bundleId_;
    if (ref instanceof String) {
      com.ralrero.a.g b =
          com.ralrero.a.g.a((String) ref);
      bundleId_ = b;
      return b;
    } else {
      return (com.ralrero.a.g) ref;
    }
  }

  private volatile Object platform_;

  public final String getPlatform() {
    Object ref = platform_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.ralrero.a.g bs =
          (com.ralrero.a.g) ref;
      String s = bs.e();
      platform_ = s;
      return s;
    }
  }

  private com.ralrero.a.g getPlatformBytes() {
    Object ref = platform_;
    if (ref instanceof String) {
      com.ralrero.a.g b =
          com.ralrero.a.g.a((String) ref);
      platform_ = b;
      return b;
    } else {
      return (com.ralrero.a.g) ref;
    }
  }

  /**
   * Field 6. isEnabled is marked deprecated, yet the value still takes part in parsing, writing,
   * equals and hashCode.
   */
  private boolean enabled_;
  @Deprecated
  public final boolean isEnabled() {
    return enabled_;
  }

  private volatile Object region_;

  public final String getRegion() {
    Object ref = region_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.ralrero.a.g bs =
          (com.ralrero.a.g) ref;
      String s = bs.e();
      region_ = s;
      return s;
    }
  }

  private com.ralrero.a.g getRegionBytes() {
    Object ref = region_;
    if (ref instanceof String) {
      com.ralrero.a.g b =
          com.ralrero.a.g.a((String) ref);
      region_ = b;
      return b;
    } else {
      return (com.ralrero.a.g) ref;
    }
  }

  private volatile Object country_;

  public final String getCountry() {
    Object ref = country_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.ralrero.a.g bs =
          (com.ralrero.a.g) ref;
      String s = bs.e();
      country_ = s;
      return s;
    }
  }

  private com.ralrero.a.g getCountryBytes() {
    Object ref = country_;
    if (ref instanceof String) {
      com.ralrero.a.g b =
          com.ralrero.a.g.a((String) ref);
      country_ = b;
      return b;
    } else {
      return (com.ralrero.a.g) ref;
    }
  }

  /**
   * Field 9, parsed in case 72. No range check is applied, so any int that is read or set,
   * negatives included, is stored as is.
   */
  private int retryCount_;

  public final int getRetryCount() {
    return retryCount_;
  }

  /**
   * Field 10, a long parsed in case 80 and written through the same output.a overload as
   * timestamp.
   */
  private long cacheTtl_;

  public final long getCacheTtl() {
    return cacheTtl_;
  }

  private volatile Object token_;

  public final String getToken() {
    Object ref = token_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.ralrero.a.g bs =
          (com.ralrero.a.g) ref;
      String s = bs.e();
      token_ = s;
      return s;
    }
  }

  private com.ralrero.a.g getTokenBytes() {
    Object ref = token_;
    if (ref instanceof String) {
      com.ralrero.a.g b =
          com.ralrero.a.g.a((String) ref);
      token_ = b;
      return b;
    } else {
      return (com.ralrero.a.g) ref;
    }
  }

  private volatile Object locale_;


  /**
   * Field 12 follows the same String-or-bytes caching as getAppKey. Because equals and hashCode
   * call these String getters, comparing or hashing converts byte-form fields to String as a side
   * effect.
   */
  public final String getLocale() {
    Object ref = locale_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.ralrero.a.g bs =
          (com.ralrero.a.g) ref;
      String s = bs.e();
      locale_ = s;
      return s;
    }
  }
  private com.ralrero.a.g getLocaleBytes() {
    Object ref = locale_;
    if (ref instanceof String) {
      com.ralrero.a.g b =
          com.ralrero.a.g.a((String) ref);
      locale_ = b;
      return b;
    } else {
      return (com.ralrero.a.g) ref;
    }
  }

  /**
   * -1 means not yet computed and 1 means initialized; only t() assigns it.
   */
  private byte memoizedIsInitialized = -1;

  /**
   * No field is checked here, so the first call stores 1 and every later call returns true from
   * the cache. Builder.build relies on this result.
   */
  @java.lang.Override
  public final boolean t() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  /**
   * Writes fields in field-number order 1 to 12 and then e_3. It skips any string whose byte form
   * tests c(), any zero number and false. A field holding its default therefore produces no bytes,
   * and parsing such output yields the same defaults from the no-arg constructor. Calling the
   * Bytes getters here leaves the string fields in byte form.
   */
  @java.lang.Override
  public final void a(com.ralrero.a.i output)
      throws java.io.IOException {
    if (!getAppKeyBytes().c()) {
      ac.a(output, 1, appKey_);
    }
    if (!getSdkVersionBytes().c()) {
      ac.a(output, 2, sdkVersion_);
    }
    if (timestamp_ != 0L) {
      output.a(3, timestamp_);
    }
    if (!getBundleIdBytes().c()) {
      ac.a(output, 4, bundleId_);
    }
    if (!getPlatformBytes().c()) {
      ac.a(output, 5, platform_);
    }
    if (enabled_ != false) {
      output.a(6, enabled_);
    }
    if (!getRegionBytes().c()) {
      ac.a(output, 7, region_);
    }
    if (!getCountryBytes().c()) {
      ac.a(output, 8, country_);
    }
    if (retryCount_ != 0) {
      output.b(9, retryCount_);
    }
    if (cacheTtl_ != 0L) {
      output.a(10, cacheTtl_);
    }
    if (!getTokenBytes().c()) {
      ac.a(output, 11, token_);
    }
    if (!getLocaleBytes().c()) {
      ac.a(output, 12, locale_);
    }
    this.e_3.a(output);
  }

  /**
   * Computes the encoded length with the same skip conditions as a(output), in the same order. If
   * one method changes a condition and the other does not, the size reported here no longer
   * matches the bytes written. The result is cached in inherited field a, where -1 means not yet
   * computed. The boolean term h(6) takes no value, since it is only counted when enabled_ is
   * true.
   */
  @java.lang.Override
  public final int u() {
    int size = a;
    if (size != -1) return size;

    size = 0;
    if (!getAppKeyBytes().c()) {
      size += ac.a(1, appKey_);
    }
    if (!getSdkVersionBytes().c()) {
      size += ac.a(2, sdkVersion_);
    }
    if (timestamp_ != 0L) {
      size += com.ralrero.a.i
          .c(3, timestamp_);
    }
    if (!getBundleIdBytes().c()) {
      size += ac.a(4, bundleId_);
    }
    if (!getPlatformBytes().c()) {
      size += ac.a(5, platform_);
    }
    if (enabled_ != false) {
      size += com.ralrero.a.i
          .h(6);
    }
    if (!getRegionBytes().c()) {
      size += ac.a(7, region_);
    }
    if (!getCountryBytes().c()) {
      size += ac.a(8, country_);
    }
    if (retryCount_ != 0) {
      size += com.ralrero.a.i
          .d(9, retryCount_);
    }
    if (cacheTtl_ != 0L) {
      size += com.ralrero.a.i
          .c(10, cacheTtl_);
    }
    if (!getTokenBytes().c()) {
      size += ac.a(11, token_);
    }
    if (!getLocaleBytes().c()) {
      size += ac.a(12, locale_);
    }
    size += this.e_3.u();
    // Caching holds because Settings offers no way to change field values after construction.
    a = size;
    return size;
  }

  /**
   * Strings are compared by content through the getters, so a byte-form field and a String field
   * with the same text still compare equal. Objects that are not Settings go to super.equals, and
   * the unknown fields in e_3 must match as well.
   */
  @java.lang.Override
  public final boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof Settings)) {
      return super.equals(obj);
    }
    Settings other = (Settings) obj;

    if (!getAppKey()
        .equals(other.getAppKey())) {
      return false;
    }
    if (!getSdkVersion()
        .equals(other.getSdkVersion())) {
      return false;
    }
    if (getTimestamp()
        != other.getTimestamp()) {
      return false;
    }
    if (!getBundleId()
        .equals(other.getBundleId())) {
      return false;
    }
    if (!getPlatform()
        .equals(other.getPlatform())) {
      return false;
    }
    if (isEnabled()
        != other.isEnabled()) {
      return false;
    }
    if (!getRegion()
        .equals(other.getRegion())) {
      return false;
    }
    if (!getCountry()
        .equals(other.getCountry())) {
      return false;
    }
    if (getRetryCount()
        != other.getRetryCount()) {
      return false;
    }
    if (getCacheTtl()
        != other.getCacheTtl()) {
      return false;
    }
    if (!getToken()
        .equals(other.getToken())) {
      return false;
    }
    if (!getLocale()
        .equals(other.getLocale())) {
      return false;
    }
    if (!this.e_3.equals(other.e_3)) {
      return false;
    }
    return true;
  }

  /**
   * Cached in inherited field b, with 0 meaning not yet computed, so a hash that truly comes out 0
   * is recomputed on every call. Each field adds its number, then its value: a running hash h
   * becomes 37*h+1, then 53*(37*h+1)+getAppKey().hashCode(), and so on through field 12. e_3 is
   * mixed in last with 29. The fields used are the ones compared in equals, so equal objects hash
   * alike.
   */
  @java.lang.Override
  public final int hashCode() {
    if (b != 0) {
      return b;
    }
    int hash = ConfigProto.settingsDescriptor.hashCode() + 779;
    hash = (37 * hash) + 1;
    hash = (53 * hash) + getAppKey().hashCode();
    hash = (37 * hash) + 2;
    hash = (53 * hash) + getSdkVersion().hashCode();
    hash = (37 * hash) + 3;
    hash = (53 * hash) + ae.a(
        getTimestamp());
    hash = (37 * hash) + 4;
    hash = (53 * hash) + getBundleId().hashCode();
    hash = (37 * hash) + 5;
    hash = (53 * hash) + getPlatform().hashCode();
    hash = (37 * hash) + 6;
    hash = (53 * hash) + ae.a(
        isEnabled());
    hash = (37 * hash) + 7;
    hash = (53 * hash) + getRegion().hashCode();
    hash = (37 * hash) + 8;
    hash = (53 * hash) + getCountry().hashCode();
    hash = (37 * hash) + 9;
    hash = (53 * hash) + getRetryCount();
    hash = (37 * hash) + 10;
    hash = (53 * hash) + ae.a(
        getCacheTtl());
    hash = (37 * hash) + 11;
    hash = (53 * hash) + getToken().hashCode();
    hash = (37 * hash) + 12;
    hash = (53 * hash) + getLocale().hashCode();
    hash = (29 * hash) + this.e_3.hashCode();
    b = hash;
    return hash;
  }

  /**
   * Returns an empty Builder, since toBuilder on DEFAULT_INSTANCE skips the merge.
   */
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  /**
   * Copies only the non-default fields of prototype, per mergeFrom(Settings).
   */
  public static Builder newBuilder(Settings prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  /**
   * The identity check skips merging the default instance, which mergeFrom would ignore anyway.
   * Any other instance has its non-default fields and unknown fields merged into a fresh Builder.
   */
  public final Builder toBuilder() {
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @java.lang.Override
  public final at.a_2 A() {
    return toBuilder();
  }

  @java.lang.Override
  public final aw.a_2 C() {
    return toBuilder();
  }

  @java.lang.Override
  protected final at.a_2 a(
      ac.b_2 parent) {
    Builder builder = new Builder(parent);
    return builder;
  }

  /**
   * Mutable counterpart of Settings holding the same twelve fields. Every setter, and every merge
   * step that changes a field, calls r() afterwards. Its string fields are typed Object because
   * mergeFrom copies the other message's raw value, which may be in byte form.
   */
  public static final class Builder extends
      ac.a_2 implements
      SettingsOrBuilder {

    @java.lang.Override
    protected final ac.f
        l_() {
      return ConfigProto.settingsFieldAccessorTable.a(
              Settings.class, Builder.class);
    }

    private Builder() {
      boolean isStandardNameEnabled = Settings.d_4;

    }

    private Builder(
        ac.b_2 parent) {
      super(parent);
      boolean isStandardNameEnabled = Settings.d_4;
    }

    @java.lang.Override
    public final com.ralrero.a.l.a_2
        c() {
      return ConfigProto.settingsDescriptor;
    }

    @java.lang.Override
    public final aw E() {
      return Settings.getDefaultInstance();
    }

    @java.lang.Override
    public final at F() {
      return Settings.getDefaultInstance();
    }

    /**
     * Builds through buildPartial, then throws whatever c(result) returns if t() reports the
     * result as not initialized.
     */
    public final Settings build() {
      Settings result = buildPartial();
      if (!result.t()) {
        throw c(result);
      }
      return result;
    }

    /**
     * Copies field references, so strings reach the new Settings in whatever form, String or
     * bytes, the builder holds. o() is called after all twelve assignments.
     */
    public final Settings buildPartial() {
      Settings result = new Settings(this);
      result.appKey_ = appKey_;
      result.sdkVersion_ = sdkVersion_;
      result.timestamp_ = timestamp_;
      result.bundleId_ = bundleId_;
      result.platform_ = platform_;
      result.enabled_ = enabled_;
      result.region_ = region_;
      result.country_ = country_;
      result.retryCount_ = retryCount_;
      result.cacheTtl_ = cacheTtl_;
      result.token_ = token_;
      result.locale_ = locale_;
      o();
      return result;
    }

    @java.lang.Override
    public final at h() {
      return buildPartial();
    }

    @java.lang.Override
    public final at i() {
      return build();
    }

    @java.lang.Override
    public final aw j() {
      return buildPartial();
    }

    @java.lang.Override
    public final aw k() {
      return build();
    }

    /**
     * clone and the three overrides below each return super.f() cast to Builder.
     */
    @java.lang.Override
    public final Object clone() throws CloneNotSupportedException {
      return (Builder) super.f();
    }

    @java.lang.Override
    public final ac.a_2 f() {
      return (Builder) super.f();
    }

    @java.lang.Override
    public final com.ralrero.a.a_2.a_3 g() {
      return (Builder) super.f();
    }

    @java.lang.Override
    public final com.ralrero.a.b_2.a_2 l() {
      return (Builder) super.f();
    }

    /**
     * setField and addRepeatedField forward descriptor-based updates to the superclass, and the
     * four public overrides below map onto them.
     */
    private Builder setField(
        com.ralrero.a.l.f field,
        Object value) {
      return (Builder) super.b(field, value);
    }
    private Builder addRepeatedField(
        com.ralrero.a.l.f field,
        Object value) {
      return (Builder) super.a(field, value);
    }

    @java.lang.Override
    public final ac.a_2 a(com.ralrero.a.l.f field, Object value) {
      return addRepeatedField(field, value);
    }

    @java.lang.Override
    public final ac.a_2 b(com.ralrero.a.l.f field, Object value) {
      return setField(field, value);
    }

    @java.lang.Override
    public final at.a_2 c(com.ralrero.a.l.f field, Object value) {
      return addRepeatedField(field, value);
    }

    @java.lang.Override
    public final at.a_2 d(com.ralrero.a.l.f field, Object value) {
      return setField(field, value);
    }

    /**
     * A Settings argument gets the typed field-by-field merge; any other message goes to the
     * generic super.a merge.
     */
    private Builder mergeFrom(at other) {
      if (other instanceof Settings) {
        return mergeFrom((Settings)other);
      } else {
        super.a(other);
        return this;
      }
    }

    @java.lang.Override
    public final com.ralrero.a.a_2.a_3 a(at other) {
      return mergeFrom(other);
    }

    @java.lang.Override
    public final at.a_2 b(at other) {
      return mergeFrom(other);
    }

    /**
     * Copies only values that differ from the default, so merging cannot reset a field. For
     * example, if this builder's retryCount is 3 and other's is 0, the 0 is skipped and 3 remains.
     * Strings are copied as raw references after an emptiness check through the String getter,
     * which may first convert other's field to String. Unknown fields are merged last.
     */
    public final Builder mergeFrom(Settings other) {
      // Identity test against the shared default, whose fields are all empty, zero or false, so
      // merging it would change nothing.
      if (other == Settings.getDefaultInstance()) return this;
      if (!other.getAppKey().isEmpty()) {
        appKey_ = other.appKey_;
        r();
      }
      if (!other.getSdkVersion().isEmpty()) {
        sdkVersion_ = other.sdkVersion_;
        r();
      }
      if (other.getTimestamp() != 0L) {
        setTimestamp(other.getTimestamp());
      }
      if (!other.getBundleId().isEmpty()) {
        bundleId_ = other.bundleId_;
        r();
      }
      if (!other.getPlatform().isEmpty()) {
        platform_ = other.platform_;
        r();
      }
      if (other.isEnabled() != false) {
        setEnabled(other.isEnabled());
      }
      if (!other.getRegion().isEmpty()) {
        region_ = other.region_;
        r();
      }
      if (!other.getCountry().isEmpty()) {
        country_ = other.country_;
        r();
      }
      if (other.getRetryCount() != 0) {
        setRetryCount(other.getRetryCount());
      }
      if (other.getCacheTtl() != 0L) {
        setCacheTtl(other.getCacheTtl());
      }
      if (!other.getToken().isEmpty()) {
        token_ = other.token_;
        r();
      }
      if (!other.getLocale().isEmpty()) {
        locale_ = other.locale_;
        r();
      }
      this.mergeUnknownFields(other.e_3);
      r();
      return this;
    }
    @java.lang.Override
    public final boolean t() {
      return true;
    }
    /**
     * Parses a whole Settings with PARSER, then merges it into this builder's values. If parsing
     * fails, the Settings obtained from e.a() is still merged by the finally block when it is
     * non-null, before the exception from e.b() propagates. As a result, the builder may hold
     * fields read before the error.
     */
    private Builder mergeFrom(
        com.ralrero.a.h input,
        com.ralrero.a.r extensionRegistry)
        throws java.io.IOException {
      Settings parsedMessage = null;
      try {
        parsedMessage = (Settings) Settings.PARSER.a(input, extensionRegistry);
      } catch (af e) {
        parsedMessage = (Settings) e.a();
        throw e.b();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    /**
     * This override and the two after it route stream merges to the private mergeFrom above.
     */
    @java.lang.Override
    public final com.ralrero.a.a_2.a_3 a(
        com.ralrero.a.h input,
        com.ralrero.a.r extensionRegistry) throws IOException {
      return mergeFrom(input, extensionRegistry);
    }

    @java.lang.Override
    public final aw.a_2 b(
        com.ralrero.a.h input,
        com.ralrero.a.r extensionRegistry) throws IOException {
      return mergeFrom(input, extensionRegistry);
    }

    @java.lang.Override
    public final com.ralrero.a.b_2.a_2 c(
        com.ralrero.a.h input,
        com.ralrero.a.r extensionRegistry) throws IOException {
      return mergeFrom(input, extensionRegistry);
    }

    /**
     * Starts empty, so an untouched builder produces values equal to the defaults.
     */
    private Object appKey_ = "";

    /**
     * Null is rejected. The empty string is accepted and equals the default, so it is neither
     * written by a(output) nor copied by mergeFrom.
     */
    public final Builder setAppKey(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      appKey_ = value;
      r();
      return this;
    }
    private Object sdkVersion_ = "";

    public final Builder setSdkVersion(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      sdkVersion_ = value;
      r();
      return this;
    }
    private long timestamp_;

    /**
     * No validation is done: any long, negatives included, is stored, and 0 makes the field count
     * as absent.
     */
    public final Builder setTimestamp(long value) {
      
      timestamp_ = value;
      r();
      return this;
    }

    private Object bundleId_ = "";
    
    public final Builder setBundleId(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      bundleId_ = value;
      r();
      return this;
    }

    private Object platform_ = "";
    
    public final Builder setPlatform(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      platform_ = value;
      r();
      return this;
    }

    private boolean enabled_;
    
    /**
     * Deprecated like isEnabled, but the value is still copied by buildPartial and mergeFrom.
     */
    @Deprecated
    public final Builder setEnabled(boolean value) {
      
      enabled_ = value;
      r();
      return this;
    }

    private Object region_ = "";
    
    public final Builder setRegion(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      region_ = value;
      r();
      return this;
    }

    private Object country_ = "";
    
    public final Builder setCountry(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      country_ = value;
      r();
      return this;
    }

    private int retryCount_;

    public final Builder setRetryCount(int value) {
      
      retryCount_ = value;
      r();
      return this;
    }

    private long cacheTtl_;

    public final Builder setCacheTtl(long value) {
      
      cacheTtl_ = value;
      r();
      return this;
    }

    private Object token_ = "";

    public final Builder setToken(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      token_ = value;
      r();
      return this;
    }
    private Object locale_ = "";

    /**
     * Same null rule as the other string setters; an empty locale is stored and treated as absent.
     */
    public final Builder setLocale(String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      locale_ = value;
      r();
      return this;
    }

    /**
     * mergeUnknownFields goes to super.a and setUnknownFields to super.b; the four public
     * overrides below each pick one of the two.
     */
    private Builder mergeUnknownFields(
        final cc unknownFields) {
      return (Builder) super.a(unknownFields);
    }

    private Builder setUnknownFields(
        final cc unknownFields) {
      return (Builder) super.b(unknownFields);
    }

    @java.lang.Override
    public final ac.a_2 a(cc unknownFields) {
      return mergeUnknownFields(unknownFields);
    }

    @java.lang.Override
    public final ac.a_2 b(cc unknownFields) {
      return setUnknownFields(unknownFields);
    }

    @java.lang.Override
    public final com.ralrero.a.a_2.a_3 c(cc unknownFields) {
      return mergeUnknownFields(unknownFields);
    }

    @java.lang.Override
    public final at.a_2 d(cc unknownFields) {
      return setUnknownFields(unknownFields);
    }


  }

  /**
   * Built once with the no-arg constructor, so every field is empty, zero or false. toBuilder and
   * mergeFrom compare against it by identity, not with equals.
   */
  private static final Settings DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Settings();
  }

  public static Settings getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Each parse call builds a new Settings through the stream constructor, letting any af it throws
   * pass through.
   */
  private static final bj<Settings>
      PARSER = new com.ralrero.a.c() {
    @java.lang.Override
    public final Object a(
        com.ralrero.a.h input,
        com.ralrero.a.r extensionRegistry)
        throws af {
      return new Settings(input, extensionRegistry);
    }
  };

  public static bj<Settings> parser() {
    return PARSER;
  }

  @java.lang.Override
  public final bj<Settings> z() {
    return PARSER;
  }

  /**
   * Both overrides return an empty Builder, like newBuilder().
   */
  @java.lang.Override
  public final at.a_2 B() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  @java.lang.Override
  public final aw.a_2 D() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  /**
   * These overrides return the shared DEFAULT_INSTANCE.
   */
  @java.lang.Override
  public final aw E() {
    return DEFAULT_INSTANCE;
  }

  @java.lang.Override
  public final at F() {
    return DEFAULT_INSTANCE;
  }

}
