package com.alvedex.wwrc.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Number formatting of the SAP screens.
 */
public class Utilities {
    /** The amount with thousands separators and the given number of decimals, rounded half up. */
    public static String convertToDecimal(double value, int decimals) {
        StringBuilder pattern = new StringBuilder("#,##0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) {
                pattern.append('0');
            }
        }
        return new DecimalFormat(pattern.toString()).format(BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP));
    }
}
