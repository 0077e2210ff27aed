/*
 * A chat message sent by the anchor. The two-argument constructor tags it TYPE_ANCHOR_SEND_CHAT
 * and stores the text and image URL in a TextModel payload.
 */
package com.taobao.tdvideo.video.model;

public class AnchorCustomerMessage extends CustomerMessage<AnchorCustomerMessage.TextModel> {


    /**
     * Leaves type at 0 and data null. The sender fields are still filled by CustomerMessage's
     * constructor.
     */
    public AnchorCustomerMessage() {}

    /**
     * ConstantsCustomerMsgType.TYPE_ANCHOR_SEND_CHAT
     */
    public AnchorCustomerMessage(String content, String imgUrl) {
        super(ConstantsCustomerMsgType.TYPE_ANCHOR_SEND_CHAT);
        data = new TextModel(content, imgUrl);
    }

    public class TextModel {
        public String content;
        public String imgUrl;

        public TextModel() {}
        public TextModel(String content, String imgUrl) {
            this.content = content;
            this.imgUrl = imgUrl;
        }
    }
}
