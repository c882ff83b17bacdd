/*
 * Part of the weather server stand-in (see WeatherServer): the AI-plant stand-in's own small table
 * of plant species (names, family and genus, how they grow and want to be cared for). Recognition
 * maps a photo's bytes onto it; diagnoses read their growth stages and care intervals from it.
 */
package weatherserver;

import java.util.Arrays;
import java.util.List;

final class PlantSpecies {

    final String name;
    final String scientificName;
    final List<String> familyGenus;
    final List<String> commonNames;
    /** The usual way of growing it: 盆栽, 水培 or 地栽. */
    final String method;
    /** Growth stages and the day (from planting) each begins. */
    final String[] stages;
    final int[] stageDays;
    /** Days of a full life cycle; 0 for a perennial, which does not finish. */
    final int lifeDays;
    final int waterEveryDays;
    final int feedEveryDays;
    /** Comfortable temperature range, °C. */
    final int minTemp;
    final int maxTemp;

    private PlantSpecies(String name, String scientificName, String family, String genus, String commonNames,
                         String method, String stages, int[] stageDays, int lifeDays, int waterEveryDays,
                         int feedEveryDays, int minTemp, int maxTemp) {
        this.name = name;
        this.scientificName = scientificName;
        this.familyGenus = Arrays.asList(family, genus);
        this.commonNames = Arrays.asList(commonNames.split("、"));
        this.method = method;
        this.stages = stages.split("、");
        this.stageDays = stageDays;
        this.lifeDays = lifeDays;
        this.waterEveryDays = waterEveryDays;
        this.feedEveryDays = feedEveryDays;
        this.minTemp = minTemp;
        this.maxTemp = maxTemp;
    }

    static final List<PlantSpecies> ALL = Arrays.asList(
            new PlantSpecies("绿萝", "Epipremnum aureum", "天南星科", "麒麟叶属", "黄金葛、魔鬼藤", "盆栽",
                    "缓苗期、生长期、旺盛期", new int[]{0, 14, 60}, 0, 5, 20, 15, 30),
            new PlantSpecies("吊兰", "Chlorophytum comosum", "天门冬科", "吊兰属", "垂盆草、挂兰", "盆栽",
                    "缓苗期、生长期、抽葶期", new int[]{0, 10, 90}, 0, 4, 15, 15, 28),
            new PlantSpecies("多肉石莲", "Echeveria secunda", "景天科", "拟石莲花属", "石莲花、莲座草", "盆栽",
                    "缓苗期、生长期、开花期", new int[]{0, 20, 120}, 0, 12, 30, 10, 28),
            new PlantSpecies("月季", "Rosa chinensis", "蔷薇科", "蔷薇属", "月月红、长春花", "盆栽",
                    "缓苗期、营养生长期、花蕾期、开花期", new int[]{0, 15, 45, 60}, 0, 3, 10, 15, 26),
            new PlantSpecies("栀子花", "Gardenia jasminoides", "茜草科", "栀子属", "黄栀子、山栀", "盆栽",
                    "缓苗期、生长期、花蕾期、开花期", new int[]{0, 15, 50, 70}, 0, 3, 15, 18, 28),
            new PlantSpecies("富贵竹", "Dracaena sanderiana", "天门冬科", "龙血树属", "万年竹、开运竹", "水培",
                    "生根期、生长期、稳定期", new int[]{0, 14, 45}, 0, 7, 30, 20, 30),
            new PlantSpecies("番茄", "Solanum lycopersicum", "茄科", "茄属", "西红柿、洋柿子", "地栽",
                    "幼苗期、开花期、结果期、成熟期", new int[]{0, 35, 55, 85}, 110, 2, 10, 18, 30),
            new PlantSpecies("向日葵", "Helianthus annuus", "菊科", "向日葵属", "朝阳花、太阳花", "地栽",
                    "幼苗期、现蕾期、开花期、成熟期", new int[]{0, 40, 60, 90}, 105, 3, 15, 18, 32),
            new PlantSpecies("薄荷", "Mentha canadensis", "唇形科", "薄荷属", "银丹草、夜息香", "盆栽",
                    "幼苗期、生长期、采收期", new int[]{0, 15, 45}, 0, 2, 20, 15, 28),
            new PlantSpecies("君子兰", "Clivia miniata", "石蒜科", "君子兰属", "大花君子兰、剑叶石蒜", "盆栽",
                    "缓苗期、生长期、抽箭期、开花期", new int[]{0, 20, 100, 130}, 0, 7, 20, 15, 25),
            new PlantSpecies("虎尾兰", "Sansevieria trifasciata", "天门冬科", "虎尾兰属", "虎皮兰、千岁兰", "盆栽",
                    "缓苗期、生长期、稳定期", new int[]{0, 20, 90}, 0, 14, 30, 18, 30),
            new PlantSpecies("茉莉花", "Jasminum sambac", "木犀科", "素馨属", "香魂、木梨花", "盆栽",
                    "缓苗期、生长期、花蕾期、开花期", new int[]{0, 15, 45, 60}, 0, 2, 10, 20, 32));

    static PlantSpecies byName(String name) {
        for (PlantSpecies species : ALL) {
            if (species.name.equals(name)) {
                return species;
            }
        }
        return null;
    }

    /**
     * The stage the plant is in on the given day of its life.
     */
    int stageAt(long ageDays) {
        int stage = 0;
        for (int i = 0; i < stageDays.length; i++) {
            if (ageDays >= stageDays[i]) {
                stage = i;
            }
        }
        return stage;
    }
}
