/*
 * Declares an empty public class with no fields or methods.
 */
package com.autonavi.mine.feedback;

public class ReportController {
}
