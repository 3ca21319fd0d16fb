// Stand-in for the host map app's city info handed to the weather request.
package com.autonavi.adcode.model;

public class AdCity {
    public int cityAdcode;
}
