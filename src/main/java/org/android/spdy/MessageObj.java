/*
 * Plain holder of values for one SpdySession message: ids, headers, fin flag, data bytes and
 * length and status code.
 */
package org.android.spdy;

import java.util.Map;

final class MessageObj {
	long uniqueId;
        long streamId;
        SpdySession session;
        Map head;
        boolean fin;
        byte[] data;
        int length;
        Object superviseData;
	SpdyStatusCode statusCode;

        Object userData;
        int streamdata;

	MessageObj(){

	}

	MessageObj(SpdySession session, int streamdata){
	    this.session = session;
	    this.streamdata = streamdata;
	}

	/**
	 * Each two-argument constructor sets the session plus either the int or the Object user value.
	 */
	MessageObj(SpdySession session, Object userdata){
            this.session = session;
            this.userData = userdata;
        }
}
