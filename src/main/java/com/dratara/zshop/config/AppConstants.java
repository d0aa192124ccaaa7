package com.dratara.zshop.config;

/**
 * Request/result codes passed between screens, event types, and the WeChat app id.
 */
public class AppConstants {

    public static final int REQUEST_LOGIN_FOR_ME = 101;
    public static final int REQUEST_LOGIN_FOR_CART = 102;
    public static final int RESULT_LOGGED_IN = 103;
    public static final int RESULT_REGISTERED = 104;
    public static final int REQUEST_REGISTER = 105;
    public static final int REQUEST_USER_INFO = 106;
    public static final int REQUEST_CHOOSE_ADDRESS = 107;
    public static final int RESULT_ADDRESS_CHOSEN = 108;

    /**
     * Event types: KeyValueEvent, DataEvent and MessageEvent in that order.
     */
    public static final int TYPE_KEY_VALUE = 1;
    public static final int TYPE_DATA = 2;
    public static final int TYPE_MESSAGE = 3;

    /**
     * Placeholder: no WeChat app is registered for this build.
     */
    public static final String WX_APP_ID = "wx0000000000000000";
}
