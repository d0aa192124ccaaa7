/*
 * Gson target for the data of the home page reply: three lists filled from the JSON keys of the
 * same names, plus the nested banner type. A list the reply leaves out stays null, so callers must
 * check before they iterate.
 */
package com.dratara.zshop.bean;

import java.util.List;

/**
 * Home page data: banners, first-level categories and one page of goods.
 */
public class BftAllModel {

    private List<HomeBanner> bannerList;
    private List<FindTypeModel> firstTypeList;
    /**
     * Holds a list despite its singular name; the JSON key must keep this exact name for Gson to
     * fill it.
     */
    private List<TopGoodsModel> topGoodsModel;

    public List<HomeBanner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<HomeBanner> bannerList) {
        this.bannerList = bannerList;
    }

    public List<FindTypeModel> getFirstTypeList() {
        return firstTypeList;
    }

    public void setFirstTypeList(List<FindTypeModel> firstTypeList) {
        this.firstTypeList = firstTypeList;
    }

    public List<TopGoodsModel> getTopGoodsModel() {
        return topGoodsModel;
    }

    public void setTopGoodsModel(List<TopGoodsModel> topGoodsModel) {
        this.topGoodsModel = topGoodsModel;
    }

    /**
     * One banner: its picture, the page a tap opens (may be empty) and that page's title.
     */
    public static class HomeBanner {

        /**
         * Each of the three strings stays null when the reply omits it.
         */
        private String showPic;
        private String targetUrl;
        private String title;

        public String getShowPic() {
            return showPic;
        }

        public void setShowPic(String showPic) {
            this.showPic = showPic;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
