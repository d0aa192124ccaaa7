/*
 * Groups one goods item's data: its TopGoodsModel info, a list of picture entries and a list of
 * CommentModel comments. Each list is null until it is set. Pictures are wrapped in PicString
 * objects, so each element exposes its string through getGoodsPic().
 */
package com.dratara.zshop.bean;

import java.util.List;

public class DetailModel {

    private TopGoodsModel goodsInfo;
    private List<PicString> picList;
    private List<CommentModel> commentList;

    public TopGoodsModel getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(TopGoodsModel goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public List<PicString> getPicList() {
        return picList;
    }

    public void setPicList(List<PicString> picList) {
        this.picList = picList;
    }

    public List<CommentModel> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentModel> commentList) {
        this.commentList = commentList;
    }

    /**
     * Wraps a single goodsPic string so that a list of objects can carry the picture values.
     */
    public static class PicString {

        private String goodsPic;

        public String getGoodsPic() {
            return goodsPic;
        }

        public void setGoodsPic(String goodsPic) {
            this.goodsPic = goodsPic;
        }
    }

}
