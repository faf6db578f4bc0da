/*
 * Holds the intent extra key that CalligraphyFragment uses to attach the entered name.
 */
package com.lannedor.calligraphyname.util;

public class IntentKeys {
    public static String nameExtraKey = "CalligraphyName";
}
