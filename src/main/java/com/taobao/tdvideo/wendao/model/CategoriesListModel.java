/*
 * Holds the category list that the grid menu shows. The list stays null until it is set, so
 * readers check for null before iterating.
 */
package com.taobao.tdvideo.wendao.model;

import com.taobao.tdvideo.core.model.DataModel;
import com.taobao.tdvideo.ui.girdmuenview.CategoriesModel;

import java.util.List;

/**
 * Course categories (WENDAO_CATEGORIES) shown in the grid menu.
 */
public class CategoriesListModel extends DataModel {
    private List<CategoriesModel> categories;

    public List<CategoriesModel> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoriesModel> categories) {
        this.categories = categories;
    }
}
