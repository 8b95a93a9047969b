/*
 * Holds one service entry with its list of ServiceTypeListBean children, so a caller can read a
 * parent and then walk its children from a single object. Every scalar value is kept as a String
 * and returned unchanged, including the 0/1 flags, counts and rates, so any parsing or comparison
 * is left to the caller. No constructor is declared, so the implicit no-arg one leaves every field
 * null until its setter runs. Both classes implement Serializable, which the child list's elements
 * need so that they serialize along with the parent.
 */
package com.ralbelio.ajjzr.data;

import java.io.Serializable;
import java.util.List;

public class FindServiceThreeBean implements Serializable {
    /**
     * typeId : string 服务ID
     * imgUrl : string 图片地址
     * typeName : string 服务名称
     * picText : string 简介
     * typeDes : string 详细优惠描述
     * typeParentId : string 父级Id
     * typeParentName : string 父级名称
     * isDiscount : string 是否有优惠（0，无 1有活动），
     * isOrder : string 是否需要预约
     * isOrderText : string  预约详情
     * isAdd" : string  是否可以加入购物车
     * servedNum : string  服务订单量
     * favorableRate : string  好评率
     * hasChild : string  是否有子分类  0无 1有
     * picUrl : string 图片地址
     * serviceTypeList : string 子分类
     */

    private String typeId;                         //服务ID
    private String imgUrl;                         //图片地址
    private String typeName;                    //服务名称
    private String picText;                         //简介
    private String typeDes;                         //详细优惠描述
    private String typeParentId;                   //父级Id
    private String typeParentName;         //父级名称
    /**
     * Per the class doc the values are "0" and "1". As a String, "1" and 1 are not
     * interchangeable, and nothing here rejects other text.
     */
    private String isDiscount;                     //是否有优惠（0，无 1有活动）
    private String isOrder;                            //是否需要预约
    private String isOrderText;                     //预约详情
    private String isAdd;                              //是否可以加入购物车
    /**
     * Kept as text, not a number, so an order count arrives unparsed and may be null.
     */
    private String servedNum;                  //服务订单量
    private String favorableRate;              //好评率
    /**
     * Stored apart from serviceTypeList; nothing here keeps this flag in step with whether the
     * list is empty or null.
     */
    private String hasChild;                         //是否有子分类
    /**
     * Separate from imgUrl; neither getter falls back to the other when one is null.
     */
    private String picUrl;                               //图片地址

    /**
     * Holds null, not an empty list, until setServiceTypeList is called.
     */
    private List<ServiceTypeListBean> serviceTypeList;  //子分类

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

    /**
     * Returns the raw flag string, so a check for the active case compares against "1" as text.
     */
    public String getIsDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(String isDiscount) {
        this.isDiscount = isDiscount;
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

    public String getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(String isAdd) {
        this.isAdd = isAdd;
    }

    /**
     * No numeric type is used, so a value such as "120" reaches callers as text.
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

    /**
     * Returns the raw flag only. The children themselves come from getServiceTypeList, which may
     * still be null even when this reads "1".
     */
    public String getHasChild() {
        return hasChild;
    }

    public void setHasChild(String hasChild) {
        this.hasChild = hasChild;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this bean.
     */
    public List<ServiceTypeListBean> getServiceTypeList() {
        return serviceTypeList;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to it show through
     * getServiceTypeList.
     */
    public void setServiceTypeList(List<ServiceTypeListBean> serviceTypeList) {
        this.serviceTypeList = serviceTypeList;
    }

    /**
     * Child entry of a service: it has every parent field except the nested list, plus four more
     * image fields. With no list of its own, it cannot hold further children.
     */
    public static class ServiceTypeListBean implements Serializable {
        /**
         * typeId : string 服务ID
         * typeName : string 服务名称
         * picUrl : string 图片地址
         * picText : string 简介
         * typeDes : string 详细优惠描述
         * typeParentId : string 父级ID
         * typeParentName : string  父级名称
         * isDiscount : string 是否有优惠（0，无 1有活动）
         * isOrder : string 是否需要预约
         * isOrderText : string  预约详情
         * isAdd : string  是否可以加入购物车
         * servedNum : string  服务订单量
         * favorableRate : string  好评率
         * hasChild : string  是否有子分类
         */

        private String typeId;                     //服务ID
        private String typeName;                    //服务名称
        private String picUrl;                       //图片地址
        private String picText;                       //简介
        private String typeDes;                       //详细优惠描述
        /**
         * Held as text only; the child keeps no reference to the FindServiceThreeBean whose list
         * contains it.
         */
        private String typeParentId;                  //父级ID
        private String typeParentName;              //父级名称
        private String isDiscount;                    //是否有优惠（0，无 1有活动）
        private String isOrder;                         //是否需要预约
        private String isOrderText;                     //预约详情
        private String isAdd;                            //是否可以加入购物车
        private String servedNum;                    //服务订单量
        private String favorableRate;                //好评率
        private String hasChild;                          //是否有子分类

        /**
         * The five image fields below are independent strings. Each stays null unless set, and no
         * getter substitutes another image when its own is missing.
         */
        private String imgLongUrl;                     //长图地址
        private String firstSquareImg;                  //正方形banner 图
        private String findSquareImg;                  //发现正方形banner图
        /**
         * Same name as the parent's imgUrl but a separate value; setting one does not set the
         * other.
         */
        private String imgUrl;                              //三级列表正方型图片
        private String detailSmallImg;                    //小图


        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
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

        /**
         * Same raw "0"/"1" string as the parent's flag, but the child's value is its own and is
         * not inherited from the parent.
         */
        public String getIsDiscount() {
            return isDiscount;
        }

        public void setIsDiscount(String isDiscount) {
            this.isDiscount = isDiscount;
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

        public String getIsAdd() {
            return isAdd;
        }

        public void setIsAdd(String isAdd) {
            this.isAdd = isAdd;
        }

        /**
         * Returned as text exactly as stored, so summing counts across children needs each value
         * parsed and null handled first.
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

        public String getImgLongUrl() {
            return imgLongUrl;
        }

        /**
         * Replaces the stored reference; passing null clears it.
         */
        public void setImgLongUrl(String imgLongUrl) {
            this.imgLongUrl = imgLongUrl;
        }

        public String getFirstSquareImg() {
            return firstSquareImg;
        }

        public void setFirstSquareImg(String firstSquareImg) {
            this.firstSquareImg = firstSquareImg;
        }

        public String getFindSquareImg() {
            return findSquareImg;
        }

        public void setFindSquareImg(String findSquareImg) {
            this.findSquareImg = findSquareImg;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        /**
         * Like the other image getters, this returns null if setDetailSmallImg was never called.
         */
        public String getDetailSmallImg() {
            return detailSmallImg;
        }

        public void setDetailSmallImg(String detailSmallImg) {
            this.detailSmallImg = detailSmallImg;
        }
    }
}
