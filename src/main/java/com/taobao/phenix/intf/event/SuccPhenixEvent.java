/*
 * Carries the outcome of a successful image load: the drawable, plus flags for whether it came
 * from the memory cache, was delivered immediately, or is an intermediate result that may carry
 * its own memory-cache key.
 */
package com.taobao.phenix.intf.event;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.taobao.phenix.intf.PhenixTicket;

public class SuccPhenixEvent extends PhenixEvent {

	BitmapDrawable drawable;
	/**
	 * Defaults to false until a memory-cache hit sets it.
	 */
	boolean fromMCache = false;
	private boolean intermediate = false;
	boolean immediate;
	String memCacheKey4Intermediate;

	public SuccPhenixEvent(PhenixTicket ticket) {
		super(ticket);
	}

	public BitmapDrawable getDrawable() {
		return drawable;
	}

	public void setDrawable(BitmapDrawable value) {
		this.drawable = value;
	}

	public boolean isImmediate() {
		return this.immediate;
	}

	public void setImmediate(boolean value) {
		this.immediate = value;
	}

    public boolean isIntermediate() {
        return intermediate;
    }

    public void setIntermediate(boolean intermediate) {
        this.intermediate = intermediate;
    }

	/**
	 * True only when a key has been set; both null and an empty string count as no key.
	 */
	public boolean isMemCacheIntermediate() {
		return !TextUtils.isEmpty(this.memCacheKey4Intermediate);
	}

	public String getMemCacheKey4Intermediate() {
		return memCacheKey4Intermediate;
	}

	public void setMemCacheKey4Intermediate(String memCacheKey4Intermediate) {
		this.memCacheKey4Intermediate = memCacheKey4Intermediate;
	}

	public boolean isFromMCache() {
		return fromMCache;
	}

	public void setFromMCache(boolean fromMCache) {
		this.fromMCache = fromMCache;
	}


}
