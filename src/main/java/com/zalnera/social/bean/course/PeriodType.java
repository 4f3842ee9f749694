/*
 * Holds integer period codes and turns one into the label appended after the slash in price text.
 */
package com.zalnera.social.bean.course;

public class PeriodType{
    public static final int ALL = -1;
    public static final int TYPE_WEEK = 7; //周
    public static final int MONTH = 1;  //月
    public static final int SEASON = 2;//季
    public static final int HALT_YEAR = 3;//半年
    public static final int YEAR = 4;//年
    /**
     * Returns the label for a known code, such as 1 giving the month label; any unlisted code
     * returns an empty string.
     */
    public static String getTypeString(int type) {
        String typeStr = "";
        switch (type) {
            case MONTH:
                typeStr = "月";
                break;
            case SEASON:
                typeStr = "季度";
                break;
            case HALT_YEAR:
                typeStr = "半年";
                break;
            case YEAR:
                typeStr = "年";
                break;
            case ALL:
                typeStr = "永久";
                break;
            case TYPE_WEEK:
                typeStr = "周";
                break;
        }
        return typeStr;
    }
}
