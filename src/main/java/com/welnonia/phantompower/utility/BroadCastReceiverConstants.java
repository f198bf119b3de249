/*
 * Shared codes and keys for messages passed between threads. There are two distinct int codes (1
 * and 2) and four string keys, and each key's value matches its constant name.
 */
package com.welnonia.phantompower.utility;

/**
 * Constatnts used for broadcast messaging between thread
 *
 */
public class BroadCastReceiverConstants
{

    //Progress bar broadcast receiver
    public static final int UPDATE_PROGRESS = 1;
    public static final int RESULT = 2;

    /**
     * Communication key between threads
     */
    public static final String UPDATE_PARAMETER_DETAIL = "UPDATE_PARAMETER_DETAIL";
    public static final String REFRESH_DATA_SERVICE = "REFRESH_DATA_SERVICE";


    /**
     * Data use in communication between threads
     */
    public static final String COMMAND = "COMMAND";
    public static final String DATA = "DATA";
}
