/*
 * Reads a platform type number from a properties file and keeps it in a static field. getPlatform
 * runs the load and then returns the kept value, which callers compare with the PLATFORM_
 * constants.
 */
package com.android.utils.utils;

import java.io.FileInputStream;
import java.util.Properties;

public class PlatformUtils {

    /**
     * T2车机版
     */
    public static final int PLATFORM_T2_CARKIT = 0;

    /**
     * T2后视镜版
     */
    public static final int PLATFORM_T2_REAR_MIRROR = 1;

    /**
     * 高通车机版
     */
    public static final int PLATFORM_QUALCOMM_CARKIT = 2;

    /**
     * T3版本
     */
    public static final int PLATFORM_T3_CARKIT = 3;

    /**
     * -1 means not yet loaded. A failed read or a missing key leaves it at -1, so the next
     * getPlatform call reads the file again.
     */
    private static int mPlatform = -1;

    private static final void ensureLoadProperties() {
        if (mPlatform < 0) {
            final Properties properties = new Properties();
            // The relative path resolves against the process working directory. The stream is
            // closed after each read.
            try (FileInputStream in = new FileInputStream("config/app/UartConfig.ini")) {
                properties.load(in);
                if (properties.containsKey("key_product_type")) {
                    mPlatform = Integer.parseInt(properties
                            .getProperty("key_product_type"));
                }
            } catch (final Exception e) {
                // A missing file, a read error and a non-numeric value all end here; the stack
                // trace is printed and the field keeps its old value.
                e.printStackTrace();
            }
        }
    }

    public static final int getPlatform() {
        ensureLoadProperties();
        return mPlatform;
    }
}
