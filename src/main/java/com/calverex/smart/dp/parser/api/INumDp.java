/*
 * A data point with a number value and the unit it is shown in.
 */
package com.calverex.smart.dp.parser.api;

public interface INumDp extends IDpParser<Integer> {
    double getValue();

    String getUnit();
}
