package com.quatatix.vivask.base.utils;

import android.util.Base64;
import android.webkit.WebSettings;

import com.cyronor.libs.util.UiHelper;
import com.quatatix.vivacn.common.utils.ReflectionUtil;
import com.quatatix.vivacn.logger.SigmobLogger;

public class WebSettingsHelper {

    public static void applySettings(String tag, WebSettings s) {
        invokeSetting(tag, s, "c2V0SmF2YVNjcmlwdEVuYWJsZWQ=");
        invokeSetting(tag, s, "c2V0QWxsb3dGaWxlQWNjZXNz");
    }

    // Decodes the setter name and calls it reflectively with true; failures are only logged.
    public static void invokeSetting(String tag, WebSettings s, String base64Method) {
        try {
            String methodName = new String(Base64.decode(base64Method, Base64.NO_WRAP));
            ReflectionUtil.MethodBuilder builder = new ReflectionUtil.MethodBuilder(s, methodName);
            builder.addParam(boolean.class, Boolean.TRUE);
            builder.execute();
        } catch (Exception e) {
            SigmobLogger.e(tag, UiHelper.appendErrorMessage(e, new StringBuilder("executeJsMethod: error = ")));
        }
    }
}
