// Stand-in for the scale SDK's constants holder (com.dornenex.ppbase): the calculation and accuracy types the app names.
package com.dornenex.ppbase;

public class PPScaleDefine {
    /** How the scale measures impedance; the app always says alternating current. */
    public enum PPDeviceCalcuteType { PPDeviceCalcuteTypeAlternate }

    /** The weighing step of a scale; type is the id the unit conversion takes. */
    public enum PPDeviceAccuracyType {
        PPDeviceAccuracyTypePoint005(2, 0.05);

        private final int type;
        final double stepKg;

        PPDeviceAccuracyType(int type, double stepKg) {
            this.type = type;
            this.stepKg = stepKg;
        }

        public int getType() { return type; }

        /** The step in kg of the given type id, or 0 when the id is unknown. */
        public static double stepOf(int type) {
            for (PPDeviceAccuracyType t : values()) {
                if (t.type == type) return t.stepKg;
            }
            return 0;
        }
    }
}
