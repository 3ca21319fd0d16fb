// Stand-in for the host map app's plug-in manager: hands a message to the public method of "<package>.Controller" it names.
package com.autonavi.plugin;

import android.app.Application;

import com.autonavi.common.CC;
import com.autonavi.plugin.task.TaskManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class PluginManager {
    private static final Map<String, Object> CONTROLLERS = new HashMap<String, Object>();

    /**
     * A "...SyncDirect" method runs at once and its Map is returned; any other runs on the main
     * thread and its Map goes to the callback. Nothing happens when the plug-in has no Controller.
     */
    public static Map<String, Object> sendMsg(final PluginMsg msg, final MsgCallback callback) {
        final Object controller = controller(msg.mPackageName);
        if (controller == null) {
            return null;
        }
        if (msg.mMethod.endsWith("SyncDirect")) {
            return invoke(controller, msg);
        }
        TaskManager.post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> result = invoke(controller, msg);
                if (callback != null) {
                    callback.callback(result);
                }
            }
        });
        return null;
    }

    public static Application getApplication() {
        return CC.getApplication();
    }

    private static synchronized Object controller(String packageName) {
        if (!CONTROLLERS.containsKey(packageName)) {
            Object controller = null;
            try {
                controller = Class.forName(packageName + ".Controller").newInstance();
            } catch (ClassNotFoundException e) {
                // plug-in without a Controller
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            CONTROLLERS.put(packageName, controller);
        }
        return CONTROLLERS.get(packageName);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> invoke(Object controller, PluginMsg msg) {
        try {
            Method method = controller.getClass().getMethod(msg.mMethod, PluginMsg.class);
            return (Map<String, Object>) method.invoke(controller, msg);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(msg.mPackageName + "." + msg.mMethod, e);
        }
    }
}
