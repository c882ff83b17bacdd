/*
 * Part of the weather server stand-in (see WeatherServer): the AI-plant server, which cannot be
 * had. It keeps what the user creates (plants, their settings, care records and diagnoses) and
 * answers the app's AiPlantRequestApi from it:
 * - recognition reads the uploaded photo (PhotoFeedbackEndpoints keeps uploads): bytes that are no
 *   picture ask for a new photo, a picture without green is no plant, otherwise a hash of the bytes
 *   picks the species and its candidates from the stand-in's own table (PlantSpecies), with a
 *   confidence that decides between a sure result and a choice;
 * - a diagnosis runs for DIAGNOSIS_MILLIS after it is queued (creation, a care update, new
 *   settings), then reads the plant's growth stage from its age, plans watering and feeding from
 *   its care records and species, and weighs the coming week's weather of its city (the Climate
 *   the weather endpoints use) and its settings into impacts and a health level;
 * - the care-photo match compares what the new photo is recognized as with the archive's species.
 * Photos are served back under /aiplant/image/.
 */
package weatherserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

final class AiPlantEndpoints implements WeatherServer.EndpointGroup {

    /** How long a queued diagnosis runs. */
    static volatile long diagnosisMillis = 2000L;

    private static final String BASE = "/tq-go/api/activity/aiPlant/";
    private static final String IMAGE_PATH = "aiplant/image/";
    private static final int SURE_CONFIDENCE = 80;
    private static final ZoneId ZONE = ZoneId.systemDefault();

    private static final Map<Integer, Plant> PLANTS = new ConcurrentHashMap<>();
    private static final Map<String, Recognition> RECOGNITIONS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_PLANT = new AtomicInteger(1);
    private static final AtomicInteger NEXT_DIAGNOSIS = new AtomicInteger(1);

    @Override
    public void register(WeatherServer server) {
        server.register(BASE + "area", AiPlantEndpoints::area);
        server.register(BASE + "recog", AiPlantEndpoints::recognize);
        server.register(BASE + "confirm", AiPlantEndpoints::confirm);
        server.register(BASE + "create", AiPlantEndpoints::create);
        server.register(BASE + "list", AiPlantEndpoints::list);
        server.register(BASE + "info", AiPlantEndpoints::info);
        server.register(BASE + "diagnosis", AiPlantEndpoints::diagnose);
        server.register(BASE + "edit", AiPlantEndpoints::edit);
        server.register(BASE + "del", AiPlantEndpoints::delete);
        server.register(BASE + "match", AiPlantEndpoints::match);
        server.registerRaw("/" + IMAGE_PATH, rest -> {
            byte[] bytes = PhotoFeedbackEndpoints.imageOf("name=" + rest);
            return bytes == null ? null : new WeatherServer.RawAnswer("image/jpeg", bytes);
        });
    }

    // ===== state =====

    private static final class Plant {
        int id;
        long createdAt;
        String plantName;
        String image;
        long imageTime;
        String nickname;
        String method;
        List<String> familyGenus;
        String location;
        int areaId;
        int areaType;
        int areaOrigin;
        String geo;
        String aoiName;
        final Map<String, String> settings = new LinkedHashMap<>();
        /** Care actions with the day they were done. */
        final List<String[]> careRecords = new ArrayList<>();
        final List<Diagnosis> diagnoses = new ArrayList<>();

        PlantSpecies species() {
            PlantSpecies species = PlantSpecies.byName(plantName);
            return species == null ? PlantSpecies.ALL.get(Math.floorMod(plantName.hashCode(), PlantSpecies.ALL.size()))
                    : species;
        }

        Diagnosis latest() {
            return diagnoses.isEmpty() ? null : diagnoses.get(diagnoses.size() - 1);
        }

        Diagnosis latestDone(long now) {
            for (int i = diagnoses.size() - 1; i >= 0; i--) {
                if (diagnoses.get(i).isDone(now)) {
                    return diagnoses.get(i);
                }
            }
            return null;
        }
    }

