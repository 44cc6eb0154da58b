/*
 * Declares a sink that takes appended text and keyed entries built from format strings, string
 * triples or name and value arrays, and can select, remove and commit entries. It also carries
 * flags, a locale, a limit, an enabled switch and a method that opens a page.
 */
package com.vellelia.game7;

import java.util.Locale;

public interface TextLogSink
{
    public void openFacebookPage();
    public void setFlag(Boolean value);
    public void setFlagAt(Boolean flag, int index);
    public void setLocale(Locale locale);
    public void appendText(String text);
    public void putFormatted(String key, String format, Object arg);
    public void putFour(String key, String first, String second, String third);
    public void putFormattedArgs(String key, String[] names, Object[] values);
    public void setEnabled(boolean enabled);
    public void setLimit(int limit);
    public void putAt(int x, int y, Object value);
    public void commit();
    public void removeEntry(String key);
    public void selectEntry(String key);
}
