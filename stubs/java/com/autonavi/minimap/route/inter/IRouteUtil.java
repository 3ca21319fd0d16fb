// Stand-in for the host map app's route helper service.
package com.autonavi.minimap.route.inter;

public interface IRouteUtil {
}
