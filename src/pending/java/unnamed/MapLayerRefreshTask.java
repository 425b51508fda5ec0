/*
 * Task node built with code 6; execute logs handler.g, passes it to v, then calls A and z().h().
 */
package unnamed;

import com.amap.api.col._3l.ax;

public final class MapLayerRefreshTask extends AbstractTaskNode {

    public MapLayerRefreshTask(ax axVar) {
        super(6, axVar);
    }

    @Override
    public final void execute() {
        this.log(this.handler.g);
        this.handler.v(this.handler.g);
        this.handler.A();
        this.handler.z().h();
    }
}
