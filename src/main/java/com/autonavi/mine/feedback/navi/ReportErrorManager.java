/*
 * Declares an empty class with no fields or methods.
 */
package com.autonavi.mine.feedback.navi;

public class ReportErrorManager {
}
