/*
 * Holds one question and its reply as plain public fields: the question with its answer text and
 * praise state, the lecturer who answers it, and a string that HaveReplyViewModel appends to its
 * share link.
 */
package com.taobao.tdvideo.main.reply.model;

import java.io.Serializable;

public class ReplyInfo implements Serializable {

	public ReplyQuestion question;
	public ReplyLecture lecturer;
	public String encryptData;

	public class ReplyLecture implements Serializable {
		public String photo;
		public String id;
		public String courseCategories;
		public String introduction;
		public String name;

	}

	public class ReplyQuestion implements Serializable {
		public String content;
		public String description;
		public String id;
		public boolean isPraise;
		public boolean isSsence;
		/**
		 * Kept as text, so the view models only append a suffix to it and never do arithmetic on
		 * it.
		 */
		public String praiseNumber;
		public String questionName;
		public String questionTime;
		public String answerContent;
	}
}
