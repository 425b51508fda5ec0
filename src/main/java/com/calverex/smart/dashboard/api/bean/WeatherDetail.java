/*
 * The dashboard's weather detail. Only its dashboard entry type is used, to group the entries
 * that a dashboard shows (DashBoardGroup).
 */
package com.calverex.smart.dashboard.api.bean;

public class WeatherDetail {
    /** One entry of the dashboard. */
    public static class DashBoardBean2 {
    }
}
