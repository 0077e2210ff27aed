/*
 * Empty abstract serializable base class with no members of its own.
 */
package com.taobao.tdvideo.core.model;

public abstract class DataModel implements Model {

}