    private static final class Diagnosis {
        final int id = NEXT_DIAGNOSIS.getAndIncrement();
        final long queuedAt = System.currentTimeMillis();

        boolean isDone(long now) {
            return now - queuedAt >= diagnosisMillis;
        }
    }

    private static final class Recognition {
        PlantSpecies species;
        int confidence;
        List<PlantSpecies> candidates = new ArrayList<>();
        List<Integer> candidateConfidence = new ArrayList<>();
        boolean illegal;
        boolean unclear;
    }

    // ===== endpoints =====

    private static Object area(ServerRequest request) {
        Map<Integer, Integer> uses = new LinkedHashMap<>();
        Plant best = null;
        for (Plant plant : PLANTS.values()) {
            if (plant.areaId > 0) {
                int count = uses.merge(plant.areaId, 1, Integer::sum);
                if (best == null || count > uses.get(best.areaId)) {
                    best = plant;
                }
            }
        }
        if (best == null) {
            return ModuleWeather.map("serverTime", now() / 1000);
        }
        return ModuleWeather.map("aoiName", best.aoiName, "areaId", best.areaId, "areaOrigin", best.areaOrigin,
                "areaType", best.areaType, "geo", best.geo, "serverTime", now() / 1000);
    }

    private static Object recognize(ServerRequest request) {
        JsonObject body = body(request);
        String image = string(body, "image");
        Recognition recognition = recognitionOf(image);
        if (recognition == null) {
            return null;
        }
        if (recognition.illegal || recognition.unclear) {
            return ModuleWeather.map("status", recognition.unclear ? 3 : 0, "isIllegal", recognition.illegal,
                    "serverTime", now() / 1000);
        }
        return ModuleWeather.map("status", recognition.confidence >= SURE_CONFIDENCE ? 1 : 2, "isIllegal", false,
                "method", recognition.species.method, "serverTime", now() / 1000,
                "recogInfo", recogInfo(recognition, recognition.species, recognition.confidence));
    }

    private static Object confirm(ServerRequest request) {
        JsonObject body = body(request);
        Recognition recognition = recognitionOf(string(body, "image"));
        String name = string(body, "plantName");
        if (recognition == null || recognition.species == null || name == null) {
            return null;
        }
        int confidence = -1;
        if (recognition.species.name.equals(name)) {
            confidence = recognition.confidence;
        }
        for (int i = 0; i < recognition.candidates.size() && confidence < 0; i++) {
            if (recognition.candidates.get(i).name.equals(name)) {
                confidence = recognition.candidateConfidence.get(i);
            }
        }
        if (confidence < 0) {
            return ModuleWeather.map("status", 2, "serverTime", now() / 1000);
        }
        return ModuleWeather.map("status", 1, "serverTime", now() / 1000,
                "recogInfo", recogInfo(recognition, PlantSpecies.byName(name), confidence));
    }

    private static Object create(ServerRequest request) {
        JsonObject body = body(request);
        String image = string(body, "image");
        String name = string(body, "plantName");
        String location = string(body, "location");
        if (isEmpty(image) || isEmpty(name) || isEmpty(location)) {
            return null;
        }
        Plant plant = new Plant();
        plant.id = NEXT_PLANT.getAndIncrement();
        plant.createdAt = now();
        plant.plantName = name;
        plant.image = image;
        plant.imageTime = plant.createdAt;
        plant.location = location;
        plant.method = isEmpty(string(body, "method")) ? plant.species().method : string(body, "method");
        plant.familyGenus = strings(body, "familyGenus");
        if (plant.familyGenus.isEmpty()) {
            plant.familyGenus = plant.species().familyGenus;
        }
        applyArea(plant, body);
        Diagnosis diagnosis = new Diagnosis();
        plant.diagnoses.add(diagnosis);
        PLANTS.put(plant.id, plant);
        return ModuleWeather.map("plantId", plant.id, "serverTime", now() / 1000,
                "asyncDiagnosis", ModuleWeather.map("diagnosisId", diagnosis.id));
    }

