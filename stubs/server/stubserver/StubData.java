// Local stand-in for the app's servers: the content they serve, read from stubs/server/data.json.
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The content of the stub server: channel groups, programmes, categories, banners, hot words, the
 * week's view points and the voice phrases, as the data file holds them. Programme times are not
 * stored: each channel plays its titles in turn, one every {@code slot} minutes from midnight, so
 * every date has a guide and "now" always falls in a programme.
 */
final class StubData {
    /** JILIN times carry seconds, GEHUA times stop at minutes (the app parses them so). */
    static final DateTimeFormatter SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter KEY = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
    /**
     * Every picture URL points back at this server's own img route on port 9002, which draws a
     * plain PNG for whatever name it is given, so no real artwork is ever fetched.
     */
    private static final String IMAGES = "http://" + StubServer.HOST + ":9002/img/";

    static class Channel { String id, number, name, intro; int slot; List<String> titles; }
    static class Group { String name; List<Channel> channels; }
    static class Programme {
        String id, kankeId, name, type, category, actor, director, description, cpCode;
        List<String> tags; int episodes; boolean auth;
    }
    static class Floor { String name, category, tag; }
    static class Category { String id, guidanceId, name; boolean home; List<Floor> floors; }
    static class Banner { String programme, title; }
    static class Slot { int day, minutes; String time; }
    static class ViewPointProgramme { long id; String title, makeType, label, channelId, sparkle; List<Slot> slots; }
    static class ViewPoint { String title; List<ViewPointProgramme> programmes; }

    List<Group> channelGroups;
    List<Programme> programmes;
    List<Category> categories;
    List<Banner> banners;
    List<String> hotWords;
    ViewPoint viewPoint;
    Map<String, List<String>> voiceCommands;

    static StubData load(Path file) throws IOException {
        return new Gson().fromJson(Files.readString(file, StandardCharsets.UTF_8), StubData.class);
    }

    static String image(String name) {
        return IMAGES + name + ".png";
    }

    // ---- channels and guide ----

    Channel channel(String idOrNumber) {
        for (Group g : channelGroups) {
            for (Channel c : g.channels) {
                if (c.id.equals(idOrNumber) || c.number.equals(idOrNumber) || c.name.equals(idOrNumber)) {
                    return c;
                }
            }
        }
        return null;
    }

    /** One day of a channel: titles in turn from midnight, each day starting one title further on. */
    List<Map<String, Object>> schedule(Channel c, LocalDate day, DateTimeFormatter format) {
        List<Map<String, Object>> out = new ArrayList<>();
        long first = Math.floorMod(day.toEpochDay(), (long) c.titles.size());
        LocalDateTime start = day.atStartOfDay();
        LocalDateTime dayEnd = day.plusDays(1).atStartOfDay();
        for (int i = 0; start.isBefore(dayEnd); i++) {
            LocalDateTime end = start.plusMinutes(c.slot).isAfter(dayEnd) ? dayEnd : start.plusMinutes(c.slot);
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("id", c.id + start.format(KEY));
            p.put("channelName", c.name);
            p.put("text", c.titles.get((int) ((first + i) % c.titles.size())));
            p.put("startTime", start.format(format));
            p.put("endTime", end.format(format));
            p.put("playCode", "PC" + c.id + start.format(KEY));
            out.add(p);
            start = end;
        }
        return out;
    }

    /** The programme on now and the one after it. */
    List<Map<String, Object>> nowAndNext(Channel c, DateTimeFormatter format) {
        LocalDateTime now = LocalDateTime.now();
        List<Map<String, Object>> all = schedule(c, now.toLocalDate(), format);
        all.addAll(schedule(c, now.toLocalDate().plusDays(1), format));
        for (int i = 0; i < all.size() - 1; i++) {
            if (LocalDateTime.parse((String) all.get(i).get("endTime"), format).isAfter(now)) {
                return new ArrayList<>(all.subList(i, i + 2));
            }
        }
        return new ArrayList<>(all.subList(0, 1));
    }

