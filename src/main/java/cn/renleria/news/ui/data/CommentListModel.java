/*
 * Holds one page of comment answers: commentList for a comment page, replyList for a reply page,
 * each made of CommentItemModel rows with an embedded User. Only commentList and each item's type
 * have setters. The client can therefore swap the list and retag rows with its own view types,
 * while every other value stays as parsed.
 */
package cn.renleria.news.ui.data;

import cn.renleria.news.net.data.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * A page of comments. The reply list answer fills replyList instead of commentList.
 */
public class CommentListModel extends BaseModel {
    private List<CommentItemModel> commentList;
    private List<CommentItemModel> replyList;

    public List<CommentItemModel> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentItemModel> commentList) {
        this.commentList = commentList;
    }

    public List<CommentItemModel> getReplyList() {
        return replyList;
    }

    /**
     * One comment; type is the list view type (0 my comment, 4/5 ask ...).
     */
    public static class CommentItemModel extends BaseModel {
        private String _id;
        private String userId;
        private String mainCommentId;
        private String content;
        private int type;
        /**
         * commentCount is a String, not a number, so parse it before comparing or adding; a
         * missing key leaves null, not 0.
         */
        private String commentCount;
        private long createTime;
        private User user;

        public String get_id() {
            return _id;
        }

        public String getUserId() {
            return userId;
        }

        public String getMainCommentId() {
            return mainCommentId;
        }

        public String getContent() {
            return content;
        }

        public int getType() {
            return type;
        }

        /**
         * Overwrites the parsed value with a list view type, so after this call type no longer
         * tells what the server sent.
         */
        public void setType(int type) {
            this.type = type;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public long getCreateTime() {
            return createTime;
        }

        public User getUser() {
            return user;
        }
    }

    /**
     * The author of a comment.
     */
    public static class User implements Serializable {
        private String userName;
        private String avatar;

        public String getUserName() {
            return userName;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
