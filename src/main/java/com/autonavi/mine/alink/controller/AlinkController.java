package com.autonavi.mine.alink.controller;

/**
 * 车机
 */
public class AlinkController {
}