    /** Channel groups in the shape of ChannelGroupInfo, each channel with its current programme first. */
    List<Map<String, Object>> groups(DateTimeFormatter format) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Group g : channelGroups) {
            List<Map<String, Object>> lives = new ArrayList<>();
            for (Channel c : g.channels) {
                List<Map<String, Object>> programmes = nowAndNext(c, format);
                Map<String, Object> ch = new LinkedHashMap<>();
                ch.put("id", c.id);
                ch.put("channelName", c.name);
                ch.put("channelNumber", c.number);
                ch.put("pics", image("ch" + c.id));
                ch.put("recommendPic", image("ch" + c.id));
                ch.put("recommendContent", c.intro + "：正在播出《" + programmes.get(0).get("text") + "》");
                ch.put("programslist", programmes);
                lives.add(ch);
            }
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("name", g.name);
            group.put("channelLives", lives);
            out.add(group);
        }
        return out;
    }

    /**
     * The guide of one channel, one entry per day from {@code from} to {@code to} ("yyyy-MM-dd...")
     * within the days the server keeps (the day before yesterday to today), today last.
     */
    List<Map<String, Object>> guide(Channel c, String from, String to, DateTimeFormatter format) {
        LocalDate today = LocalDate.now();
        LocalDate first = max(day(from, today.minusDays(2)), today.minusDays(2));
        LocalDate last = day(to, today).isAfter(today) ? today : day(to, today);
        List<Map<String, Object>> days = new ArrayList<>();
        for (LocalDate d = first; !d.isAfter(last); d = d.plusDays(1)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("channelId", c.id);
            item.put("systemDate", d.toString());
            item.put("programs", schedule(c, d, format));
            days.add(item);
        }
        return days;
    }

    private static LocalDate day(String text, LocalDate fallback) {
        String digits = text == null ? "" : text.replaceAll("[^0-9]", "");
        try {
            return LocalDate.parse(digits.substring(0, 8), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static LocalDate max(LocalDate a, LocalDate b) {
        return a.isAfter(b) ? a : b;
    }

    // ---- programmes and categories ----

    Programme programme(String idOrKankeId) {
        for (Programme p : programmes) {
            if (p.id.equals(idOrKankeId) || p.kankeId.equals(idOrKankeId)) {
                return p;
            }
        }
        return null;
    }

    Category category(String idOrGuidanceId) {
        for (Category c : categories) {
            if (c.id.equals(idOrGuidanceId) || c.guidanceId.equals(idOrGuidanceId)) {
                return c;
            }
        }
        return null;
    }

    private static Map<String, String> poster(String name) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("poster", image(name));
        return m;
    }

    /** A programme as CategoryContentItem. */
    Map<String, Object> item(Programme p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("contentId", p.id);
        m.put("contentName", p.name);
        m.put("contentNameTrue", p.name);
        m.put("cpCode", p.cpCode);
        m.put("kankeId", p.kankeId);
        m.put("mediaType", p.type);
        m.put("contentPoster", poster(p.id));
        m.put("contentDescription", p.description);
        m.put("auth", p.auth);
        return m;
    }

    private List<Map<String, Object>> items(String category, String tag) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Programme p : programmes) {
            if ((category == null || category.equals(p.category)) && (tag == null || p.tags.contains(tag))) {
                out.add(item(p));
            }
        }
        return out;
    }

    private static Map<String, Object> block(String id, String name, String type, List<Map<String, Object>> contents) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("contentId", id);
        m.put("name", name);
        m.put("contentType", type);
        m.put("contentPoster", new LinkedHashMap<String, String>());
        m.put("contentDescription", name);
        m.put("contents", contents);
        return m;
    }

    /** JILIN category index (CategoryInfo list); contentId is the guidanceId of the tab's contents. */
    List<Map<String, Object>> categoryIndex(boolean jilin) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Category c : categories) {
            if (!jilin && c.home) {
                continue;   // the GEHUA app puts its own recommendation tab first
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("categoryId", c.id);
            m.put("categoryName", c.name);
            m.put("categoryType", "category");
            m.put("posterType", "vertical");
            m.put("showType", "floor");
            m.put("contentId", jilin ? c.guidanceId : c.id);
            m.put("isNew", 0);
            out.add(m);
        }
        return out;
    }

    /** JILIN page of a guidanceId: the banner block first, then one block per floor. */
    List<Map<String, Object>> blocks(String guidanceId) {
        Category c = category(guidanceId);
        if (c == null) {
            return null;
        }
        List<Map<String, Object>> banner = new ArrayList<>();
        for (Banner b : banners) {
            Programme p = programme(b.programme);
            if (c.home || c.id.equals(p.category)) {
                Map<String, Object> m = item(p);
                m.put("contentName", b.title);
                banner.add(m);
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        out.add(block(c.guidanceId + "-0", "轮播", "banner", banner));
        for (int i = 0; i < c.floors.size(); i++) {
            Floor f = c.floors.get(i);
            String category = f.category != null ? f.category : c.home ? null : c.id;
            out.add(block(c.guidanceId + "-" + (i + 1), f.name, "floor", items(category, f.tag)));
        }
        return out;
    }

    /** GEHUA content list of a category (GHCategoryContentInfo), one page of it. */
    Map<String, Object> contentList(String categoryId, int page, int size) {
        Category c = category(categoryId);
        if (c == null) {
            // an unknown column (e.g. a tab of the other provider) has no contents
            return block(categoryId, "", "list", Collections.emptyList());
        }
        Map<String, Object> m = block(c.id, c.name, "list", page(items(c.home ? null : c.id, null), page, size));
        m.put("contentDescription", c.name + "精选");
        return m;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(page - 1, 0) * Math.max(size, 0);
        return from >= all.size() ? Collections.emptyList() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** GEHUA banners (GHBannerEntity). */
    List<Map<String, Object>> ghBanners() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Banner b : banners) {
            Programme p = programme(b.programme);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("vodId", p.id);
            m.put("videoType", p.type);
            m.put("bannerType", "vod");
            m.put("picUrl", image("banner-" + p.id));
            m.put("title", b.title);
            out.add(m);
        }
        return out;
    }

    /** JILIN VodDetailInfo of a programme. */
    Map<String, Object> vodInfo(Programme p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("vodPoster", poster(p.id));
        m.put("vodName", p.name);
        m.put("vodId", p.id);
        m.put("vodDescription", p.description);
        m.put("mediaType", p.type);
        m.put("vodActor", p.actor);
        m.put("vodDirector", p.director);
        m.put("mediaId", p.id);
        m.put("vodTag", String.join("/", p.tags));
        return m;
    }

    /** JILIN SerialDetailInfo of a serial, with one sub-vod per episode. */
    Map<String, Object> serialInfo(Programme p) {
        List<Map<String, Object>> subvods = new ArrayList<>();
        for (int n = 1; n <= p.episodes; n++) {
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("mediaId", p.id + "-" + n);
            v.put("ccid", p.id + "-" + n);
            v.put("vodName", p.name + " 第" + n + "集");
            v.put("mediaType", "vod");
            v.put("vodId", p.id + "-" + n);
            v.put("vodPoster", poster(p.id));
            v.put("vodDirector", p.director);
            v.put("vodDescription", p.description);
            v.put("vodActor", p.actor);
            subvods.add(v);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("sceneTotalNum", p.episodes);
        m.put("sceneNum", p.episodes);
        m.put("auth", p.auth);
        m.put("subvods", subvods);
        m.put("mediaType", p.type);
        m.put("serialPoster", poster(p.id));
        m.put("serialDirector", p.director);
        m.put("serialDescription", p.description);
        m.put("serialName", p.name);
        m.put("serialId", p.id);
        m.put("serialActor", p.actor);
        m.put("subject", false);
        m.put("seriesTag", String.join("/", p.tags));
        return m;
    }

    /** GEHUA detail (GHVodDetailResult.Detaill): one flat record; serial fields only for serials. */
    Map<String, Object> ghDetail(Programme p) {
        boolean serial = "serial".equals(p.type);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("sceneNum", serial ? p.episodes : 1);
        m.put("sceneTotalNum", serial ? p.episodes : 1);
        m.put("vodId", p.id);
        m.put("vodName", p.name);
        m.put("vodDescription", p.description);
        m.put("vodActor", p.actor);
        m.put("vodDirector", p.director);
        if (serial) {
            m.put("serialId", p.id);
            m.put("serialName", p.name);
            m.put("serialActor", p.actor);
            m.put("serialDirector", p.director);
            m.put("serialDescription", p.description);
        }
        m.put("vodTag", String.join("/", p.tags));
        m.put("auth", p.auth);
        m.put("playCode", "PV" + p.id);
        m.put("mediaType", p.type);
        m.put("serialPoster", poster(p.id));
        m.put("vodPoster", poster(p.id));
        return m;
    }

    /** GEHUA search items (GHSearchData.BaseData) whose name, people, tags or description hold the word. */
    List<Map<String, Object>> search(String word) {
        String w = word.toLowerCase(Locale.ROOT);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Programme p : programmes) {
            String text = (p.name + " " + p.actor + " " + p.director + " " + String.join(" ", p.tags) + " " + p.description)
                    .toLowerCase(Locale.ROOT);
            if (text.contains(w)) {
                Map<String, String> pics = new LinkedHashMap<>();
                pics.put("101", image(p.id));
                pics.put("102", image("banner-" + p.id));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", p.id);
                m.put("vodname", p.name);
                m.put("actors", p.actor);
                m.put("directors", p.director);
                m.put("description", p.description);
                m.put("tags", String.join(",", p.tags));
                m.put("kankeId", p.kankeId);
                m.put("pics", pics);
                out.add(m);
            }
        }
        return out;
    }

    // ---- the week's view points ----

    /** ViewPointInfo for the coming week; isReservation is 2 for the slots in {@code booked}. */
    Map<String, Object> viewPoint(Set<Long> booked) {
        LocalDate today = LocalDate.now();
        LocalDateTime now = LocalDateTime.now();
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("MM月dd日 E HH:mm", Locale.CHINA);
        List<Map<String, Object>> programmes = new ArrayList<>();
        for (int i = 0; i < viewPoint.programmes.size(); i++) {
            ViewPointProgramme vp = viewPoint.programmes.get(i);
            Channel c = channel(vp.channelId);
            List<Map<String, Object>> times = new ArrayList<>();
            for (int j = 0; j < vp.slots.size(); j++) {
                Slot s = vp.slots.get(j);
                LocalDateTime start = today.plusDays(s.day).atTime(LocalTime.parse(s.time));
                long makeTimeId = vp.id * 100 + j + 1;
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("makeId", 1);
                t.put("programId", vp.id);
                t.put("makeTimeId", makeTimeId);
                t.put("channelId", c.id);
                t.put("specificTime", s.time);
                t.put("reminderTime", 5);
                t.put("recurrenceType", 1);
                t.put("broadcastTime", start.format(shown));
                t.put("liveStartTime", start.format(SECONDS));
                t.put("liveEndTime", start.plusMinutes(s.minutes).format(SECONDS));
                t.put("reservationFlag", start.isBefore(now) ? 2 : 1);
                t.put("isReservation", booked.contains(makeTimeId) ? 2 : 1);
                times.add(t);
            }
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("makeId", 1);
            p.put("programId", vp.id);
            p.put("makeType", vp.makeType);
            p.put("sortDesc", i + 1);
            p.put("programLabel", vp.label);
            p.put("programTitle", vp.title);
            p.put("programSparkle", vp.sparkle);
            p.put("programPhonePath", image("vp" + vp.id));
            p.put("broadcastChannel", c.name);
            p.put("cfgMakeUpdateTimeVoList", times);
            programmes.add(p);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("makeId", 1);
        m.put("makeTitle", viewPoint.title);
        m.put("makeStartTime", today.toString());
        m.put("makeEndTime", today.plusDays(6).toString());
        m.put("cfgMakeUpdateProgramVO", programmes);
        return m;
    }
}
