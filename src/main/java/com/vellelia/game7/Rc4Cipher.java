/*
 * Generates a keystream from a salt-derived key and XORs it over byte arrays. The constructor
 * folds the salt into key bytes and mixes the 256-entry state; each encrypt or decrypt call
 * continues the same keystream, so decrypting needs a new instance built from the same salt, fed
 * the bytes in the same order.
 */
package com.vellelia.game7;

public final class Rc4Cipher {
    private byte[] state = new byte[256];       // 256 entries
    private int streamIndex;                        // i index, [0, 256)
    private int stateIndex;                        // j index, [0, 256)

    public int keyLength = 0;

    /**
     * keyLength is still 0 when this runs, so the key is as long as the salt; an empty salt gives
     * a zero-length key, and the key[0] read in initState throws.
     */
    public Rc4Cipher(String salt) {
        byte[] lengths = toKeyBytes(salt);
        this.initState(lengths);
    }

    private void initState(byte[] key) {
        // clear state
        for (int i = 0; i < 256; i++) {
            state[i] = (byte) i;
        }
        streamIndex = 0;
        stateIndex = 0;

        // initialize the s-box
        for (int i = 0, index1 = 0, index2 = 0; i < 256; i++) {
            // Bytes are signed, so the sum is masked to 0..255: a state byte of 200, stored as
            // -56, plus key 10 gives -46, which masks to 210.
            index2 = (key[index1] + state[i] + index2) & 0xff;
            byte tmp = state[i];
            state[i] = state[index2];
            state[index2] = tmp;

            index1 = (index1 + 1) % key.length;
        }
    }

    private byte[] toKeyBytes(String str) {
        byte[] key;
        if (keyLength == 0)
            key = new byte[str.length()];
        else
            key = new byte[keyLength];

        for (int i = 0; i < key.length; ++i) {
            key[i] = 0;
        }

        int index = 0;
        for (int i = 0; i < str.length(); ++i) {
            key[index] ^= (byte) str.charAt(i);
            index++;
            index %= key.length;
        }
        return key;
    }

    public final void encrypt(byte[] in, byte[] out, int len) {
        for (int i = 0; i < len; i++) {
            // The same XOR as decrypt; in and out may be one array, since each byte is read before
            // it is written.
            out[i + 0] = (byte) (in[i + 0] ^ state[nextKeyByte()]);
        }
    }

    public final void decrypt(byte[] in, byte[] out, int len) {
        for (int i = 0; i < len; i++) {
            out[i + 0] = (byte) (in[i + 0] ^ state[nextKeyByte()]);
        }
    }

    private int nextKeyByte() {
        streamIndex = (streamIndex + 1) & 0xff;
        stateIndex = (stateIndex + state[streamIndex]) & 0xff;
        byte tmp = state[streamIndex];
        state[streamIndex] = state[stateIndex];
        state[stateIndex] = tmp;
        int pos = (state[streamIndex] + state[stateIndex]) & 0xff;
        return pos;
    }
}
