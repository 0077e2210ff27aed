/*
 * Serializable holder for a single ArrayList of traces.
 */
package com.cyrarex.kakalib.api.beans;

import java.io.Serializable;
import java.util.ArrayList;

/** 为了序列化使用 */
public class MailTraceWrapper implements Serializable {
	/**
	 * Serializing the wrapper only succeeds if every element of this list is itself serializable.
	 */
	private ArrayList traces;

	public ArrayList getTraces() {
		return traces;
	}

	public void setTraces(ArrayList traces) {
		this.traces = traces;
	}

}
