package com.autonavi.mine.feedback;

/**
 * Receives the name to display. Implementers decide where it is shown.
 */
public interface ISetName {
    /**
     * 设置显示的名称
     *
     * @param name 名称
     */
    void setName(String name);
}
