/*
 * Plain data holder for an event aimed at a Weex page, with getters, setters and a toString for
 * logging. It has no checks, so any field may be null, or 0 and false for the primitives.
 */
package com.taobao.tdvideo.core.external.model;

/**
 * 发给 Weex 页面的事件：目标页面（Weex 实例 id）、事件名、类型，以及是否由页面自己拦截处理。
 */
public class WeexEvent {

    private String target;

    private String name;

    private int type;

    private boolean hook;

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isHook() {
        return hook;
    }

    public void setHook(boolean hook) {
        this.hook = hook;
    }

    @Override
    public String toString() {
        // Target and name print in quotes; a null field shows as 'null'.
        return "WeexEvent{target='" + target + "', name='" + name + "', type=" + type + ", hook=" + hook + "}";
    }
}