    private static Object list(ServerRequest request) {
        long now = now();
        List<Object> plants = new ArrayList<>();
        PLANTS.values().stream().sorted((a, b) -> Integer.compare(a.id, b.id)).forEach(plant -> {
            Diagnosis latest = plant.latest();
            Diagnosis done = plant.latestDone(now);
            Map<String, Object> item = ModuleWeather.map("plantId", plant.id, "image", imageUrl(plant.image),
                    "nickname", plant.nickname, "plantName", plant.plantName,
                    "diagnosisId", latest == null ? 0 : latest.id,
                    "status", latest == null ? 0 : latest.isDone(now) ? 3 : 1,
                    "createTime", time(plant.createdAt), "isFinish", isFinished(plant, now));
            if (done != null) {
                Report report = report(plant, done, now);
                item.put("diagnosisTime", time(done.queuedAt + diagnosisMillis));
                item.put("healthLevel", report.healthLevel);
                item.put("healthDesc", report.healthDesc);
                item.put("maturityDesc", report.maturityDesc);
            } else {
                item.put("maturityDesc", "AI诊断中");
            }
            plants.add(item);
        });
        return ModuleWeather.map("plantList", plants, "serverTime", now / 1000);
    }

    private static Object info(ServerRequest request) {
        Plant plant = PLANTS.get(intOf(body(request), "plantId"));
        if (plant == null) {
            return null;
        }
        long now = now();
        Diagnosis latest = plant.latest();
        Diagnosis done = plant.latestDone(now);
        Map<String, Object> diagnosisInfo;
        if (done != null) {
            diagnosisInfo = report(plant, done, now).json;
        } else {
            diagnosisInfo = ModuleWeather.map("diagnosisId", latest.id, "status", 1);
        }
        return ModuleWeather.map("plantInfo", plantInfo(plant, now), "diagnosisInfo", diagnosisInfo,
                "asyncDiagnosis", ModuleWeather.map("diagnosisId", latest.id), "serverTime", now / 1000);
    }

    private static Object diagnose(ServerRequest request) {
        JsonObject body = body(request);
        Plant plant = PLANTS.get(intOf(body, "plantId"));
        if (plant == null) {
            return null;
        }
        String image = string(body, "image");
        if (!isEmpty(image)) {
            plant.image = image;
            plant.imageTime = now();
        }
        String day = isEmpty(string(body, "careDate")) ? LocalDate.now(ZONE).toString() : string(body, "careDate");
        for (String action : strings(body, "careActions")) {
            plant.careRecords.add(new String[]{action, day});
        }
        Diagnosis diagnosis = new Diagnosis();
        plant.diagnoses.add(diagnosis);
        return ModuleWeather.map("serverTime", now() / 1000, "asyncDiagnosis", ModuleWeather.map("diagnosisId", diagnosis.id));
    }

    private static Object edit(ServerRequest request) {
        JsonObject body = body(request);
        Plant plant = PLANTS.get(intOf(body, "plantId"));
        if (plant == null || intOf(body, "areaId") <= 0 || isEmpty(string(body, "location"))) {
            return null;
        }
        boolean careChanged = false;
        if (body.has("nickname")) {
            plant.nickname = string(body, "nickname");
        }
        String[] keys = {"floor", "orientation", "potType", "potSize", "diameter", "potBottom", "ventilation",
                "temperature", "cover"};
        for (String key : keys) {
            String value = string(body, key);
            if (!equal(value, plant.settings.get(key))) {
                careChanged = true;
                if (value == null) {
                    plant.settings.remove(key);
                } else {
                    plant.settings.put(key, value);
                }
            }
        }
        if (!equal(string(body, "location"), plant.location) || intOf(body, "areaId") != plant.areaId
                || !isEmpty(string(body, "method")) && !equal(string(body, "method"), plant.method)) {
            careChanged = true;
        }
        plant.location = string(body, "location");
        if (!isEmpty(string(body, "method"))) {
            plant.method = string(body, "method");
        }
        List<String> familyGenus = strings(body, "familyGenus");
        if (!familyGenus.isEmpty()) {
            plant.familyGenus = familyGenus;
        }
        applyArea(plant, body);
        Map<String, Object> answer = ModuleWeather.map("serverTime", now() / 1000);
        if (careChanged) {
            Diagnosis diagnosis = new Diagnosis();
            plant.diagnoses.add(diagnosis);
            answer.put("asyncDiagnosis", ModuleWeather.map("diagnosisId", diagnosis.id));
        }
        return answer;
    }

