// Stand-in for the host map app's POI search answer parser.
package com.autonavi.server;

public class AosPoiSearchParser {
}
