// Stand-in for the host map app's drive settings service.
package com.autonavi.minimap.drive.inter;

public interface IDriveUtil {
    String getCarPlateNumber();

    boolean isAvoidLimitedPath();

    boolean isTruckAvoidLimitedPath();

    int getTruckHeight();

    int getTruckLoad();
}
