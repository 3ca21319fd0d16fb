/*
 * Writes the little-endian length header of ALink frames: writeInt splits the value into two
 * shorts, low half first, and each short writes its low byte first.
 */
package com.autonavi.link.adapter.endian;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes ints and shorts low byte first: writeInt(0x01020304) gives 04 03 02 01.
 */
public class LittleEndianOutputStream extends FilterOutputStream {

    public LittleEndianOutputStream(OutputStream out) {
        super(out);
    }

    /**
     * FilterOutputStream would pass an array on one byte at a time; this hands it over in one
     * call.
     */
    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }

    public void writeInt(int v) throws IOException {
        writeShort(v);
        writeShort(v >>> 16);
    }

    public void writeShort(int v) throws IOException {
        out.write(v);
        out.write(v >>> 8);
    }
}
