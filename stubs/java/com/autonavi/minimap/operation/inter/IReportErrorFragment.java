// Stand-in for the host map app's marker of the pages of the navigation error-report flow.
package com.autonavi.minimap.operation.inter;

public interface IReportErrorFragment {
}
