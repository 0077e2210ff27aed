/* Stand-in for the resource locator SDK's page processor (not served by any registry). The URI's
   resource name is looked up in the page table of the app config; the page's activity class
   becomes the intent's component, each page attribute is read from the URI parameter of its name
   (or its default) and put as the extra named by its mapping key, then the page flags are
   applied. Callers pass needIntent=false and still use the intent, so it is always built. */
package com.alibaba.android.resourcelocator.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.common.ILogger;
import com.alibaba.android.resourcelocator.IIntentBuilder;
import com.alibaba.android.resourcelocator.IResourceProcessor;
import com.alibaba.android.resourcelocator.IUriProcessor;
import com.alibaba.android.resourcelocator.datatype.IAppConfig;
import com.alibaba.android.resourcelocator.datatype.IAttributeConfig;
import com.alibaba.android.resourcelocator.datatype.IPageConfig;
import com.alibaba.android.resourcelocator.datatype.LocateResult;

import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class PageResourceProcessor implements IResourceProcessor {
    private static final String TAG = "ResourceLocator";

    private final Context context;

    public PageResourceProcessor(Context context) {
        this.context = context;
    }

    @Override
    public LocateResult processResource(IUriProcessor uriProcessor, IAppConfig appConfig, IIntentBuilder intentBuilder,
                                        boolean needIntent, ILogger logger, Object sourceInfo) {
        String pageName = uriProcessor.getResourceName();
        IPageConfig page = pageName == null ? null : appConfig.getPage(pageName);
        if (page == null || TextUtils.isEmpty(page.getClassName())) {
            log(logger, "No page named: " + pageName);
            return LocateResult.FAIL_RESULT;
        }

        Intent intent = new Intent();
        intent.setClassName(context, page.getClassName());

        List<IAttributeConfig> attributes = page.getAttributeList();
        if (attributes != null) {
            for (IAttributeConfig attribute : attributes) {
                String value = readParameter(uriProcessor, attribute.getName());
                if (TextUtils.isEmpty(value)) {
                    value = attribute.getDefaultValue();
                }
                if (TextUtils.isEmpty(value)) {
                    if (attribute.isRequired()) {
                        log(logger, "Page " + pageName + " misses required parameter: " + attribute.getName());
                        return LocateResult.FAIL_RESULT;
                    }
                    continue;
                }
                intent = keep(intent, intentBuilder.putParameter(intent, attribute.getMapping_key(),
                        attribute.getType(), value));
            }
        }

        String[] fragments = uriProcessor.getFragments();
        if (fragments != null) {
            intent = keep(intent, intentBuilder.setFragmentParameters(intent, fragments));
        }
        if (sourceInfo != null) {
            intent = keep(intent, intentBuilder.setExternalData(intent, sourceInfo));
        }
        intent = keep(intent, intentBuilder.setFlagParameters(intent, page.getFlagList()));

        return new LocateResult(true, intent);
    }

    /** A parameter the URI lacks (or cannot give) reads as null. */
    private static String readParameter(IUriProcessor uriProcessor, String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            return uriProcessor.getParameter(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Intent keep(Intent current, Intent next) {
        return next != null ? next : current;
    }

    private static void log(ILogger logger, String text) {
        if (logger != null) {
            logger.logw(TAG, text);
        }
    }
}
