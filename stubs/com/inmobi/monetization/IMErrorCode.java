package com.inmobi.monetization;

/**
 * Stand-in for InMobi's request error codes.
 */
public enum IMErrorCode {
    /**
     * NO_FILL is the only code here; InMobi's enum has several.
     */
    NO_FILL
}
