package com.vellelia.game7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Issue 4: the masked values keep their arithmetic, and hand on their masked form as MenuTop expects it. */
public class MaskedValueTest {

    @Test
    public void maskedIntsAndFloatsKeepTheirArithmetic() {
        GameSettings.MaskedInt m = new GameSettings.MaskedInt(-7);
        assertEquals(-7 ^ GameSettings.intMask, m.getRawValue());
        m.addValue(10);
        assertEquals(4, m.increment());
        assertEquals(3, m.decrement());
        m.orBits(4);
        assertEquals(7, m.getValue());
        assertEquals(5, m.andBits(5));
        m.scaleValue(1.5f);
        m.tripleValue();
        assertEquals(30, m.getValue());
        GameSettings.MaskedInt copy = new GameSettings.MaskedInt();
        copy.copyFrom(m);
        assertTrue(copy.equalsValue(m));
        m.setValue(Integer.MIN_VALUE);
        assertEquals(Integer.MIN_VALUE, m.getValue());

        GameSettings.MaskedFloat f = new GameSettings.MaskedFloat(-0.5f);
        f.addFloat(0.75f);
        f.multiplyFloat(4.0f);
        assertEquals(1.5f, f.addAndGetFloat(0.5f), 0.0f);
        GameSettings.MaskedFloat other = new GameSettings.MaskedFloat();
        other.copyFrom(f);
        assertEquals(1.5f, other.getFloat(), 0.0f);
    }
}
