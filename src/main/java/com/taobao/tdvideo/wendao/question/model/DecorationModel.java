/*
 * Empty subclass of DataModel that adds no fields or behaviour of its own.
 */
package com.taobao.tdvideo.wendao.question.model;

import com.taobao.tdvideo.core.model.DataModel;

public class DecorationModel extends DataModel {
}
