/*
 * Checks tenTh2wan: counts under 10000 stay as given, and larger ones become 万 with two decimals.
 */
package com.tencent.reading.car.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void tenThousandsAndMoreBecomeWanTruncated() {
        assertEquals("9999", StringUtil.tenTh2wan("9999"));
        assertEquals("1.23万", StringUtil.tenTh2wan("12345"));
        // 123456 / 10000 = 12.3456 gives 12.34, not 12.35, so the digits are cut, not rounded.
        assertEquals("12.34万", StringUtil.tenTh2wan("123456"));
        assertEquals("583.32万", StringUtil.tenTh2wan("5833210"));
    }
}
