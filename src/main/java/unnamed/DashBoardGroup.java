/*
 * Pairs a group id with its list of dashboard beans; the list is kept as passed, not copied.
 */
package unnamed;

import com.calverex.smart.dashboard.api.bean.WeatherDetail;

import java.util.List;

public class DashBoardGroup {
    private int groupId;
    private List<WeatherDetail.DashBoardBean2> dashBoards;

    public DashBoardGroup(int id, List<WeatherDetail.DashBoardBean2> dashBoards) {
        this.groupId = id;
        this.dashBoards = dashBoards;
    }
}
