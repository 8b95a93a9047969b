/*
 * Holds one flat service entry with no child list, mixing parent-level and second-level service
 * fields with several image variants for different displays. Every value is a String returned as
 * stored, and the implicit no-arg constructor leaves each field null. Getters and setters only
 * read or replace one field each. It must stay Serializable for an AllFindRightListBean holding it
 * to serialize.
 */
package com.ralbelio.ajjzr.data;

import java.io.Serializable;

public class HomeIndexBean implements Serializable {

    // 父级实体  下面大部分为第二级实体字段
    /**
     * typeId : string 服务ID
     * imgUrl : string 图片地址
     * typeName : string 服务名称
     * picText : string 简介
     * typeDes : string 详细优惠描述
     * upRemark : string  升级提示
     * isOrder" : string  是否需要预约
     * isOrderText : string  预约详情
     * isAdd" : string  是否可以加入购物车
     * servedNum" : string  服务订单量
     * favorableRate : string  好评率
     * hasChild : string  是否有子分类  0无 1有
     * imgLongUrl : string  长图url
     * firstSquareImg : string  第一级方形图
     */
    private String typeId;                         //服务ID
    private String imgUrl;                         //图片地址
    private String typeName;                    //服务名称
    private String picText;                         //简介
    private String typeDes;                         //详细优惠描述
    /**
     * Held as text with no link to any parent object; the matching name comes separately from
     * typeParentName.
     */
    private String typeParentId;
    private String typeParentName;         //二级分类父级名称
    /**
     * A String flag. Its comment gives "0" for no discount, and any other value passes through
     * unchecked.
     */
    private String isDiscount;                      //是否有优惠 0：无优惠，优惠
    private String upRemark;                       //升级提示
    private String isOrder;                            //是否需要预约
    private String isOrderText;                     //预约详情
    private String isAdd;                              //是否可以加入购物车
    private String servedNum;                  //服务订单量
    private String favorableRate;              //好评率
    /**
     * There is no child list here, unlike FindServiceThreeBean, so this flag is the only sign of
     * children this object carries.
     */
    private String hasChild;                         //是否有子分类
    /**
     * Held as a String, so the 2 named in its comment arrives as text, not as an int.
     */
    private String detPage;                          //=2 长图
    /**
     * Separate from imgUrl, findSquareImg and findLongImg; none of the getters falls back to
     * another image.
     */
    private String findImgUrl;
    private String findSquareImg;             //发现正方形banner图
    private String findLongImg;                  //首页长图
    private String imgLongUrl;                     //长图地址
    private String firstSquareImg;                  //正方形banner 图

    //HomeIndexBean下一级目录中的图
    private String detailSmallImg;                    //小图
    /**
     * Independent of imgUrl even though both are image fields; setting one leaves the other null.
     */
    private String picUrl;                               //图片地址

    /**
     * Accessors start with the parent fields instead of following declaration order; each still
     * maps to exactly one field.
     */
    public String getTypeParentId() {
        return typeParentId;
    }

    public void setTypeParentId(String typeParentId) {
        this.typeParentId = typeParentId;
    }

    public String getTypeParentName() {
        return typeParentName;
    }

    public void setTypeParentName(String typeParentName) {
        this.typeParentName = typeParentName;
    }

    public String getIsDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(String isDiscount) {
        this.isDiscount = isDiscount;
    }

    public String getFindSquareImg() {
        return findSquareImg;
    }

    public void setFindSquareImg(String findSquareImg) {
        this.findSquareImg = findSquareImg;
    }

    public String getDetailSmallImg() {
        return detailSmallImg;
    }

    public void setDetailSmallImg(String detailSmallImg) {
        this.detailSmallImg = detailSmallImg;
    }

    /**
     * Returns the stored string, so the long-image check compares against "2" as text.
     */
    public String getDetPage() {
        return detPage;
    }

    public void setDetPage(String detPage) {
        this.detPage = detPage;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicText() {
        return picText;
    }

    public void setPicText(String picText) {
        this.picText = picText;
    }

    public String getTypeDes() {
        return typeDes;
    }

    public void setTypeDes(String typeDes) {
        this.typeDes = typeDes;
    }

    public String getIsOrder() {
        return isOrder;
    }

    public void setIsOrder(String isOrder) {
        this.isOrder = isOrder;
    }

    public String getIsOrderText() {
        return isOrderText;
    }

    public void setIsOrderText(String isOrderText) {
        this.isOrderText = isOrderText;
    }

    public String getUpRemark() {
        return upRemark;
    }

    /**
     * Stores the text as given; null is accepted and simply clears it.
     */
    public void setUpRemark(String upRemark) {
        this.upRemark = upRemark;
    }

    public String getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(String isAdd) {
        this.isAdd = isAdd;
    }

    /**
     * Returned as text, so a caller doing arithmetic must parse it and handle null first.
     */
    public String getServedNum() {
        return servedNum;
    }

    public void setServedNum(String servedNum) {
        this.servedNum = servedNum;
    }

    public String getFavorableRate() {
        return favorableRate;
    }

    public void setFavorableRate(String favorableRate) {
        this.favorableRate = favorableRate;
    }

    public String getHasChild() {
        return hasChild;
    }

    public void setHasChild(String hasChild) {
        this.hasChild = hasChild;
    }

    public String getFindImgUrl() {
        return findImgUrl;
    }

    public void setFindImgUrl(String findImgUrl) {
        this.findImgUrl = findImgUrl;
    }

    public String getFindLongImg() {
        return findLongImg;
    }

    public void setFindLongImg(String findLongImg) {
        this.findLongImg = findLongImg;
    }

    public String getImgLongUrl() {
        return imgLongUrl;
    }

    public void setImgLongUrl(String imgLongUrl) {
        this.imgLongUrl = imgLongUrl;
    }

    public String getFirstSquareImg() {
        return firstSquareImg;
    }

    /**
     * Like every setter here, it replaces the field with no validation.
     */
    public void setFirstSquareImg(String firstSquareImg) {
        this.firstSquareImg = firstSquareImg;
    }
}