    private static Object delete(ServerRequest request) {
        Plant removed = PLANTS.remove(intOf(body(request), "plantId"));
        return removed == null ? null : ModuleWeather.map("serverTime", now() / 1000);
    }

    private static Object match(ServerRequest request) {
        JsonObject body = body(request);
        Plant plant = PLANTS.get(intOf(body, "plantId"));
        String image = string(body, "image");
        Recognition recognition = recognitionOf(image);
        if (plant == null || recognition == null) {
            return null;
        }
        if (recognition.illegal) {
            return ModuleWeather.map("status", 0, "isIllegal", true, "serverTime", now() / 1000);
        }
        if (recognition.unclear) {
            return ModuleWeather.map("status", 3, "isIllegal", false, "serverTime", now() / 1000,
                    "matchInfo", matchInfo(plant, image, null, 0, "照片不够清晰，请重新拍摄"));
        }
        PlantSpecies archived = plant.species();
        int status;
        int rate;
        String hint;
        if (recognition.species == archived) {
            status = 1;
            rate = recognition.confidence;
            hint = "照片与档案植物一致";
        } else if (recognition.candidates.contains(archived)) {
            status = 4;
            rate = recognition.candidateConfidence.get(recognition.candidates.indexOf(archived));
            hint = "照片与档案植物相似度较低，请确认是否为同一株植物";
        } else {
            status = 5;
            rate = 100 - recognition.confidence;
            hint = "照片中的植物像是" + recognition.species.name + "，与档案中的" + archived.name + "不一致";
        }
        return ModuleWeather.map("status", status, "isIllegal", false, "serverTime", now() / 1000,
                "matchInfo", matchInfo(plant, image, recognition.species, rate, hint));
    }

    // ===== recognition =====

    private static Recognition recognitionOf(String image) {
        if (isEmpty(image)) {
            return null;
        }
        Recognition known = RECOGNITIONS.get(image);
        if (known != null) {
            return known;
        }
        byte[] bytes = imageBytes(image);
        if (bytes == null) {
            return null;
        }
        Recognition recognition = new Recognition();
        BufferedImage picture = null;
        try {
            picture = ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException ignored) {
            // not a picture
        }
        if (picture == null) {
            recognition.unclear = true;
        } else if (!hasGreen(picture)) {
            recognition.illegal = true;
        } else {
            byte[] hash = sha256(bytes);
            int size = PlantSpecies.ALL.size();
            int first = Math.floorMod(((hash[0] & 0xFF) << 8) | (hash[1] & 0xFF), size);
            recognition.species = PlantSpecies.ALL.get(first);
            recognition.confidence = 55 + (hash[2] & 0xFF) % 45;
            int confidence = recognition.confidence;
            for (int i = 3; i < hash.length && recognition.candidates.size() < 2; i++) {
                PlantSpecies candidate = PlantSpecies.ALL.get(Math.floorMod(hash[i], size));
                if (candidate != recognition.species && !recognition.candidates.contains(candidate)) {
                    confidence = Math.max(5, confidence - 10 - (hash[i] & 0x0F));
                    recognition.candidates.add(candidate);
                    recognition.candidateConfidence.add(confidence);
                }
            }
        }
        RECOGNITIONS.put(image, recognition);
        return recognition;
    }

    private static boolean hasGreen(BufferedImage picture) {
        int step = Math.max(1, Math.min(picture.getWidth(), picture.getHeight()) / 32);
        int green = 0;
        int total = 0;
        for (int y = 0; y < picture.getHeight(); y += step) {
            for (int x = 0; x < picture.getWidth(); x += step) {
                int rgb = picture.getRGB(x, y);
                int r = (rgb >> 16) & 0xFF;
                int g = (rgb >> 8) & 0xFF;
                int b = rgb & 0xFF;
                if (g > r + 15 && g > b + 15) {
                    green++;
                }
                total++;
            }
        }
        return green * 50 >= total;
    }

