package cn.galvilio.ui;

import cn.galvilio.base.ICRouterInfo;

import java.util.List;

/**
 * The router config file (assets/icm_login_router_config.json): the pages it adds to the router.
 */
public class ICBaseRouterInfo {
    public List<ICRouterInfo> pages;

    public List<ICRouterInfo> getPages() {
        return pages;
    }
}
