package com.dratara.zshop.config;

/**
 * Request/result codes passed between screens, event types, and the WeChat app id.
 */
public class AppConstants {

    public static final int REQUEST_CODE_101 = 101;
    public static final int REQUEST_CODE_102 = 102;
    public static final int REQUEST_CODE_103 = 103;
    public static final int REQUEST_CODE_104 = 104;
    public static final int REQUEST_CODE_105 = 105;
    public static final int REQUEST_CODE_106 = 106;
    public static final int REQUEST_CODE_107 = 107;
    public static final int REQUEST_CODE_108 = 108;

    /**
     * Event types: KeyValueEvent, DataEvent and MessageEvent in that order.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    /**
     * Placeholder: no WeChat app is registered for this build.
     */
    public static final String WX_APP_ID = "wx0000000000000000";
}