    private static Map<String, Object> recogInfo(Recognition recognition, PlantSpecies species, int confidence) {
        List<Object> candidates = new ArrayList<>();
        for (int i = 0; i < recognition.candidates.size(); i++) {
            PlantSpecies candidate = recognition.candidates.get(i);
            candidates.add(ModuleWeather.map("plantName", candidate.name, "scientificName", candidate.scientificName,
                    "familyGenus", candidate.familyGenus, "commonNames", candidate.commonNames,
                    "confidence", recognition.candidateConfidence.get(i)));
        }
        return ModuleWeather.map("plantName", species.name, "scientificName", species.scientificName,
                "confidence", confidence, "commonNames", species.commonNames, "familyGenus", species.familyGenus,
                "candidates", candidates);
    }

    private static Map<String, Object> matchInfo(Plant plant, String image, PlantSpecies seen, int rate, String hint) {
        return ModuleWeather.map("oldImage", imageUrl(plant.image), "newImage", imageUrl(image),
                "oldPlantName", plant.plantName, "newPlantName", seen == null ? null : seen.name,
                "newScientificName", seen == null ? null : seen.scientificName, "matchRate", rate, "hintText", hint);
    }

    // ===== diagnosis =====

    private static final class Report {
        Map<String, Object> json;
        int healthLevel;
        String healthDesc;
        String maturityDesc;
    }

    private static Report report(Plant plant, Diagnosis diagnosis, long now) {
        PlantSpecies species = plant.species();
        LocalDate today = LocalDate.now(ZONE);
        LocalDate planted = date(plant.createdAt);
        long age = ChronoUnit.DAYS.between(planted, today);
        Climate climate = plant.areaId > 0 ? new Climate(plant.areaId * 10 + plant.areaType) : null;
        boolean outdoor = plant.location != null && !plant.location.equals("室内") && !plant.location.equals("阳台");

        List<Object> stages = new ArrayList<>();
        int current = species.stageAt(age);
        for (int i = 0; i < species.stages.length; i++) {
            LocalDate start = planted.plusDays(species.stageDays[i]);
            stages.add(ModuleWeather.map("name", species.stages[i], "date", monthDay(start),
                    "dateDesc", i < current ? "已经历" : i == current ? "当前阶段" : "预计", "timestamp", seconds(start),
                    "desc", i == current ? species.name + "正处于" + species.stages[i] : null, "icon", null));
        }

        List<Object> positive = new ArrayList<>();
        List<Object> negative = new ArrayList<>();
        List<LocalDate> rainDays = new ArrayList<>();
        int impactId = 1;
        if (climate != null) {
            int hot = 0;
            int cold = 0;
            for (int i = 0; i < 7; i++) {
                Climate.Day day = climate.day(today.plusDays(i));
                if (Climate.isRain(day.dayCode)) {
                    rainDays.add(day.date);
                }
                if (!outdoor) {
                    continue;
                }
                hot += day.high > species.maxTemp ? 1 : 0;
                cold += day.low < species.minTemp ? 1 : 0;
            }
            Climate.Day first = climate.day(today);
            if (hot > 0) {
                negative.add(impact(impactId++, "高温影响", "未来一周有" + hot + "天最高气温超过" + species.maxTemp
                        + "°C，注意遮阴降温", today));
            }
            if (cold > 0) {
                negative.add(impact(impactId++, "低温影响", "未来一周有" + cold + "天最低气温低于" + species.minTemp
                        + "°C，注意保暖", today));
            }
            if (outdoor && rainDays.size() >= 3) {
                negative.add(impact(impactId++, "连续降雨", "未来一周有" + rainDays.size() + "天降雨，注意排水防涝",
                        rainDays.get(0)));
            }
            if (hot == 0 && cold == 0) {
                positive.add(impact(impactId++, "温度适宜", "当前气温" + first.low + "~" + first.high + "°C，适合"
                        + species.name + "生长", today));
            }
        }
        if ("有点憋闷".equals(plant.settings.get("ventilation"))) {
            negative.add(impact(impactId++, "通风不佳", "所在位置通风较差，容易滋生病虫害", today));
        }
        if ("朝南".equals(plant.settings.get("orientation"))) {
            positive.add(impact(impactId++, "光照充足", "朝南摆放，光照充足有利于生长", today));
        }

        List<Object> plans = new ArrayList<>();
        int planId = plant.id * 1000;
        planId = addPlans(plans, planId, plant, "浇水", species.waterEveryDays, today, outdoor ? rainDays : null);
        addPlans(plans, planId, plant, "施肥", species.feedEveryDays, today, null);

        Report report = new Report();
        boolean expired = now - plant.imageTime > 30L * 24 * 3600 * 1000;
        report.healthLevel = expired ? 5 : Math.min(4, 1 + negative.size());
        report.healthDesc = new String[]{"", "生长极好", "生长良好", "生长一般", "需要关注", "预测已过期"}[report.healthLevel];
        int next = current + 1;
        report.maturityDesc = next < species.stages.length
                ? "预计" + monthDay(planted.plusDays(species.stageDays[next])) + "进入" + species.stages[next]
                : "处于" + species.stages[current];
        report.json = ModuleWeather.map("diagnosisId", diagnosis.id, "status", 3,
                "diagnosisTime", time(diagnosis.queuedAt + diagnosisMillis), "healthLevel", report.healthLevel,
                "healthDesc", report.healthDesc, "maturityDesc", report.maturityDesc,
                "expiredTitle", expired ? "生长预测已过期" : null,
                "expiredDesc", expired ? "距上次拍照已超过30天，请拍照更新生长情况" : null,
                "stageList", stages, "carePlanList", plans, "positiveImpactList", positive,
                "negativeImpactList", negative);
        return report;
    }

