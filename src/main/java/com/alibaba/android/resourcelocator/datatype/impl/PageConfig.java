/*
 * Describes one page parsed from JSON: its name, alias, class name, the attributes it accepts, and
 * a list of flag strings. bindData resets all collections, reads the scalar fields, and builds
 * attributes through the datatype factory service and JSONDatatypeHelper. The attributes are
 * indexed by name and by mapping key, and getAttributeList keeps their JSON order.
 */
package com.alibaba.android.resourcelocator.datatype.impl;

import android.text.TextUtils;

import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.resourcelocator.IDatatypeFactory;
import com.alibaba.android.resourcelocator.datatype.IAttributeConfig;
import com.alibaba.android.resourcelocator.datatype.IPageConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageConfig implements IPageConfig<JSONObject> {

    private String name;
    private String alias;
    private String className;
    /**
     * Maps attribute name to config. Only bindData fills it, and it is null before the first bind.
     */
    HashMap<String, IAttributeConfig> attributeMap;
    /**
     * Maps mapping key to attribute name, so an incoming key can be turned back into the declared
     * name.
     */
    HashMap<String, String> attributeReverseMap;
    ArrayList<IAttributeConfig> attributeList;
    ArrayList<String> flagList;

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public boolean hasAlias() {
        // optString gives an empty string for a missing alias, so this emptiness check is what
        // marks a page as having no alias.
        return !TextUtils.isEmpty(alias);
    }

    @Override
    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public IAttributeConfig getAttribute(String name) {
        return name != null ? attributeMap.get(name) : null;
    }

    public String getAttributeName(String mappingKey) {
        return mappingKey != null ? attributeReverseMap.get(mappingKey) : null;
    }

    @Override
    public ArrayList<IAttributeConfig> getAttributeList() {
        return attributeList;
    }

    public void setAttributeList(ArrayList<IAttributeConfig> attributeList) {
        this.attributeList = attributeList;
    }

    @Override
    public ArrayList<String> getFlagList() {
        return flagList;
    }

    public void setFlagList(ArrayList<String> flagList) {
        this.flagList = flagList;
    }

    @Override
    public boolean bindData(JSONObject data) {
        // The collections are recreated before the null check, so even a failed bind leaves empty
        // lists instead of stale ones.
        attributeMap = new HashMap<>();
        attributeReverseMap = new HashMap<>();
        attributeList = new ArrayList<>();
        flagList = new ArrayList<>();

        if (data == null) {
            return false;
        }

        // Missing keys become empty strings. An entry without "class" is therefore indexed under
        // the empty class name by AppConfig.
        name = data.optString("name");
        alias = data.optString("alias");
        className = data.optString("class");

        JSONArray array = data.optJSONArray("attribute");
        IAttributeConfig tmpType = ((IDatatypeFactory)ServiceProxyFactory.getProxy("proxy_resource_locator").getService("temp_service_rl_datatype_factory")).createAttributeConfig();

        // A missing "attribute" array gives a null list and no attributes. Attributes that failed
        // to bind are already dropped.
        List<IAttributeConfig> attrList = new JSONDatatypeHelper<IAttributeConfig>().createArray(tmpType.getClass(), array);
        if (attrList != null && attrList.size() > 0) {
            for (IAttributeConfig attrItem : attrList) {
                attributeMap.put(attrItem.getName(), attrItem);
                // For example, {name: "id", mapping-key: "item_id"} maps "item_id" to "id", and
                // without a mapping key "id" maps to "id". With a duplicate name, the map keeps
                // the later entry while the list keeps both.
                attributeReverseMap.put(attrItem.getMapping_key(), attrItem.getName());
                attributeList.add(attrItem);
            }
        }

        array = data.optJSONArray("flag");
        if (array != null) {
            for (int i = 0; i < array.length(); ++i) {
                String itemFlag = array.optString(i);
                // Empty flag entries are skipped, so flagList holds only non-empty strings.
                if (!TextUtils.isEmpty(itemFlag)) {
                    flagList.add(itemFlag);
                }
            }
        }

        return true;
    }
}
