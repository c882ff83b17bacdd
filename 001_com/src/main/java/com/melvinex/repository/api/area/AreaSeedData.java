/*
 * Parses the comma-separated rows of the two string tables below and inserts them into the Chinese
 * area table and the international city table of the given database, all inside one transaction.
 * Each row is split on commas, and its fields are put under column names in the order given by the
 * comment above its table, with the numeric fields parsed as ints. Nothing is kept between calls,
 * and populate is the only entry point.
 */
package com.melvinex.repository.api.area;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.melvinex.repository.db.model.DBChinaCounty;
import com.melvinex.repository.db.model.DBInternationalCity;

/**
 * The area list written into a newly created area database when no bundled database file was
 * copied: the provinces, the main cities, some districts and towns, and some international
 * cities. Cities and districts use their weather station numbers as ids (北京 54511); provinces
 * are numbered 1-34, and areas without a station number of their own have 6-digit ids. The
 * districts of the four municipalities are level 1 rows of their province, as the location
 * matching expects.
 */
final class AreaSeedData {

    /** areaId,level,areaType,name,fullName,pinyin,provinceId,cityId,districtId */
    private static final String[] CHINA = {
            "1,0,2,北京,北京市,beijing,1,0,0", "2,0,2,天津,天津市,tianjin,2,0,0",
            "3,0,2,河北,河北省,hebei,3,0,0", "4,0,2,山西,山西省,shanxi,4,0,0",
            "5,0,2,内蒙古,内蒙古自治区,neimenggu,5,0,0", "6,0,2,辽宁,辽宁省,liaoning,6,0,0",
            "7,0,2,吉林,吉林省,jilin,7,0,0", "8,0,2,黑龙江,黑龙江省,heilongjiang,8,0,0",
            "9,0,2,上海,上海市,shanghai,9,0,0", "10,0,2,江苏,江苏省,jiangsu,10,0,0",
            "11,0,2,浙江,浙江省,zhejiang,11,0,0", "12,0,2,安徽,安徽省,anhui,12,0,0",
            "13,0,2,福建,福建省,fujian,13,0,0", "14,0,2,江西,江西省,jiangxi,14,0,0",
            "15,0,2,山东,山东省,shandong,15,0,0", "16,0,2,河南,河南省,henan,16,0,0",
            "17,0,2,湖北,湖北省,hubei,17,0,0", "18,0,2,湖南,湖南省,hunan,18,0,0",
            "19,0,2,广东,广东省,guangdong,19,0,0", "20,0,2,广西,广西壮族自治区,guangxi,20,0,0",
            "21,0,2,海南,海南省,hainan,21,0,0", "22,0,2,重庆,重庆市,chongqing,22,0,0",
            "23,0,2,四川,四川省,sichuan,23,0,0", "24,0,2,贵州,贵州省,guizhou,24,0,0",
            "25,0,2,云南,云南省,yunnan,25,0,0", "26,0,2,西藏,西藏自治区,xizang,26,0,0",
            "27,0,2,陕西,陕西省,shaanxi,27,0,0", "28,0,2,甘肃,甘肃省,gansu,28,0,0",
            "29,0,2,青海,青海省,qinghai,29,0,0", "30,0,2,宁夏,宁夏回族自治区,ningxia,30,0,0",
            "31,0,2,新疆,新疆维吾尔自治区,xinjiang,31,0,0", "32,0,2,台湾,台湾省,taiwan,32,0,0",
            "33,0,2,香港,香港特别行政区,xianggang,33,0,0", "34,0,2,澳门,澳门特别行政区,aomen,34,0,0",
            "54511,1,2,北京,北京市,beijing,1,54511,54511", "54433,1,2,朝阳,朝阳区,chaoyang,1,54511,54433",
            "54399,1,2,海淀,海淀区,haidian,1,54511,54399", "54514,1,2,丰台,丰台区,fengtai,1,54511,54514",
            "54398,1,2,顺义,顺义区,shunyi,1,54511,54398", "54499,1,2,昌平,昌平区,changping,1,54511,54499",
            "54431,1,2,通州,通州区,tongzhou,1,54511,54431",
            "180231,3,3,三里屯,三里屯街道,sanlitun,1,54511,54433",
            "180232,3,3,望京,望京街道,wangjing,1,54511,54433",
            "54517,1,2,天津,天津市,tianjin,2,54517,54517",
            "53698,1,2,石家庄,石家庄市,shijiazhuang,3,53698,53698",
            "53772,1,2,太原,太原市,taiyuan,4,53772,53772",
            "53463,1,2,呼和浩特,呼和浩特市,huhehaote,5,53463,53463",
            "54342,1,2,沈阳,沈阳市,shenyang,6,54342,54342", "54662,1,2,大连,大连市,dalian,6,54662,54662",
            "54161,1,2,长春,长春市,changchun,7,54161,54161",
            "50953,1,2,哈尔滨,哈尔滨市,haerbin,8,50953,50953",
            "58367,1,2,上海,上海市,shanghai,9,58367,58367", "58370,1,2,浦东,浦东新区,pudong,9,58367,58370",
            "58361,1,2,闵行,闵行区,minhang,9,58367,58361", "58362,1,2,宝山,宝山区,baoshan,9,58367,58362",
            "101021,1,2,黄浦,黄浦区,huangpu,9,58367,101021",
            "181533,3,3,外滩街道,外滩街道,waitanjiedao,9,58367,101021",
            "181532,3,3,南京东路,南京东路街道,nanjingdonglu,9,58367,101021",
            "58238,1,2,南京,南京市,nanjing,10,58238,58238", "58357,1,2,苏州,苏州市,suzhou,10,58357,58357",
            "58457,1,2,杭州,杭州市,hangzhou,11,58457,58457",
            "101101,2,2,西湖,西湖区,xihu,11,58457,101101", "101102,2,2,上城,上城区,shangcheng,11,58457,101102",
            "101103,2,2,余杭,余杭区,yuhang,11,58457,101103", "58562,1,2,宁波,宁波市,ningbo,11,58562,58562",
            "58321,1,2,合肥,合肥市,hefei,12,58321,58321", "58847,1,2,福州,福州市,fuzhou,13,58847,58847",
            "59134,1,2,厦门,厦门市,xiamen,13,59134,59134", "58606,1,2,南昌,南昌市,nanchang,14,58606,58606",
            "54823,1,2,济南,济南市,jinan,15,54823,54823", "54857,1,2,青岛,青岛市,qingdao,15,54857,54857",
            "57083,1,2,郑州,郑州市,zhengzhou,16,57083,57083", "57494,1,2,武汉,武汉市,wuhan,17,57494,57494",
            "57679,1,2,长沙,长沙市,changsha,18,57679,57679",
            "59287,1,2,广州,广州市,guangzhou,19,59287,59287",
            "101201,2,2,天河,天河区,tianhe,19,59287,101201", "101202,2,2,越秀,越秀区,yuexiu,19,59287,101202",
            "59493,1,2,深圳,深圳市,shenzhen,19,59493,59493",
            "101301,2,2,南山,南山区,nanshan,19,59493,101301", "101302,2,2,福田,福田区,futian,19,59493,101302",
            "59431,1,2,南宁,南宁市,nanning,20,59431,59431", "59758,1,2,海口,海口市,haikou,21,59758,59758",
            "59948,1,2,三亚,三亚市,sanya,21,59948,59948", "57516,1,2,重庆,重庆市,chongqing,22,57516,57516",
            "56294,1,2,成都,成都市,chengdu,23,56294,56294",
            "101401,2,2,武侯,武侯区,wuhou,23,56294,101401", "101402,2,2,锦江,锦江区,jinjiang,23,56294,101402",
            "57816,1,2,贵阳,贵阳市,guiyang,24,57816,57816", "56778,1,2,昆明,昆明市,kunming,25,56778,56778",
            "55591,1,2,拉萨,拉萨市,lasa,26,55591,55591", "57036,1,2,西安,西安市,xian,27,57036,57036",
            "52889,1,2,兰州,兰州市,lanzhou,28,52889,52889", "52866,1,2,西宁,西宁市,xining,29,52866,52866",
            "53614,1,2,银川,银川市,yinchuan,30,53614,53614",
            "51463,1,2,乌鲁木齐,乌鲁木齐市,wulumuqi,31,51463,51463",
            "58968,1,2,台北,台北市,taibei,32,58968,58968", "45005,1,2,香港,香港,xianggang,33,45005,45005",
            "45011,1,2,澳门,澳门,aomen,34,45011,45011",
    };

