/*
 * Drives the plug-in's Controller only through PluginManager.sendMsg, as the host would. The tests
 * then check the effects: pages on the host's fragment stack, action logs, toasts and login state,
 * link events caused by real loopback sockets, and bytes written to streams. Helpers build
 * messages with a "method" key and at most one argument, send them without a callback and then run
 * the main looper so posted work lands. Link tests collect listener callbacks on a blocking queue
 * with five-second waits, because the sockets answer on other threads.
 */
package com.autonavi.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.autonavi.common.CC;
import com.autonavi.link.HeadUnitPeer;
import com.autonavi.link.utils.ConnectState;
import com.autonavi.link.wrapper.OnALinkConnectedListenerWrapper;
import com.autonavi.link.wrapper.OnAlinkDataRequestListenerWrapper;
import com.autonavi.link.wrapper.OnBtStateChangeListenerWrapper;
import com.autonavi.link.wrapper.OnDiscoverHostListenerWrapper;
import com.autonavi.mine.page.MineFragment;
import com.autonavi.mine.qrcode.QRCodeScanFragment;
import com.autonavi.mine.qrcode.QRLoginConfirmFragment;
import com.autonavi.plugin.MsgCallback;
import com.autonavi.plugin.PluginManager;
import com.autonavi.plugin.PluginMsg;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** Plug-in messages sent to the Controller through PluginManager, as the host sends them. */
@RunWith(RobolectricTestRunner.class)
public class ControllerTest {

    /** J1: each wealth message opens its host page and logs its action code. */
    @Test
    public void wealthMessagesOpenTheirPages() throws Exception {
        // Each message opens its page on the host's fragment stack, so a host activity is built
        // first.
        StartScreen.host();
        // Each row holds the message name, expected intent action, action-log code and required
        // url suffix; an empty suffix passes any url, and a missing url is checked as the string
        // "null" through String.valueOf.
        String[][] cases = {{"openWallet", "plugin.minimap.Wallet", "1", ""}, {"openCoin", "plugin.minimap.ExtendWeb", "2", "goldcoin/index.html"},
                {"openOrder", "plugin.minimap.MyOrder", "3", ""}, {"openVoucher", "plugin.minimap.Coupon", "4", ""},
                {"openLottery", "plugin.minimap.ExtendWeb", "5", "/order/lottery.html"}};
        for (String[] c : cases) {
            send(new PluginMsg("com.autonavi.mine", c[0]));
            Intent intent = CC.getLastFragment().getNodeFragmentArguments().getIntent();
            assertEquals(c[1], intent.getAction());
            assertTrue(String.valueOf(intent.getStringExtra("url")).endsWith(c[3]));
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LogManager");
            // Only the newest LogManager entry is compared, so each row checks the log its own
            // message wrote; for openCoin it must read "14107 2".
            assertEquals("14107 " + c[2], logs.get(logs.size() - 1).msg);
        }
    }

    /** J3: the easy-driving message opens the host's chauffeur page for the uri. */
    @Test
    public void easyDrivingOpensChauffeurPage() throws Exception {
        StartScreen.host();
        PluginMsg msg = new PluginMsg("com.autonavi.mine", "showEasyDrivingSync");
        Uri uri = Uri.parse("amapuri://drive/easydriving?from=car");
        // The uri is passed as an android Uri, and the opened intent must carry that same value as
        // its data.
        msg.put("uri", uri);
        send(msg);
        Intent intent = CC.getLastFragment().getNodeFragmentArguments().getIntent();
        assertEquals("plugin.search.EasyDriving", intent.getAction());
        assertEquals(uri, intent.getData());
    }

