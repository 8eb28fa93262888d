package com.altetro.todaystock.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 类描述：double 精确计算
 */

public class DoubleCalculator {

    /** 精确除法，结果四舍五入保留 scale 位小数 */
    public static double divide(double a, double b, int scale) {
        BigDecimal b1 = new BigDecimal(Double.toString(a));
        BigDecimal b2 = new BigDecimal(Double.toString(b));
        return b1.divide(b2, scale, RoundingMode.HALF_UP).doubleValue();
    }
}
