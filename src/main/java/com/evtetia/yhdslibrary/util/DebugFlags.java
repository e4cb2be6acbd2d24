/*
 * Holds one shared debug switch, off until some code sets it.
 */
package com.evtetia.yhdslibrary.util;

public class DebugFlags {
    public static boolean enabled = false;
}
