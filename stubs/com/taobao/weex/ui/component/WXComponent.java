/* Stand-in for the Weex renderer SDK (com.taobao.weex, not served by any registry): one element of
 * a rendered page backed by a native host view. createView builds the host view through
 * initComponentHostView; updateProperties sends each attribute first to setProperty and, when that
 * does not take it, to the method marked @WXComponentProp with the attribute's name. */
package com.taobao.weex.ui.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.taobao.weex.ComponentObserver;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXReflectionUtils;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private final WXDomObject mDomObj;
    private final WXVContainer mParent;
    private T mHost;
    private float mLayoutWidth;
    private float mLayoutHeight;

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        mInstance = instance;
        mDomObj = dom;
        mParent = parent;
        ComponentObserver observer = instance != null ? instance.getComponentObserver() : null;
        if (observer != null) {
            observer.onCreate(this);
        }
    }

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        this(instance, dom, parent);
    }

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, int type) {
        this(instance, dom, parent);
    }

    protected T initComponentHostView(@NonNull Context context) {
        return null;
    }

    public void createView() {
        if (mHost == null && mInstance != null) {
            mHost = initComponentHostView(mInstance.getContext());
            ComponentObserver observer = mInstance.getComponentObserver();
            if (observer != null && mHost != null) {
                observer.onViewCreated(this, mHost);
            }
        }
    }

    public T getHostView() {
        return mHost;
    }

    public WXDomObject getDomObject() {
        return mDomObj;
    }

    public String getRef() {
        return mDomObj != null ? mDomObj.getRef() : null;
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public WXVContainer getParent() {
        return mParent;
    }

    public void setLayoutSize(float width, float height) {
        mLayoutWidth = width;
        mLayoutHeight = height;
    }

    public float getLayoutWidth() {
        return mLayoutWidth;
    }

    public float getLayoutHeight() {
        return mLayoutHeight;
    }

    public void updateAttrs(WXComponent component) {
        if (component != null && component.getDomObject() != null) {
            updateProperties(component.getDomObject().getAttrs());
        }
    }

    public void updateProperties(Map<String, Object> props) {
        if (props == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : props.entrySet()) {
            if (!setProperty(entry.getKey(), entry.getValue())) {
                invokePropSetter(entry.getKey(), entry.getValue());
            }
        }
    }

    /** Common properties are handled here; none are, so every key goes on to its prop setter. */
    protected boolean setProperty(String key, Object param) {
        // Weex's own setProperty handles common keys such as disabled, opacity and backgroundColor
        // and returns true for them, but this stub always returns false, so those keys also reach
        // a component's own @WXComponentProp setter.
        return false;
    }

    private void invokePropSetter(String key, Object value) {
        for (Class<?> c = getClass(); c != null && c != WXComponent.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                WXComponentProp prop = m.getAnnotation(WXComponentProp.class);
                if (prop != null && prop.name().equals(key) && m.getParameterTypes().length == 1) {
                    try {
                        m.setAccessible(true);
                        m.invoke(this, WXReflectionUtils.parseArgument(m.getGenericParameterTypes()[0], value));
                    } catch (Exception e) {
                        WXLogUtils.e("WXComponent", "prop " + key + ": " + e);
                    }
                    return;
                }
            }
        }
    }

    public void destroy() {
        ComponentObserver observer = mInstance != null ? mInstance.getComponentObserver() : null;
        if (observer != null) {
            observer.onPreDestory(this);
        }
        mHost = null;
    }
}
