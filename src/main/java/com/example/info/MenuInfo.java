/*
 * Describes one menu entry: a name, a normal icon resource id and a selected one, a selection flag
 * that starts false, and a KeyValue naming the feature the entry stands for.
 */
package com.example.info;

public class MenuInfo  {
    private int iconRes;
    private String name;
    private int selectIconRes;
    private boolean isSelect = false;
    private KeyValue key;

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSelectIconRes() {
        return selectIconRes;
    }

    public void setSelectIconRes(int selectIconRes) {
        this.selectIconRes = selectIconRes;
    }

    public KeyValue getKey() {
        return key;
    }

    public void setKey(KeyValue key) {
        this.key = key;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * Twelve constants, one per feature, so code can switch on getKey() instead of comparing
     * display names.
     */
    public static enum KeyValue {
        LINE,//线路
        STATION,//站点
        CHELIANG,//车辆位置
        DAOCHENG,//公交倒乘
        ZHOUBIAN,//周边
        ZIXUN,//资讯
        SHOUCANG,//收藏
        SHIWUZHAOLING,//失物招领
        YIJIANFANKUI,//意见反馈
        SHEZHI,//设置
        GENGXIN,//版本更新
        ICCARD//IC卡余额查询
    }
}
