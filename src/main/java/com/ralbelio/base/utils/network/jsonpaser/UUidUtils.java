/*
 * Makes random version 4 UUIDs as 36-character strings of hex groups split by hyphens in a
 * 8-4-4-4-12 pattern.
 */
package com.ralbelio.base.utils.network.jsonpaser;

import java.util.UUID;

/**
 * Random UUID strings.
 */
public class UUidUtils {

    private UUidUtils() {
    }

    /**
     * @return a new random UUID string
     */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }
}
