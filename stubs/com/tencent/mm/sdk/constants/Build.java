// Stand-in for the WeChat SDK's Build constants.
package com.tencent.mm.sdk.constants;

public final class Build {

    /** The lowest WeChat API level that takes pay requests (the stand-in reports this one). */
    public static final int PAY_SUPPORTED_SDK_INT = 1;

    private Build() {
    }
}
