/*
 * Turns rich answer markup into a short plain form. Every path runs the same steps: scan the rich
 * text for DAXUE_GROUP_TAG matches, parse each tag body as JSON into an ImageHolder, and cut out
 * the usable tags while noting whether audio or image items appeared. When no media is found, it
 * falls back to the plain answer text. Media presence becomes leading placeholders and the
 * stripped text follows. cleanAnswerContents and cleanSearchAnswerContents write the result back
 * into each question, extractReplyText returns it, and markFirstImage flags the head of an image
 * list.
 */
package com.taobao.tdvideo.wendao.compat;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.tdvideo.before.main.reply.model.ReplyInfo;
import com.taobao.tdvideo.ui.richtext.DaxueRichTextView;
import com.taobao.tdvideo.ui.richtext.ImageHolder;
import com.taobao.tdvideo.wendao.model.AnswererProfileResult;
import com.taobao.tdvideo.wendao.model.QuestionModel;
import com.taobao.tdvideo.wendao.search.model.SearchListModel;

import java.util.List;
import java.util.regex.Matcher;

public class HookWenDaoAnswerData {

    /**
     * Overwrites answerContent of each question in place; a null or empty list returns with
     * nothing changed. The rich field is read but never written.
     */
    public static void cleanAnswerContents(AnswererProfileResult result) {
        List<QuestionModel> questionList = result.getQuestionList();
        if (questionList == null || questionList.size() <= 0) {
            return;
        }
        // Flags and buffers are created fresh per question, so no state carries over from one item
        // to the next.
        for (QuestionModel mQuestion : questionList) {
            String answerContent = mQuestion.getAnswerContent();
            String answerContentRich = mQuestion.getAnswerContentRich();
            // 判断文本中是否含有音频或图片
            boolean[] replyImageOrAudio = new boolean[2];
            // 正则解析contentRich时存储
            StringBuffer replyContent = new StringBuffer();
            // 需要显示的最终的文本结果
            StringBuffer content = new StringBuffer();
            // Only tags that parse to a holder with a non-empty src are consumed. Other tags stay
            // in the string and are copied along with the following segment.
            if (!TextUtils.isEmpty(answerContentRich)) {
                Matcher matcher = DaxueRichTextView.DAXUE_GROUP_TAG.matcher(answerContentRich);
                // start marks where the next plain segment begins, which is the end of the last
                // consumed tag.
                int start = 0, end = 0;
                while (matcher.find()) {
                    String group = matcher.group(1);
                    // Group 1 is the tag body; it is trimmed and parsed as JSON into an
                    // ImageHolder.
                    ImageHolder imageHolder = JSON.parseObject(group.trim(), ImageHolder.class);
                    if (imageHolder == null || TextUtils.isEmpty(imageHolder.getSrc())) {
                        continue;
                    }
                    if (imageHolder.getType() == ImageHolder.TYPE_AUDIO) {
                        replyImageOrAudio[0] = true;
                    } else if (imageHolder.getType() == ImageHolder.TYPE_IMAGE) {
                        replyImageOrAudio[1] = true;
                    }
                    // Example: for "ab<T1>cd<T2>ef" with both tags usable, the loop appends "ab"
                    // and then "cd", leaving start just after T2; the tail step then adds "ef",
                    // giving "abcdef".
                    end = matcher.start();
                    replyContent.append(answerContentRich.substring(start, end));
                    start = matcher.end();
                }
                // start stays 0 only when no tag was consumed; then none of the rich text is kept,
                // and the text comes from answerContent alone.
                if (start != 0) {
                    try {
                        replyContent.append(answerContentRich.substring(start));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // No audio or image seen. If a consumed tag had some other type, both the stripped
                // rich segments and the answerContent text end up in the result.
                if (!replyImageOrAudio[0] && !replyImageOrAudio[1]) {
                    // 纯文字
                    if (answerContent.contains("该回答含语音或图片，请更新版本以查看内容")) {
                        try {
                            // Keeps only the part after the first marker, up to any second marker:
                            // "A<m>B" gives "B", and "A<m>B<m>C" gives "B". A marker at the very
                            // end yields one element, because split drops trailing empty strings,
                            // so nothing is added.
                            String[] split = answerContent.split("该回答含语音或图片，请更新版本以查看内容");
                            if (split.length > 1) {
                                replyContent.append(split[1]);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        replyContent.append(answerContent);
                    }
                } else {
                    // With media present, answerContent is ignored and placeholders lead, audio
                    // before image. For example, both flags give "[语音][图片]" followed by the
                    // stripped rich text.
                    content.append(replyImageOrAudio[0] ? "[语音]" : "").append(replyImageOrAudio[1] ? "[图片]" : "");
                }
            } else {
                // With no rich text, the marker handling matches the branch above but uses
                // answerContent alone.
                if (answerContent.contains("该回答含语音或图片，请更新版本以查看内容")) {
                    try {
                        String[] split = answerContent.split("该回答含语音或图片，请更新版本以查看内容");
                        if (split.length > 1) {
                            replyContent.append(split[1]);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    replyContent.append(answerContent);
                }
            }
            try {
                String s = replyContent.toString();
                // Every newline is removed before storing; if that step throws, the text is
                // appended unchanged.
                s = s.replaceAll("\n", "");
                content.append(s);
            } catch (Exception e) {
                content.append(replyContent.toString());
            }
            String result2 = content.toString();
            mQuestion.setAnswerContent(result2);
        }
    }


    /**
     * Same rewrite as cleanAnswerContents, with two differences: the marker includes a trailing
     * newline, and newlines are kept.
     */
    public static void cleanSearchAnswerContents(SearchListModel model) {
        // A null or empty list returns at once; each bean is rewritten in place, in the same order
        // of steps as cleanAnswerContents.
        List<SearchListModel.QuestionListBean> questionList = model.getQuestionList();
        if (questionList == null || questionList.size() <= 0) {
            return;
        }
        for (SearchListModel.QuestionListBean mQuestion : questionList) {
            String answerContent = mQuestion.getAnswerContent();
            String answerContentRich = mQuestion.getAnswerContentRich();
            // 判断文本中是否含有音频或图片
            boolean[] replyImageOrAudio = new boolean[2];
            // 正则解析contentRich时存储
            StringBuffer replyContent = new StringBuffer();
            // 需要显示的最终的文本结果
            StringBuffer content = new StringBuffer();
            if (!TextUtils.isEmpty(answerContentRich)) {
                Matcher matcher = DaxueRichTextView.DAXUE_GROUP_TAG.matcher(answerContentRich);
                int start = 0, end = 0;
                while (matcher.find()) {
                    String group = matcher.group(1);
                    ImageHolder imageHolder = JSON.parseObject(group.trim(), ImageHolder.class);
                    if (imageHolder == null || TextUtils.isEmpty(imageHolder.getSrc())) {
                        continue;
                    }
                    if (imageHolder.getType() == ImageHolder.TYPE_AUDIO) {
                        replyImageOrAudio[0] = true;
                    } else if (imageHolder.getType() == ImageHolder.TYPE_IMAGE) {
                        replyImageOrAudio[1] = true;
                    }
                    end = matcher.start();
                    replyContent.append(answerContentRich.substring(start, end));
                    start = matcher.end();
                }
                // Same tail rule as in cleanAnswerContents: the text after the last tag is kept
                // only once at least one tag was consumed.
                if (start != 0) {
                    replyContent.append(answerContentRich.substring(start));
                }
                if (!replyImageOrAudio[0] && !replyImageOrAudio[1]) {
                    // 纯文字
                    if (answerContent.contains("该回答含语音或图片，请更新版本以查看内容\n")) {
                        try {
                            // Because this marker ends with "\n", an answer whose marker is not
                            // followed by a newline takes the else branch and is copied whole,
                            // marker included.
                            String[] split = answerContent.split("该回答含语音或图片，请更新版本以查看内容\n");
                            if (split.length > 1) {
                                replyContent.append(split[1]);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        replyContent.append(answerContent);
                    }
                } else {
                    // Placeholders go in front of any stripped rich text, audio first, as in
                    // cleanAnswerContents.
                    content.append(replyImageOrAudio[0] ? "[语音]" : "").append(replyImageOrAudio[1] ? "[图片]" : "");
                }
            } else {
                if (answerContent.contains("该回答含语音或图片，请更新版本以查看内容\n")) {
                    try {
                        // Same split rule as above: only the text between the first and a second
                        // marker survives, and a trailing marker adds nothing.
                        String[] split = answerContent.split("该回答含语音或图片，请更新版本以查看内容\n");
                        if (split.length > 1) {
                            replyContent.append(split[1]);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    replyContent.append(answerContent);
                }
            }
            // Placeholders, if any, are already in content, so the stripped text is added after
            // them with line breaks intact.
            content.append(replyContent.toString());
            mQuestion.setAnswerContent(content.toString());
        }
    }

    /**
     * Sets the flag only on the holder at index 0; a null or empty list does nothing, and later
     * holders are left untouched.
     */
    public static void markFirstImage(List<ImageHolder> imageHolders) {
        if (imageHolders == null || imageHolders.size() == 0) {
            return;
        }
        ImageHolder firstImageHolders = imageHolders.get(0);
        firstImageHolders.setFirstItem(true);
    }

    /**
     * Applies the cleanAnswerContents rewrite to one reply and returns it instead of storing it. A
     * null reply gives an empty string, and the reply object is not changed.
     */
    public static String extractReplyText(ReplyInfo.ReplyQuestion replyQuestion ) {
        // 需要显示的最终的文本结果
        StringBuffer content = new StringBuffer();
        if (replyQuestion != null) {
            String answerContent = replyQuestion.answerContent;
            String answerContentRich = replyQuestion.answerContentRich;
            // 判断文本中是否含有音频或图片
            boolean[] replyImageOrAudio = new boolean[2];
            // 正则解析contentRich时存储
            StringBuffer replyContent = new StringBuffer();
            if (!TextUtils.isEmpty(answerContentRich)) {
                Matcher matcher = DaxueRichTextView.DAXUE_GROUP_TAG.matcher(answerContentRich);
                int start = 0, end = 0;
                // Same consume-or-skip rule as in cleanAnswerContents: a tag without a usable src
                // leaves start in place, so its raw text stays in the next segment.
                while (matcher.find()) {
                    String group = matcher.group(1);
                    ImageHolder imageHolder = JSON.parseObject(group.trim(), ImageHolder.class);
                    if (imageHolder == null || TextUtils.isEmpty(imageHolder.getSrc())) {
                        continue;
                    }
                    if (imageHolder.getType() == ImageHolder.TYPE_AUDIO) {
                        replyImageOrAudio[0] = true;
                    } else if (imageHolder.getType() == ImageHolder.TYPE_IMAGE) {
                        replyImageOrAudio[1] = true;
                    }
                    end = matcher.start();
                    replyContent.append(answerContentRich.substring(start, end));
                    start = matcher.end();
                }
                // As in cleanAnswerContents, the tail after the last consumed tag is kept. With no
                // tag consumed, the text comes from answerContent below instead.
                if (start != 0) {
                    try {
                        replyContent.append(answerContentRich.substring(start));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Plain-text case: the text after the marker in answerContent, or the whole of
                // answerContent, is appended after any rich segments gathered.
                if (!replyImageOrAudio[0] && !replyImageOrAudio[1]) {
                    // 纯文字
                    if (answerContent.contains("该回答含语音或图片，请更新版本以查看内容")) {
                        try {
                            String[] split = answerContent.split("该回答含语音或图片，请更新版本以查看内容");
                            if (split.length > 1) {
                                replyContent.append(split[1]);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        replyContent.append(answerContent);
                    }
                } else {
                    // Media case: answerContent is not used, and the placeholders come before the
                    // stripped rich text.
                    content.append(replyImageOrAudio[0] ? "[语音]" : "").append(replyImageOrAudio[1] ? "[图片]" : "");
                }
            } else {
                if (answerContent.contains("该回答含语音或图片，请更新版本以查看内容")) {
                    try {
                        String[] split = answerContent.split("该回答含语音或图片，请更新版本以查看内容");
                        if (split.length > 1) {
                            replyContent.append(split[1]);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    replyContent.append(answerContent);
                }
            }
            // The output order matches cleanAnswerContents: placeholders first, then the text with
            // every newline removed, or the raw text if removal throws.
            try {
                String s = replyContent.toString();
                s = s.replaceAll("\n", "");
                content.append(s);
            } catch (Exception e) {
                content.append(replyContent.toString());
            }
        }
        return content.toString();
    }

}
