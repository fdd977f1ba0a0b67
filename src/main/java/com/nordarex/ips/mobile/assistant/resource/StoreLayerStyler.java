/*
 * Colours the map's STORE layer by store type. For each of twelve type codes it builds a clause
 * definition named after that code, gives it a style and a LIKE filter on the TYPE field, and adds
 * it to the layer's theme clause. The theme clause is then made visible. If the map has no layer
 * named STORE, nothing is changed. The layer found is kept in a static field that each call
 * replaces.
 */
package com.nordarex.ips.mobile.assistant.resource;

import android.graphics.Color;

import cn.vellerio.ehotturbo.android.eMyClauseDefn;
import cn.vellerio.ehotturbo.android.eMyLayer;
import cn.vellerio.ehotturbo.android.eMyMap;
import cn.vellerio.ehotturbo.android.eMyStyle;

public class StoreLayerStyler {
    /**
     * Holds the STORE layer from the latest applyStyles call; it is null if that map had none.
     */
    private static eMyLayer storeLayer;

    // 按店铺类型编码为 STORE 图层设置填充颜色
    public static void applyStyles(eMyMap map) {
        // Each call looks the layer up again and adds twelve clause definitions, so two calls on
        // one map pass each code to addClauseDefn twice.
        storeLayer = map.getLayerByName("STORE");

        if (storeLayer != null) {
            // Every block shares alpha 230 and the pen colour rgb(169, 169, 169). Only the clause
            // name, brush colour and filter differ, and the clause name is always the code used in
            // the filter.
            eMyClauseDefn yanfu_defn = new eMyClauseDefn();
            yanfu_defn.setClauseName("130000");
            eMyStyle yanfu_style = new eMyStyle();
            yanfu_style.setAlpha(230);
            yanfu_style.setPenColor(Color.rgb(169, 169, 169));
            yanfu_style.setBrushColor(Color.parseColor("#e9c8a5"));
            yanfu_defn.applyStyle(yanfu_style);
            // With % on both sides, LIKE matches the code anywhere in TYPE. A TYPE of
            // "130000,170000" therefore matches this clause and the next.
            yanfu_defn.setWhere("TYPE LIKE '%130000%'");
            // Clauses are added in block order, not in the numeric order of the codes; e.g. 170000
            // goes in before 160200.
            storeLayer.getThemeClause().addClauseDefn(yanfu_defn);

            eMyClauseDefn baihuo_defn = new eMyClauseDefn();
            baihuo_defn.setClauseName("170000");
            eMyStyle baihuo_style = new eMyStyle();
            baihuo_style.setAlpha(230);
            baihuo_style.setPenColor(Color.rgb(169, 169, 169));
            baihuo_style.setBrushColor(Color.parseColor("#faac59"));
            baihuo_defn.applyStyle(baihuo_style);
            baihuo_defn.setWhere("TYPE LIKE '%170000%'");
            storeLayer.getThemeClause().addClauseDefn(baihuo_defn);

            // 160200 and 160000 share the prefix 160, but neither string contains the other, so
            // "%160000%" does not match a TYPE of 160200.
            eMyClauseDefn jiadian_defn = new eMyClauseDefn();
            jiadian_defn.setClauseName("160200");
            eMyStyle jiadian_style = new eMyStyle();
            jiadian_style.setAlpha(230);
            jiadian_style.setPenColor(Color.rgb(169, 169, 169));
            jiadian_style.setBrushColor(Color.parseColor("#ff8500"));
            jiadian_defn.applyStyle(jiadian_style);
            jiadian_defn.setWhere("TYPE LIKE '%160200%'");
            storeLayer.getThemeClause().addClauseDefn(jiadian_defn);

            eMyClauseDefn yingshi_defn = new eMyClauseDefn();
            yingshi_defn.setClauseName("110400");
            eMyStyle yingshi_style = new eMyStyle();
            yingshi_style.setAlpha(230);
            yingshi_style.setPenColor(Color.rgb(169, 169, 169));
            yingshi_style.setBrushColor(Color.parseColor("#ffa800"));
            yingshi_defn.applyStyle(yingshi_style);
            yingshi_defn.setWhere("TYPE LIKE '%110400%'");
            storeLayer.getThemeClause().addClauseDefn(yingshi_defn);

            eMyClauseDefn fengjing_defn = new eMyClauseDefn();
            fengjing_defn.setClauseName("180000");
            eMyStyle fengjing_style = new eMyStyle();
            fengjing_style.setAlpha(230);
            fengjing_style.setPenColor(Color.rgb(169, 169, 169));
            fengjing_style.setBrushColor(Color.parseColor("#ffcc00"));
            fengjing_defn.applyStyle(fengjing_style);
            fengjing_defn.setWhere("TYPE LIKE '%180000%'");
            storeLayer.getThemeClause().addClauseDefn(fengjing_defn);

            eMyClauseDefn chaoshi_defn = new eMyClauseDefn();
            chaoshi_defn.setClauseName("140400");
            eMyStyle chaoshi_style = new eMyStyle();
            chaoshi_style.setAlpha(230);
            chaoshi_style.setPenColor(Color.rgb(169, 169, 169));
            chaoshi_style.setBrushColor(Color.parseColor("#e1a567"));
            chaoshi_defn.applyStyle(chaoshi_style);
            chaoshi_defn.setWhere("TYPE LIKE '%140400%'");
            storeLayer.getThemeClause().addClauseDefn(chaoshi_defn);

            // 150100 and 150200 differ in one digit, so each filter matches only its own code
            // unless TYPE holds both.
            eMyClauseDefn yundong_defn = new eMyClauseDefn();
            yundong_defn.setClauseName("150100");
            eMyStyle yundong_style = new eMyStyle();
            yundong_style.setAlpha(230);
            yundong_style.setPenColor(Color.rgb(169, 169, 169));
            yundong_style.setBrushColor(Color.parseColor("#eacdaf"));
            yundong_defn.applyStyle(yundong_style);
            yundong_defn.setWhere("TYPE LIKE '%150100%'");
            storeLayer.getThemeClause().addClauseDefn(yundong_defn);

            eMyClauseDefn yujiaqi_defn = new eMyClauseDefn();
            yujiaqi_defn.setClauseName("150200");
            eMyStyle yujiaqi_style = new eMyStyle();
            yujiaqi_style.setAlpha(230);
            yujiaqi_style.setPenColor(Color.rgb(169, 169, 169));
            yujiaqi_style.setBrushColor(Color.parseColor("#fedea5"));
            yujiaqi_defn.applyStyle(yujiaqi_style);
            yujiaqi_defn.setWhere("TYPE LIKE '%150200%'");
            storeLayer.getThemeClause().addClauseDefn(yujiaqi_defn);

            eMyClauseDefn chuanren_defn = new eMyClauseDefn();
            // 100100 is the lowest code here, yet it is the ninth clause added.
            chuanren_defn.setClauseName("100100");
            eMyStyle chuanren_style = new eMyStyle();
            chuanren_style.setAlpha(230);
            chuanren_style.setPenColor(Color.rgb(169, 169, 169));
            chuanren_style.setBrushColor(Color.parseColor("#ffc258"));
            chuanren_defn.applyStyle(chuanren_style);
            chuanren_defn.setWhere("TYPE LIKE '%100100%'");
            storeLayer.getThemeClause().addClauseDefn(chuanren_defn);

            eMyClauseDefn yule_defn = new eMyClauseDefn();
            yule_defn.setClauseName("190000");
            eMyStyle yule_style = new eMyStyle();
            yule_style.setAlpha(230);
            yule_style.setPenColor(Color.rgb(169, 169, 169));
            yule_style.setBrushColor(Color.parseColor("#eeb04c"));
            yule_defn.applyStyle(yule_style);
            yule_defn.setWhere("TYPE LIKE '%190000%'");
            storeLayer.getThemeClause().addClauseDefn(yule_defn);

            eMyClauseDefn kuaican_defn = new eMyClauseDefn();
            // This filter matches only TYPE values holding these six characters in a row, not
            // every code that starts with 16.
            kuaican_defn.setClauseName("160000");
            eMyStyle kuaican_style = new eMyStyle();
            kuaican_style.setAlpha(230);
            kuaican_style.setPenColor(Color.rgb(169, 169, 169));
            kuaican_style.setBrushColor(Color.parseColor("#fff6a9"));
            kuaican_defn.applyStyle(kuaican_style);
            kuaican_defn.setWhere("TYPE LIKE '%160000%'");
            storeLayer.getThemeClause().addClauseDefn(kuaican_defn);

            eMyClauseDefn fuwu_defn = new eMyClauseDefn();
            fuwu_defn.setClauseName("200000");
            eMyStyle fuwu_style = new eMyStyle();
            fuwu_style.setAlpha(230);
            fuwu_style.setPenColor(Color.rgb(169, 169, 169));
            fuwu_style.setBrushColor(Color.parseColor("#eeeeee"));
            fuwu_defn.applyStyle(fuwu_style);
            fuwu_defn.setWhere("TYPE LIKE '%200000%'");
            storeLayer.getThemeClause().addClauseDefn(fuwu_defn);

            // The theme clause is made visible only after all twelve definitions are added, and
            // only when the layer exists.
            storeLayer.getThemeClause().setVisible(true);
        }
    }
}