    /** J2: the scan page decodes a camera frame with a login code; the confirm logs in and posts it. */
    @Test
    public void qrScanOfLoginCodeConfirmsLogin() throws Exception {
        // The camera permission is granted up front so the scan page runs with it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        StartScreen.host();
        send(new PluginMsg("com.autonavi.mine", "openQRCode"));
        QRCodeScanFragment scan = (QRCodeScanFragment) CC.getLastFragment();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) ((ViewGroup) scan.getView()).getChildAt(0)).getFakeSurfaceHolder();
        // Iterating over a copy keeps the loop valid even if a callback changes the holder's
        // callback list.
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
            // Robolectric never creates the surface itself, so surfaceCreated is called by hand to
            // let the page open its camera.
            callback.surfaceCreated(holder);
        }
        // The camera is read from the manager's private mCamera field by reflection, because the
        // preview callback must fire on the exact instance the page opened.
        Field field = scan.getCameraManager().getClass().getDeclaredField("mCamera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scan.getCameraManager());
        // The frame is built at the camera's preview size, since an NV21 frame's layout depends on
        // width and height.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The encoded text is a qrlogin URL with a qrcode_id, which must lead the scan page to the
        // login confirm page read below.
        shadowOf(camera).invokePreviewCallback(frame("http://127.0.0.1/qrlogin?qrcode_id=pc-1", size.width, size.height));
        // Decoding and page switching run as posted work, so the looper is given a second before
        // the confirm page is read.
        StartScreen.settle(1000);
        QRLoginConfirmFragment confirm = (QRLoginConfirmFragment) CC.getLastFragment();
        confirm.getView().findViewById(R.id.action_confirm_login).performClick();
        // This wait lets the login answer come back before the account, the toast and the return
        // to MineFragment are checked.
        StartScreen.settle(1000);
        assertTrue(CC.getAccount().isLogin());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(CC.getLastFragment() instanceof MineFragment);
    }

    /** J7: discovery finds the loopback head unit, the link opens and the ALink client talks over it. */
    @Test
    public void linkFindsHeadUnitAndRunsSocketClient() throws Exception {
        HeadUnitPeer peer = new HeadUnitPeer();
        Context app = RuntimeEnvironment.getApplication();
        // The head_unit entry is set to the peer's UDP address before init, so discovery probes
        // reach the peer.
        app.getSharedPreferences("link", Context.MODE_PRIVATE).edit().putString("head_unit", "127.0.0.1:" + peer.udp.getLocalPort()).commit();
        final BlockingQueue<Object> events = new LinkedBlockingQueue<Object>();
        send(msg("linkSdkSyncDirect", "init", "context", app));
        send(msg("linkSdkSyncDirect", "startDiscoverHost", "listener", new OnDiscoverHostListenerWrapper() {
            public void onDisconnect() {
                events.add("disconnect");
            }

            public void onDiscoverHost(String host) {
                events.add(host);
            }

            public void onFindDevice(List<String> devices) {
                events.add(devices);
            }
        }));
        // Discovery first reports the device list, here just the loopback address taken from the
        // peer's reply.
        assertEquals(Collections.singletonList("127.0.0.1"), events.poll(5, TimeUnit.SECONDS));
        send(msg("linkSdkSyncDirect", "startLink", "ip", "127.0.0.1"));
        assertEquals(peer.httpHost(), events.poll(5, TimeUnit.SECONDS));
        // accept returns the connection that startLink opened to the link port; the test uses it
        // as the head unit's end for the frames below.
        Socket unit = peer.link.accept();
        send(msg("socketClientProviderSyncDirect", "init", "context", app));
        // The provider must report itself initialised before its listeners are added.
        assertEquals(true, send(msg("isSocketClientProviderInitSyncDirect", null, null, null)).get("isInit"));
        send(msg("socketClientProviderSyncDirect", "addOnALinkConnectedListener", "listener", new OnALinkConnectedListenerWrapper() {
            public void onIsALinkConnected(boolean connected) {
                events.add(connected);
            }
        }));
        send(msg("socketClientProviderSyncDirect", "setOnAlinkDataRequestListener", "listener", new OnAlinkDataRequestListenerWrapper() {
            public void alinkDataRequest(byte[] data) {
                events.add(data);
            }
        }));
        send(msg("socketClientProviderSyncDirect", "doConnect", null, null));
        // doConnect must report the connected state as true through onIsALinkConnected.
        assertEquals(true, events.poll(5, TimeUnit.SECONDS));
        DataOutputStream out = new DataOutputStream(unit.getOutputStream());
        // A frame is a little-endian int length followed by the payload; reverseBytes turns
        // DataOutputStream's big-endian int into that, so length 3 goes out as bytes 3, 0, 0, 0.
        out.writeInt(Integer.reverseBytes(3));
        out.write(new byte[]{1, 2, 3});
        assertArrayEquals(new byte[]{1, 2, 3}, (byte[]) events.poll(5, TimeUnit.SECONDS));
        send(msg("socketClientProviderSyncDirect", "sendAlinkDataReponse", "data", new byte[]{9, 8}));
        DataInputStream in = new DataInputStream(unit.getInputStream());
        // Reading back uses the same conversion: the reply to sendAlinkDataReponse must carry
        // length 2.
        assertEquals(2, Integer.reverseBytes(in.readInt()));
        // Payload {9, 8} read as a big-endian short gives 0x0908, showing that the bytes arrive in
        // order after the length.
        assertEquals(0x0908, in.readShort());
        unit.close();
        // Closing the head unit's end must make the client report false and then the discovery
        // listener report disconnect, in that order.
        assertEquals(false, events.poll(5, TimeUnit.SECONDS));
        assertEquals("disconnect", events.poll(5, TimeUnit.SECONDS));
        send(msg("linkSdkSyncDirect", "release", null, null));
        peer.close();
    }

    /** J7: Bluetooth connect and stop reach the state listener as ConnectState ordinals. */
    @Test
    public void bluetoothStatesReachListener() throws Exception {
        final BlockingQueue<Integer> states = new LinkedBlockingQueue<Integer>();
        send(msg("linkSdkSyncDirect", "init", "context", RuntimeEnvironment.getApplication()));
        send(msg("linkSdkSyncDirect", "setOnBtStateChangeListener", "listener", new OnBtStateChangeListenerWrapper() {
            public void onStateChange(int state) {
                states.add(state);
            }
        }));
        send(msg("linkSdkSyncDirect", "doBtConnect", "address", "00:11:22:33:44:55"));
        // The listener receives ConnectState as an int, so ordinals are compared: connecting must
        // report CONNECTED and stopBt must report DISCONNECT.
        assertEquals(ConnectState.CONNECTED.ordinal(), (int) states.poll(5, TimeUnit.SECONDS));
        send(msg("linkSdkSyncDirect", "stopBt", null, null));
        assertEquals(ConnectState.DISCONNECT.ordinal(), (int) states.poll(5, TimeUnit.SECONDS));
    }

    /** J8: ints and shorts go low byte first; unknown names and writes without a stream do nothing. */
    @Test
    public void littleEndianStreamWritesLowByteFirst() throws Exception {
        // A write before any stream exists must be dropped, and so must "open", which the stream
        // handler does not know; neither reaches out.
        send(msg("littleEndianOutputStreamSyncDirect", "write", "data", new byte[]{7}));
        send(msg("littleEndianOutputStreamSyncDirect", "open", "out", new ByteArrayOutputStream()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        send(msg("littleEndianOutputStreamSyncDirect", "create", "out", out));
        // 0x01020304 must go out as 4, 3, 2, 1 and the short 0x0506 as 6, 5, then the raw byte 7;
        // the write of 8 after close is dropped.
        send(msg("littleEndianOutputStreamSyncDirect", "writeInt", "v", 0x01020304));
        send(msg("littleEndianOutputStreamSyncDirect", "writeShort", "v", (short) 0x0506));
        send(msg("littleEndianOutputStreamSyncDirect", "write", "data", new byte[]{7}));
        send(msg("littleEndianOutputStreamSyncDirect", "close", null, null));
        send(msg("littleEndianOutputStreamSyncDirect", "write", "data", new byte[]{8}));
        assertArrayEquals(new byte[]{4, 3, 2, 1, 6, 5, 7}, out.toByteArray());
    }

    /** J9: GET and POST reach the head unit's HTTP server with the query; a failed request gives null. */
    @Test
    public void httpClientHelperGetsAndPosts() throws Exception {
        HeadUnitPeer peer = new HeadUnitPeer();
        // The query a=1 comes from the queryParams set in http; a GET has an empty body, which
        // leaves the trailing space.
        assertEquals("GET a=1 ", new String(http("get", peer.httpHost(), "/echo", null)));
        assertEquals("POST a=1 body", new String(http("post", peer.httpHost(), "/echo", "body".getBytes())));
        // The peer's 404 for /missing must make the helper return a null result.
        assertNull(http("get", peer.httpHost(), "/missing", null));
        peer.close();
    }

    /**
     * Sends an httpClientHelper message with the fixed query a=1 and a callback that collects
     * results. The callback is expected to be delivered by the main looper, which idle() runs, and
     * the first result's "result" bytes are returned. If no callback has arrived by then, get(0)
     * fails the test.
     */
    private static byte[] http(String method, String host, String url, byte[] buffer) {
        PluginMsg msg = msg("httpClientHelper", method, "host", host);
        msg.put("url", url);
        msg.put("queryParams", Collections.singletonMap("a", "1"));
        msg.put("buffer", buffer);
        final List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
        PluginManager.sendMsg(msg, new MsgCallback() {
            public void callback(Map<String, Object> result) {
                results.add(result);
            }

            public void error(Throwable ex, boolean callbackError) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return (byte[]) results.get(0).get("result");
    }

    /**
     * Builds a message with "method" set; a null key sends only the method, and the method itself
     * may be null, as in the isInit query.
     */
    private static PluginMsg msg(String name, String method, String key, Object value) {
        PluginMsg msg = new PluginMsg("com.autonavi.mine", name);
        msg.put("method", method);
        if (key != null) {
            msg.put(key, value);
        }
        return msg;
    }

    /**
     * Sends synchronously and returns the Controller's result map; 100 ms of looper time lets work
     * posted by the message run before the caller checks.
     */
    private static Map<String, Object> send(PluginMsg msg) throws InterruptedException {
        Map<String, Object> result = PluginManager.sendMsg(msg, null);
        StartScreen.settle(100);
        return result;
    }

    /** An NV21 preview frame showing the text as a QR code in its middle. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The code is 200x200 and is centred: cx and cy shift each pixel so the code's corner sits
        // at ((width - 200) / 2, (height - 200) / 2).
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        // NV21 is a full Y plane followed by interleaved chroma at half that size, so 640x480
        // needs 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // A value of 128 leaves the chroma neutral; the loop below overwrites only the first width
        // * height luma bytes.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int cx = x - (width - 200) / 2;
                int cy = y - (height - 200) / 2;
                boolean dark = cx >= 0 && cy >= 0 && cx < 200 && cy < 200 && code.get(cx, cy);
                // Dark modules become luma 0 and everything else 255, giving the decoder full
                // contrast.
                frame[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }
}
