package navigation;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;

/**
 * Fills a postcard from the route table; throws NoRouteFoundException for an unknown path.
 */
public class Navigator {

    public static void complete(Postcard postcard) {
        LogisticsCenter.completion(postcard);
    }
}
