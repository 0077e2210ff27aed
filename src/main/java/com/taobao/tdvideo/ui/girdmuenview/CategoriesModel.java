package com.taobao.tdvideo.ui.girdmuenview;

import java.io.Serializable;

/**
 * One course category of the grid menu: its id (sent back with queries) and display name.
 */
public class CategoriesModel implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
