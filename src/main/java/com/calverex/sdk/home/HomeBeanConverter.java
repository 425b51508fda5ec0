/*
 * Turns the cloud's home records into the home SDK's home beans.
 */
package com.calverex.sdk.home;

import com.calverex.sdk.home.bean.HomeResponseBean;
import com.calverex.smart.home.sdk.bean.HomeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies each cloud home record's id, name, geo name, coordinates, role and admin flag into a new
 * home bean, keeping the input order; an empty list gives an empty list.
 */
public final class HomeBeanConverter {
    private HomeBeanConverter() {
    }

    public static List<HomeBean> toHomeBeans(List<HomeResponseBean> list) {
        List<HomeBean> homes = new ArrayList<>();
        for (HomeResponseBean response : list) {
            HomeBean home = new HomeBean();
            // A record without a gid becomes home id 0 rather than failing when the Long is
            // unboxed.
            home.setHomeId(response.getGid() == null ? 0 : response.getGid());
            home.setName(response.getName());
            home.setGeoName(response.getGeoName());
            home.setLat(response.getLat());
            home.setLon(response.getLon());
            home.setRole(response.getRole());
            home.setAdmin(response.isAdmin());
            homes.add(home);
        }
        return homes;
    }
}
