/*
 * Holds two integer offsets: 15 for pressure and 60 for temperature.
 */
package com.alveren.tmps.cons;

public class TpmsCons {

    public static final int PRESSURE_OFFSET = 15;

    public static final int TEMPERATURE_OFFSET = 60;
}
