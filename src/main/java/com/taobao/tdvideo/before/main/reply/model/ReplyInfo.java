package com.taobao.tdvideo.before.main.reply.model;

import com.taobao.tdvideo.core.model.DataModel;
import com.taobao.tdvideo.ui.richtext.ImageHolder;

import java.util.List;

/**
 * 回答数据model
 */
public class ReplyInfo extends DataModel {
    /**
     * Nothing in the shown view models reads this flag; HaveReplyViewModel checks the question
     * fields instead.
     */
    public boolean isAnswser;
    /**
     * Appended as the questionID query value of the share link built in
     * HaveReplyViewModel.onShareClick.
     */
    public String encryptData;
    public ReplyQuestion question;
    public ReplyLecture lecturer;
    /**
     * This is a non-static inner class, so any instance is tied to an enclosing ReplyInfo.
     */
    public class ReplyQuestion extends DataModel{
        public String id;
        public String encrypt;
        public String questionName;
        public boolean isAnonymous;
        public String questionedId;
        public String content;
        public String description;
        /**
         * HaveReplyViewModel needs this to be non-null, replaces each "</br>" with a space before
         * display, and checks it for link markers.
         */
        public String answerContent;
        public String answerContentRich;
        public List<ImageHolder> answerRichList;
        public List<String> imgUrl;
        public boolean isSelfAsk;
        public String userId;
        public boolean isPraise;
        /**
         * Kept as a string and shown as it is, with " 有用" appended; the praise helpers send back a
         * new count string in the same form.
         */
        public String praiseNumber;
        public String copyRight;
        public String questionTime;
        /**
         * Read together with isTop. A badge appears if either is set, and isTop wins when both are
         * set.
         */
        public boolean isSsence;
        public boolean isTop;
        public String lecturerId;
        public boolean isLecturerTop;
        public boolean canAnswer;
        /**
         * Only the value 1 counts as answered in alreadyAnswe(); any other value means not
         * answered.
         */
        public int status;
        public int recommendStatus;
        public int browseCnt;
        public boolean isQuestionRead;
        public int isAnswerRead;
       public ShopBean shop;

        public boolean alreadyAnswe(){
            return status==1;
        }
    }


    /**
     * Shop details that use private fields with plain getters and setters, unlike the public
     * fields of the other nested models.
     */
    public static class ShopBean extends DataModel{

        private long shopType;
        private String catName;
        private String companyName;
        private long sellerSum;
        private String category;
        private String domain;
        private String pictureUrl;
        private String shopID;
        private String title;

        public long getShopType() {
            return shopType;
        }

        public void setShopType(long shopType) {
            this.shopType = shopType;
        }

        /**
         * True only when shopType is 0; any other code, including ones not known here, gives
         * false.
         */
        public boolean taobaoShopType() {
            return shopType == 0;
        }


        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getCatName() {
            return catName;
        }

        public void setCatName(String catName) {
            this.catName = catName;
        }

        public long getSellerSum() {
            return sellerSum;
        }

        public void setSellerSum(long sellerSum) {
            this.sellerSum = sellerSum;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public String getShopID() {
            return shopID;
        }

        public void setShopID(String shopID) {
            this.shopID = shopID;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Answering lecturer. The name, photo, id, type code, categories, permission and full-queue
     * flag are read by the view models.
     */
    public static class ReplyLecture extends DataModel{
        public String id;
        public String photo;
        public String name;
        public String courseCategories;
        public int lecturerType;
        public String answersCnt;
        public int lecturerKind;
        public int readNums;
        public int praiseNums;
        /**
         * HaveReplyViewModel sets hasPermission only when this is exactly 0; any other value
         * clears it.
         */
        public int permission;
        public boolean isAttention;
        /**
         * When true, HaveReplyViewModel shows "今日已满" on the ask button and onAskClick does
         * nothing.
         */
        public boolean isQuestionFull;
        //讲师介绍
        public String introduction;
        //擅长领域
        public String skillContent;
    }


}
