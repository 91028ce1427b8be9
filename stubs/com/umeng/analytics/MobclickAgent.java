package com.umeng.analytics;

/** Stand-in for UMeng's page analytics (see UMConfigure): page collection is accepted and nothing is sent. */
public class MobclickAgent {

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