    /**
     * The action's plans of the coming week, every interval days from when it was last done (or
     * planted); a plan falling on a rain day (outdoor watering) moves to the next day.
     */
    private static int addPlans(List<Object> plans, int planId, Plant plant, String action, int every,
                                LocalDate today, List<LocalDate> rainDays) {
        LocalDate last = date(plant.createdAt);
        for (String[] record : plant.careRecords) {
            if (record[0].equals(action)) {
                LocalDate done = LocalDate.parse(record[1]);
                if (done.isAfter(last)) {
                    last = done;
                }
            }
        }
        LocalDate day = last.plusDays(every);
        if (day.isBefore(today)) {
            day = today;
        }
        for (; !day.isAfter(today.plusDays(6)); day = day.plusDays(every)) {
            LocalDate planned = day;
            List<String> reasons = new ArrayList<>();
            while (rainDays != null && rainDays.contains(planned)) {
                reasons.add(monthDay(planned) + "预计有雨，雨水可以代替" + action);
                planned = planned.plusDays(1);
            }
            String plannedKey = planned.toString();
            boolean complete = plant.careRecords.stream().anyMatch(r -> r[0].equals(action) && r[1].equals(plannedKey));
            plans.add(ModuleWeather.map("carePlanId", ++planId, "careAction", action, "date", monthDay(planned),
                    "dateDesc", ModuleWeather.weekLabel(planned, today), "timestamp", seconds(planned),
                    "isComplete", complete, "isDelay", !reasons.isEmpty(),
                    "delayDesc", reasons.isEmpty() ? null : "因降雨推迟" + reasons.size() + "天",
                    "reasonList", reasons));
            day = planned;
        }
        return planId;
    }

    private static Map<String, Object> impact(int id, String title, String desc, LocalDate date) {
        return ModuleWeather.map("impactId", id, "title", title, "desc", desc, "date", monthDay(date),
                "dateDesc", "未来一周", "days", 7, "timestamp", seconds(date));
    }

