// Stand-in for the host map app's message-box message.
package com.autonavi.map.msgbox;

public class AmapMessage {
    public String category;
    public String subTitle;
    public String[] subImgUrl;
}
