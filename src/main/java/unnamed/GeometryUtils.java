/*
 * Decides whether two segments between map coordinates meet, treating longitude as x and latitude
 * as y on a flat plane. segmentsIntersect compares the signs returned by crossProduct, then falls
 * back to a bounding-box test for collinear or touching points.
 */
package unnamed;

import com.amap.api.maps.model.LatLng;

public final class GeometryUtils {

    // 向量叉积
    private static double crossProduct(LatLng p1, LatLng p2, LatLng p0) {
        // The sign gives the side of line p1-p2 on which p0 lies, and zero means collinear: with
        // p1=(0,0), p2=(2,0) and p0=(1,1) as (lon,lat) the result is -2, and p0=(1,-1) gives 2.
        return (p1.longitude - p0.longitude) * (p1.latitude - p2.latitude) -
                (p1.longitude - p2.longitude) * (p1.latitude - p0.latitude);
    }

    public static boolean segmentsIntersect(LatLng m, LatLng n, LatLng p, LatLng q) {
        double cp1 = crossProduct(m, n, p);
        double cp2 = crossProduct(m, n, q);
        double cp3 = crossProduct(p, q, m);
        double cp4 = crossProduct(p, q, n);

        // 线段相交的条件
        if (((cp1 > 0 && cp2 < 0) || (cp1 < 0 && cp2 > 0)) &&
                ((cp3 > 0 && cp4 < 0) || (cp3 < 0 && cp4 > 0))) {
            return true;
        }

        // 检查重合部分以及端点情况
        if (cp1 == 0 && isPointOnSegment(m, n, p)) return true;
        if (cp2 == 0 && isPointOnSegment(m, n, q)) return true;
        if (cp3 == 0 && isPointOnSegment(p, q, m)) return true;
        if (cp4 == 0 && isPointOnSegment(p, q, n)) return true;

        return false;
    }

    // 判断点是否在线段上
    private static boolean isPointOnSegment(LatLng m, LatLng n, LatLng p) {
        // Only the bounding box is tested here; callers must already know the point is collinear,
        // as the zero checks above ensure.
        double maxLon = m.longitude - n.longitude > 0 ? m.longitude : n.longitude;
        double minLon = m.longitude - n.longitude < 0 ? m.longitude : n.longitude;
        double maxLat = m.latitude - n.latitude > 0 ? m.latitude : n.latitude;
        double minLat = m.latitude - n.latitude < 0 ? m.latitude : n.latitude;
        if (maxLon >= p.longitude && p.longitude >= minLon &&
                maxLat >= p.latitude && p.latitude >= minLat) {
            return true;
        }
        return false;
    }
}