    private static Map<String, Object> plantInfo(Plant plant, long now) {
        boolean finished = isFinished(plant, now);
        Map<String, String> s = plant.settings;
        Map<String, Object> cultivation = ModuleWeather.map("method", plant.method, "potType", s.get("potType"),
                "potSize", s.get("potSize"), "potBottom", s.get("potBottom"), "diameter", s.get("diameter"),
                "cover", s.get("cover"));
        Map<String, Object> location = ModuleWeather.map("location", plant.location, "floor", s.get("floor"),
                "orientation", s.get("orientation"), "ventilation", s.get("ventilation"),
                "temperature", s.get("temperature"));
        long days = ChronoUnit.DAYS.between(date(plant.imageTime), LocalDate.now(ZONE));
        return ModuleWeather.map("plantId", plant.id, "plantName", plant.plantName, "nickname", plant.nickname,
                "image", imageUrl(plant.image), "imageTime", plant.imageTime / 1000,
                "imageTimeDesc", days == 0 ? "今天拍摄" : days + "天前拍摄", "createTime", time(plant.createdAt),
                "aoiName", plant.aoiName, "areaId", plant.areaId, "areaOrigin", plant.areaOrigin,
                "areaType", plant.areaType, "geo", plant.geo, "familyGenus", plant.familyGenus,
                "cultivationInfo", cultivation, "locationInfo", location,
                "isComplete", !s.isEmpty() && plant.areaId > 0, "isFinish", finished,
                "finishDesc", finished ? plant.species().name + "已完成一个生长周期" : null);
    }

    private static boolean isFinished(Plant plant, long now) {
        int life = plant.species().lifeDays;
        return life > 0 && ChronoUnit.DAYS.between(date(plant.createdAt), date(now)) >= life;
    }

    // ===== helpers =====

    private static void applyArea(Plant plant, JsonObject body) {
        if (intOf(body, "areaId") > 0) {
            plant.areaId = intOf(body, "areaId");
            plant.areaType = intOf(body, "areaType");
            plant.areaOrigin = intOf(body, "areaOrigin");
            plant.geo = string(body, "geo");
            plant.aoiName = string(body, "aoiName");
        }
    }

    /**
     * The uploaded bytes an image address names: an upload address (…?name=key) or one of this
     * server's image addresses.
     */
    private static byte[] imageBytes(String url) {
        int at = url.indexOf(IMAGE_PATH);
        if (at >= 0) {
            return PhotoFeedbackEndpoints.imageOf("name=" + url.substring(at + IMAGE_PATH.length()));
        }
        return PhotoFeedbackEndpoints.imageOf(url);
    }

    private static String imageUrl(String url) {
        if (url == null || url.contains(IMAGE_PATH)) {
            return url;
        }
        int at = url.indexOf("name=");
        if (at < 0 || WeatherServer.get() == null) {
            return url;
        }
        String key = URLDecoder.decode(url.substring(at + 5), StandardCharsets.UTF_8);
        return WeatherServer.get().getUrl() + IMAGE_PATH + URLEncoder.encode(key, StandardCharsets.UTF_8);
    }

    private static JsonObject body(ServerRequest request) {
        try {
            JsonElement element = JsonParser.parseString(request.getBody());
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String string(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static int intOf(JsonObject body, String key) {
        JsonElement value = body.get(key);
        try {
            return value == null || value.isJsonNull() ? 0 : value.getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static List<String> strings(JsonObject body, String key) {
        List<String> values = new ArrayList<>();
        JsonElement value = body.get(key);
        if (value != null && value.isJsonArray()) {
            JsonArray array = value.getAsJsonArray();
            for (JsonElement item : array) {
                if (!item.isJsonNull()) {
                    values.add(item.getAsString());
                }
            }
        }
        return values;
    }

    private static byte[] sha256(byte[] bytes) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static LocalDate date(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZONE).toLocalDate();
    }

    private static long seconds(LocalDate date) {
        return ModuleWeather.startSeconds(date);
    }

    private static String monthDay(LocalDate date) {
        return date.getMonthValue() + "月" + date.getDayOfMonth() + "日";
    }

    private static String time(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZONE)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
