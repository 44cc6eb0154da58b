// Stand-in for StartApp's ad request preferences.
package com.startapp.sdk.adsbase.model;

public class AdPreferences {
}
