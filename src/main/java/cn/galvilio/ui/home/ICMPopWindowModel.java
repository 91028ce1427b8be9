package cn.galvilio.ui.home;

import java.io.Serializable;

/**
 * One row of the home pop-up menu: its name, the route it opens and the optional extras passed on.
 */
public class ICMPopWindowModel {
    public String name;
    public String routerPath;
    public String strKeySerializable;
    public Serializable serializable;
    public String strKeyStrValue;
    public String strValue;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRouterPath() {
        return routerPath;
    }

    public void setRouterPath(String routerPath) {
        this.routerPath = routerPath;
    }

    public String getStrKeySerializable() {
        return strKeySerializable;
    }

    public Serializable getSerializable() {
        return serializable;
    }

    public String getStrKeyStrValue() {
        return strKeyStrValue;
    }

    public String getStrValue() {
        return strValue;
    }
}
