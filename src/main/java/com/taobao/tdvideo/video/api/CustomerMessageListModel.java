package com.taobao.tdvideo.video.api;

import com.taobao.tdvideo.core.model.DataModel;
import com.taobao.tdvideo.video.model.CommonCustomerMessage;

import java.util.List;

/**
 * One page of the custom message list (CustomerMessageListParam). Each item holds the message's
 * creation time, which is the next page's cursor, and the message itself ("ret" of its content).
 */
public class CustomerMessageListModel extends DataModel {
    private List<ModelBean> model;

    public List<ModelBean> getModel() {
        return model;
    }

    public void setModel(List<ModelBean> model) {
        this.model = model;
    }

    public static class ModelBean extends DataModel {
        private String createTime;
        private RetBean content;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public RetBean getContent() {
            return content;
        }

        public void setContent(RetBean content) {
            this.content = content;
        }
    }

    /**
     * The stored message, in the shape CustomerMessage is sent in.
     */
    public static class RetBean extends DataModel {
        private int type;
        private String fromUid;
        private String fromNick;
        private DataBean data;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getFromUid() {
            return fromUid;
        }

        public void setFromUid(String fromUid) {
            this.fromUid = fromUid;
        }

        public String getFromNick() {
            return fromNick;
        }

        public void setFromNick(String fromNick) {
            this.fromNick = fromNick;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * The message body: the same fields as CommonCustomerMessage's data.
         */
        public static class DataBean extends CommonCustomerMessage.CommonDataModel {
            public String getContent() {
                return content;
            }

            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}
