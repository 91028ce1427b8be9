package routing;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;

/**
 * The app's router, over ARouter. The route groups the annotation processor would have indexed
 * are registered here by hand, found by name as ARouter's own loader finds them.
 */
public class RouterCore {

    public static RouterCore instance;
    public static Application application;

    public static RouterCore getInstance() {
        if (instance == null) {
            synchronized (RouterCore.class) {
                if (instance == null) {
                    instance = new RouterCore();
                }
            }
        }
        return instance;
    }

    public static void init(Application application) {
        try {
            // ARouter's own group holds the interceptor service that init looks up.
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A later Application (a new process) binds the router to itself.
        if (RouterCore.application != null) {
            ARouter.getInstance().destroy();
        }
        RouterCore.application = application;
        ARouter.init(application);
        try {
            getInstance().addRouteGroup((IRouteGroup) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Group$$ic_common")
                    .getConstructor().newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean addRouteGroup(IRouteGroup group) {
        return ARouter.getInstance().addRouteGroup(group);
    }

    public Postcard build(String path) {
        return ARouter.getInstance().build(path);
    }
}
