// Stand-in for CityPicker 2.0.3 (com.zaaach.citypicker), which no registry serves: the picker's city list, built
// from a compact table (the library ships a database; a table in code needs no asset). Each entry is the area code
// (the first four digits of the administrative division code, as the app's default area "3208" is), the name and
// its pinyin.
package com.zaaach.citypicker;

import com.zaaach.citypicker.model.City;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class CityData {

    private static final String[] TABLE = {
            "北京|1101北京beijing",
            "天津|1201天津tianjin",
            "上海|3101上海shanghai",
            "重庆|5001重庆chongqing",
            "河北|1301石家庄shijiazhuang 1302唐山tangshan 1303秦皇岛qinhuangdao 1304邯郸handan 1306保定baoding",
            "山西|1401太原taiyuan 1402大同datong",
            "内蒙古|1501呼和浩特huhehaote 1502包头baotou",
            "辽宁|2101沈阳shenyang 2102大连dalian 2103鞍山anshan",
            "吉林|2201长春changchun 2202吉林jilin",
            "黑龙江|2301哈尔滨haerbin 2302齐齐哈尔qiqihaer",
            "江苏|3201南京nanjing 3202无锡wuxi 3203徐州xuzhou 3204常州changzhou 3205苏州suzhou 3206南通nantong"
                    + " 3207连云港lianyungang 3208淮安huaian 3209盐城yancheng 3210扬州yangzhou 3211镇江zhenjiang"
                    + " 3212泰州taizhou 3213宿迁suqian",
            "浙江|3301杭州hangzhou 3302宁波ningbo 3303温州wenzhou 3304嘉兴jiaxing 3305湖州huzhou 3306绍兴shaoxing"
                    + " 3307金华jinhua 3308衢州quzhou 3309舟山zhoushan 3310台州taizhou 3311丽水lishui",
            "安徽|3401合肥hefei 3402芜湖wuhu 3403蚌埠bengbu",
            "福建|3501福州fuzhou 3502厦门xiamen 3505泉州quanzhou",
            "江西|3601南昌nanchang",
            "山东|3701济南jinan 3702青岛qingdao 3706烟台yantai 3707潍坊weifang",
            "河南|4101郑州zhengzhou 4103洛阳luoyang",
            "湖北|4201武汉wuhan 4205宜昌yichang",
            "湖南|4301长沙changsha",
            "广东|4401广州guangzhou 4403深圳shenzhen 4404珠海zhuhai 4406佛山foshan 4419东莞dongguan",
            "广西|4501南宁nanning 4503桂林guilin",
            "海南|4601海口haikou 4602三亚sanya",
            "四川|5101成都chengdu",
            "贵州|5201贵阳guiyang",
            "云南|5301昆明kunming",
            "西藏|5401拉萨lasa",
            "陕西|6101西安xian",
            "甘肃|6201兰州lanzhou",
            "青海|6301西宁xining",
            "宁夏|6401银川yinchuan",
            "新疆|6501乌鲁木齐wulumuqi",
    };

    private static List<City> all;

    private CityData() {
    }

    /** Every city, sorted by pinyin. */
    static synchronized List<City> all() {
        if (all == null) {
            List<City> list = new ArrayList<>();
            for (String row : TABLE) {
                int bar = row.indexOf('|');
                String province = row.substring(0, bar);
                for (String entry : row.substring(bar + 1).split(" ")) {
                    int i = 4;
                    while (entry.charAt(i) >= 128) {
                        i++;
                    }
                    list.add(new City(entry.substring(4, i), province, entry.substring(i), entry.substring(0, 4)));
                }
            }
            Collections.sort(list, (a, b) -> a.getPinyin().compareTo(b.getPinyin()));
            all = Collections.unmodifiableList(list);
        }
        return all;
    }
}
