/*
 * Declares an empty class with no members and no behavior.
 */
package com.autonavi.mine.feedback;

public class ErrorReportStarter
{
}
