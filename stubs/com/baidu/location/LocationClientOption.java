// Stand-in for the Baidu location SDK: the options a LocationClient locates with. Place names are
// looked up only when isNeedAddress is set; this stand-in always gives bd09ll coordinates.
package com.baidu.location;

public class LocationClientOption {

    boolean isNeedAddress;

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    /**
     * The stand-in's coordinates are already bd09ll, the only type asked for.
     */
    public void setCoorType(String coorType) {
    }
}
