/*
 * Describes one page attribute parsed from JSON: its name, an optional mapping key, whether it is
 * required, a default value and a typed value converter. bindData fills these fields and asks the
 * datatype factory service for an attribute type bound to the "type" string. A null object makes
 * the attribute fail, and JSONDatatypeHelper then drops it.
 */
package com.alibaba.android.resourcelocator.datatype.impl;

import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.resourcelocator.IDatatypeFactory;
import com.alibaba.android.resourcelocator.datatype.IAttributeConfig;
import com.alibaba.android.resourcelocator.datatype.IAttributeType;

import org.json.JSONObject;

public class AttributeConfig implements IAttributeConfig<JSONObject> {
    private String name;
    private String mapping_key;
    private IAttributeType type;
    private boolean required;
    private String defaultValue;

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getMapping_key() {
        // Falls back to the name when no mapping key was given, so PageConfig's reverse map keys
        // such attributes by their name.
        return mapping_key != null ? mapping_key : name;
    }

    public void setMapping_key(String mapping_key) {
        this.mapping_key = mapping_key;
    }

    @Override
    public IAttributeType getType() {
        return type;
    }

    @Override
    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    @Override
    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public boolean bindData(JSONObject data) {
        if (data == null) {
            return false;
        }
        // optString gives "" for missing keys, so name and default are never null after a
        // successful bind. A missing mapping key stays null. required defaults to false.
        name = data.optString("name");
        mapping_key = data.optString("mapping-key", null);

        // Each bind gets a fresh type. A missing "type" key arrives as an empty string, which
        // AttributeType treats as string. If binding fails, the method returns before required and
        // default are read.
        type = ((IDatatypeFactory) ServiceProxyFactory.getProxy("proxy_resource_locator").getService("temp_service_rl_datatype_factory")).createAttributeType();
        if (!type.bindData(data.optString("type"))) {
            return false;
        }

        required = data.optBoolean("required");
        defaultValue = data.optString("default");

        return true;
    }
}
