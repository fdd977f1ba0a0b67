package com.nordarex.ips.mobile.assistant.resource;

import android.graphics.Color;

import cn.vellerio.ehotturbo.android.eMyClauseDefn;
import cn.vellerio.ehotturbo.android.eMyLayer;
import cn.vellerio.ehotturbo.android.eMyMap;
import cn.vellerio.ehotturbo.android.eMyStyle;

public class StoreLayerStyler {
    private static eMyLayer storeLayer;

    // 按店铺类型编码为 STORE 图层设置填充颜色
    public static void applyStyles(eMyMap map) {
        storeLayer = map.b("STORE");

        if (storeLayer != null) {
            eMyClauseDefn yanfu_defn = new eMyClauseDefn();
            yanfu_defn.a("130000");
            eMyStyle yanfu_style = new eMyStyle();
            yanfu_style.d(230);
            yanfu_style.b(Color.rgb(169, 169, 169));
            yanfu_style.c(Color.parseColor("#e9c8a5"));
            yanfu_defn.a(yanfu_style);
            yanfu_defn.b("TYPE LIKE '%130000%'");
            storeLayer.d().a(yanfu_defn);

            eMyClauseDefn baihuo_defn = new eMyClauseDefn();
            baihuo_defn.a("170000");
            eMyStyle baihuo_style = new eMyStyle();
            baihuo_style.d(230);
            baihuo_style.b(Color.rgb(169, 169, 169));
            baihuo_style.c(Color.parseColor("#faac59"));
            baihuo_defn.a(baihuo_style);
            baihuo_defn.b("TYPE LIKE '%170000%'");
            storeLayer.d().a(baihuo_defn);

            eMyClauseDefn jiadian_defn = new eMyClauseDefn();
            jiadian_defn.a("160200");
            eMyStyle jiadian_style = new eMyStyle();
            jiadian_style.d(230);
            jiadian_style.b(Color.rgb(169, 169, 169));
            jiadian_style.c(Color.parseColor("#ff8500"));
            jiadian_defn.a(jiadian_style);
            jiadian_defn.b("TYPE LIKE '%160200%'");
            storeLayer.d().a(jiadian_defn);

            eMyClauseDefn yingshi_defn = new eMyClauseDefn();
            yingshi_defn.a("110400");
            eMyStyle yingshi_style = new eMyStyle();
            yingshi_style.d(230);
            yingshi_style.b(Color.rgb(169, 169, 169));
            yingshi_style.c(Color.parseColor("#ffa800"));
            yingshi_defn.a(yingshi_style);
            yingshi_defn.b("TYPE LIKE '%110400%'");
            storeLayer.d().a(yingshi_defn);

            eMyClauseDefn fengjing_defn = new eMyClauseDefn();
            fengjing_defn.a("180000");
            eMyStyle fengjing_style = new eMyStyle();
            fengjing_style.d(230);
            fengjing_style.b(Color.rgb(169, 169, 169));
            fengjing_style.c(Color.parseColor("#ffcc00"));
            fengjing_defn.a(fengjing_style);
            fengjing_defn.b("TYPE LIKE '%180000%'");
            storeLayer.d().a(fengjing_defn);

            eMyClauseDefn chaoshi_defn = new eMyClauseDefn();
            chaoshi_defn.a("140400");
            eMyStyle chaoshi_style = new eMyStyle();
            chaoshi_style.d(230);
            chaoshi_style.b(Color.rgb(169, 169, 169));
            chaoshi_style.c(Color.parseColor("#e1a567"));
            chaoshi_defn.a(chaoshi_style);
            chaoshi_defn.b("TYPE LIKE '%140400%'");
            storeLayer.d().a(chaoshi_defn);

            eMyClauseDefn yundong_defn = new eMyClauseDefn();
            yundong_defn.a("150100");
            eMyStyle yundong_style = new eMyStyle();
            yundong_style.d(230);
            yundong_style.b(Color.rgb(169, 169, 169));
            yundong_style.c(Color.parseColor("#eacdaf"));
            yundong_defn.a(yundong_style);
            yundong_defn.b("TYPE LIKE '%150100%'");
            storeLayer.d().a(yundong_defn);

            eMyClauseDefn yujiaqi_defn = new eMyClauseDefn();
            yujiaqi_defn.a("150200");
            eMyStyle yujiaqi_style = new eMyStyle();
            yujiaqi_style.d(230);
            yujiaqi_style.b(Color.rgb(169, 169, 169));
            yujiaqi_style.c(Color.parseColor("#fedea5"));
            yujiaqi_defn.a(yujiaqi_style);
            yujiaqi_defn.b("TYPE LIKE '%150200%'");
            storeLayer.d().a(yujiaqi_defn);

            eMyClauseDefn chuanren_defn = new eMyClauseDefn();
            chuanren_defn.a("100100");
            eMyStyle chuanren_style = new eMyStyle();
            chuanren_style.d(230);
            chuanren_style.b(Color.rgb(169, 169, 169));
            chuanren_style.c(Color.parseColor("#ffc258"));
            chuanren_defn.a(chuanren_style);
            chuanren_defn.b("TYPE LIKE '%100100%'");
            storeLayer.d().a(chuanren_defn);

            eMyClauseDefn yule_defn = new eMyClauseDefn();
            yule_defn.a("190000");
            eMyStyle yule_style = new eMyStyle();
            yule_style.d(230);
            yule_style.b(Color.rgb(169, 169, 169));
            yule_style.c(Color.parseColor("#eeb04c"));
            yule_defn.a(yule_style);
            yule_defn.b("TYPE LIKE '%190000%'");
            storeLayer.d().a(yule_defn);

            eMyClauseDefn kuaican_defn = new eMyClauseDefn();
            kuaican_defn.a("160000");
            eMyStyle kuaican_style = new eMyStyle();
            kuaican_style.d(230);
            kuaican_style.b(Color.rgb(169, 169, 169));
            kuaican_style.c(Color.parseColor("#fff6a9"));
            kuaican_defn.a(kuaican_style);
            kuaican_defn.b("TYPE LIKE '%160000%'");
            storeLayer.d().a(kuaican_defn);

            eMyClauseDefn fuwu_defn = new eMyClauseDefn();
            fuwu_defn.a("200000");
            eMyStyle fuwu_style = new eMyStyle();
            fuwu_style.d(230);
            fuwu_style.b(Color.rgb(169, 169, 169));
            fuwu_style.c(Color.parseColor("#eeeeee"));
            fuwu_defn.a(fuwu_style);
            fuwu_defn.b("TYPE LIKE '%200000%'");
            storeLayer.d().a(fuwu_defn);

            storeLayer.d().a(true);
        }
    }
}
