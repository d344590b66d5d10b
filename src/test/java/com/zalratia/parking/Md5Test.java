package com.zalratia.parking;

import static org.junit.Assert.assertEquals;

import com.zalratia.parking.utils.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Md5Test {

    /** The pay password is compared as this digest: 32 lowercase hex digits, high nibble first. */
    @Test
    public void digestIsLowercaseHexOfMd5() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getMessageDigest("abc".getBytes("UTF-8")));
    }
}
