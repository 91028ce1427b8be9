package cn.galvilio.base;

/**
 * One page of the router config file: path, group, destination class, extra flags, priority and
 * type (0 activity, 1 service, 2 provider).
 */
public class ICRouterInfo {
    public String path;
    public String group;
    public String className;
    public int mark;
    public int priority;
    public int type;

    public String getPath() {
        return path;
    }

    public String getGroup() {
        return group;
    }

    public String getClassName() {
        return className;
    }

    public int getMark() {
        return mark;
    }

    public int getPriority() {
        return priority;
    }

    public int getType() {
        return type;
    }
}