    /** cityId,city,pinyin,country */
    private static final String[] INTERNATIONAL = {
            "900001,东京,tokyo,日本", "900002,首尔,seoul,韩国", "900003,新加坡,singapore,新加坡",
            "900004,伦敦,london,英国", "900005,巴黎,paris,法国", "900006,纽约,newyork,美国",
            "900007,悉尼,sydney,澳大利亚",
    };

    /**
     * No instances are made; the tables are only read through the static populate.
     */
    private AreaSeedData() {
    }

    /**
     * Precondition: both tables must already exist with the column names used below, because each
     * insert is by column name. Running populate again over the same rows replaces them rather
     * than adding copies, as long as the ids are keys of their tables.
     */
    static void populate(SupportSQLiteDatabase db) {
        // Both tables share one transaction, so a row that fails to parse or to insert leaves the
        // database with none of the seed rows instead of half of them.
        db.beginTransaction();
        try {
            for (String row : CHINA) {
                // No field may hold a comma, and each row needs all nine fields; a shorter row, or
                // one whose empty last field split drops, throws ArrayIndexOutOfBoundsException
                // and the transaction rolls back. Example:
                // "54433,1,2,朝阳,朝阳区,chaoyang,1,54511,54433" gives areaId 54433, level 1, areaType
                // 2, provinceId 1, cityId 54511 and districtId 54433.
                String[] f = row.split(",");
                ContentValues values = new ContentValues();
                values.put("areaId", Integer.parseInt(f[0]));
                values.put("level", Integer.parseInt(f[1]));
                values.put("areaType", Integer.parseInt(f[2]));
                values.put("name", f[3]);
                values.put("fullName", f[4]);
                values.put("pinyin", f[5]);
                // The three parent ids let a row be found by province, city or district. A city or
                // district row names itself as its own parent (北京 54511 has cityId 54511), a town
                // names its district, and a province row uses 0 for the parents it lacks.
                values.put("provinceId", Integer.parseInt(f[6]));
                values.put("cityId", Integer.parseInt(f[7]));
                values.put("districtId", Integer.parseInt(f[8]));
                // With CONFLICT_REPLACE, a row that clashes with an existing one on a unique key
                // deletes the old row and inserts this one.
                db.insert(DBChinaCounty.TABLE, SQLiteDatabase.CONFLICT_REPLACE, values);
            }
            // The international cities are parsed the same way with four fields each, so
            // "900001,东京,tokyo,日本" becomes cityId 900001 with city 东京.
            for (String row : INTERNATIONAL) {
                String[] f = row.split(",");
                ContentValues values = new ContentValues();
                values.put("cityId", Integer.parseInt(f[0]));
                values.put("city", f[1]);
                values.put("pinyin", f[2]);
                values.put("country", f[3]);
                db.insert(DBInternationalCity.TABLE, SQLiteDatabase.CONFLICT_REPLACE, values);
            }
            // This marks the inserts to be kept; without it, endTransaction rolls back every
            // insert above.
            db.setTransactionSuccessful();
        } finally {
            // This sits in finally so the transaction is always closed: it is committed only if
            // setTransactionSuccessful was reached and rolled back when parsing or an insert
            // threw.
            db.endTransaction();
        }
    }
}
