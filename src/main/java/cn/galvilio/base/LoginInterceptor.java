/*
 * Routing interceptor that checks each navigation's extras for a needLogin flag. When the flag is
 * set, it opens the login page and interrupts the original route; otherwise it passes the postcard
 * on unchanged.
 */
package cn.galvilio.base;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

import router.RouterManager;

@Interceptor(name = "登录拦截器拦截器", priority = 10)
public class LoginInterceptor implements IInterceptor {
    @Override
    public void init(Context context) {

    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        String dest = postcard.getName();
        String tag = (String) postcard.getTag();
        // Bundle.getBoolean returns false for an absent key, so routes without this extra go
        // through.
        boolean needLogin = postcard.getExtras().getBoolean("needLogin");
        if (needLogin) {
            RouterManager.getInstance().navigate("/ic_login/page/login");
            // Exactly one callback is invoked on each path, which either ends the route or lets it
            // continue.
            callback.onInterrupt(null);
        } else {
            callback.onContinue(postcard);
        }
    }
}
