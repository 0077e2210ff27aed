/* Stand-in for the TaoLive SDK's protobuf messages (protobuf-nano generated in the SDK, not served
   by any registry), decoded with protobuf-javanano. Field numbers: JoinNotify 1 onlineCount,
   2 addUsers (map user id -> nick), 3 totalCount, 4 pageViewCount; ShareGoodsListMsg 1 goodsList;
   ShareGood 1 itemId, 2 itemName, 3 itemPic, 4 itemPrice, 5 itemUrl, 6 isEdit; EndEditItemMsg
   1 itemId. */
package com.taobao.taolive.sdk.model.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Decodes protobuf-nano bytes into plain public fields: each mergeFrom loop reads tags until tag 0
 * (end of input) and switches on tag = field number << 3 | wire type, so field 2 with
 * length-delimited wire type 2 gives 18. JoinNotify reads each addUsers entry as a nested
 * key/value message inside a pushed limit, keeping "" for a missing half. ShareGoodsListMsg grows
 * goodsList by one array slot per ShareGood it reads. Unknown tags are skipped through
 * WireFormatNano, and a false return from that skip ends the merge early.
 */
public interface TBLiveMessage {

    final class JoinNotify extends MessageNano {
        public long onlineCount;
        public Map<String, String> addUsers;
        public long totalCount;
        public long pageViewCount;

        public static JoinNotify parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new JoinNotify(), data);
        }

        @Override
        public JoinNotify mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        onlineCount = input.readInt64();
                        break;
                    case 18: {
                        if (addUsers == null) {
                            addUsers = new HashMap<String, String>();
                        }
                        int limit = input.pushLimit(input.readRawVarint32());
                        String key = "";
                        String value = "";
                        while (true) {
                            int entryTag = input.readTag();
                            if (entryTag == 0) {
                                break;
                            } else if (entryTag == 10) {
                                key = input.readString();
                            } else if (entryTag == 18) {
                                value = input.readString();
                            } else if (!WireFormatNano.parseUnknownField(input, entryTag)) {
                                break;
                            }
                        }
                        input.popLimit(limit);
                        addUsers.put(key, value);
                        break;
                    }
                    case 24:
                        totalCount = input.readInt64();
                        break;
                    case 32:
                        pageViewCount = input.readInt64();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    final class ShareGood extends MessageNano {
        public String itemId = "";
        public String itemName = "";
        public String itemPic = "";
        public String itemPrice = "";
        public String itemUrl = "";
        public String isEdit = "";

        @Override
        public ShareGood mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        itemId = input.readString();
                        break;
                    case 18:
                        itemName = input.readString();
                        break;
                    case 26:
                        itemPic = input.readString();
                        break;
                    case 34:
                        itemPrice = input.readString();
                        break;
                    case 42:
                        itemUrl = input.readString();
                        break;
                    case 50:
                        isEdit = input.readString();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    final class ShareGoodsListMsg extends MessageNano {
        public ShareGood[] goodsList = new ShareGood[0];

        public static ShareGoodsListMsg parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ShareGoodsListMsg(), data);
        }

        @Override
        public ShareGoodsListMsg mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        ShareGood good = new ShareGood();
                        input.readMessage(good);
                        ShareGood[] grown = new ShareGood[goodsList.length + 1];
                        System.arraycopy(goodsList, 0, grown, 0, goodsList.length);
                        grown[goodsList.length] = good;
                        goodsList = grown;
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    final class EndEditItemMsg extends MessageNano {
        public String itemId = "";

        public static EndEditItemMsg parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new EndEditItemMsg(), data);
        }

        @Override
        public EndEditItemMsg mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        itemId = input.readString();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }
}
