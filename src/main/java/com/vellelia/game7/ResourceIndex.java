/*
 * Declares operations that turn slots, names and float pairs into long keys and back, and store
 * float values under those keys; the encoding is left to implementations.
 */
package com.vellelia.game7;

public interface ResourceIndex
{
    public int getSlotCount(int slot);
    public int indexOfName(String name);
    public long encodeKey(int slot, float count);
    public long encodeKeyFull(int slot, float first, float second, int mode);
    public void clear();
    public void removeKey(long resourceKey);
    public void setValue(long resourceKey, float value);
    public long decodeKey(int index);
    public long decodeKeyFull(int slot, float first, float second, int mode);
    public void setValueAt(long resourceKey, float value);
}
