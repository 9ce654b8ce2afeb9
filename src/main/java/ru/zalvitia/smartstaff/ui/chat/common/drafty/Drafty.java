package ru.zalvitia.smartstaff.ui.chat.common.drafty;

import android.util.Base64;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.ranges.IntRange;

/**
 * The chat's rich text: plain text {@code txt}, inline styles {@code fmt} over ranges of it, and the
 * entities {@code ent} (links, mentions, images, attached files) that styles point to by index.
 * Serialised as JSON with Jackson (objectMapper); a message without styles or entities is plain.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Drafty implements Serializable {
    private static final Pattern INLINE = Pattern.compile("(?<![\\p{L}\\p{N}])([*_~`])(?=\\S)(.+?)(?<=\\S)\\1(?![\\p{L}\\p{N}])");
    private static final Pattern LINK = Pattern.compile("\\bhttps?://[^\\s<>\"]+");

    private String txt;
    private Style[] fmt;
    private Entity[] ent;

    public Drafty() {
    }

    public Drafty(String txt) {
        this.txt = txt;
    }

    public static Drafty fromPlainText(String text) {
        return new Drafty(text);
    }

    /**
     * Builds a Drafty from the text the user typed: *bold*, _italic_, ~strikethrough~ and `code`
     * markers become styles, web addresses become links, and each range of {@code mentions}
     * (inclusive, in positions of {@code content}) becomes a mention of that user id.
     * Returns null when there is no content.
     */
    public static Drafty parse(String content, Map<String, List<IntRange>> mentions) {
        if (content == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        int[] position = new int[content.length() + 1];
        List<Style> styles = new ArrayList<>();
        Matcher matcher = INLINE.matcher(content);
        int from = 0;
        while (matcher.find()) {
            for (int i = from; i < matcher.start(); i++) {
                position[i] = text.length();
                text.append(content.charAt(i));
            }
            position[matcher.start()] = text.length();
            int at = text.length();
            for (int i = matcher.start(2); i < matcher.end(2); i++) {
                position[i] = text.length();
                text.append(content.charAt(i));
            }
            position[matcher.end(2)] = text.length();
            styles.add(new Style(styleOf(matcher.group(1).charAt(0)), at, text.length() - at));
            from = matcher.end();
        }
        for (int i = from; i < content.length(); i++) {
            position[i] = text.length();
            text.append(content.charAt(i));
        }
        position[content.length()] = text.length();

        Drafty drafty = new Drafty(text.toString());
        List<Entity> entities = new ArrayList<>();
        Matcher link = LINK.matcher(drafty.txt);
        while (link.find()) {
            Map<String, Object> data = new HashMap<>();
            data.put("url", link.group());
            styles.add(new Style(link.start(), link.end() - link.start(), entities.size()));
            entities.add(new Entity("LN", data));
        }
        if (mentions != null) {
            for (Map.Entry<String, List<IntRange>> mention : mentions.entrySet()) {
                for (IntRange range : mention.getValue()) {
                    if (range.getFirst() < 0 || range.getLast() >= content.length() || range.getFirst() > range.getLast()) {
                        continue;
                    }
                    int at = position[range.getFirst()];
                    Map<String, Object> data = new HashMap<>();
                    data.put("val", mention.getKey());
                    styles.add(new Style(at, position[range.getLast()] + 1 - at, entities.size()));
                    entities.add(new Entity("MN", data));
                }
            }
        }
        drafty.fmt = styles.isEmpty() ? null : styles.toArray(new Style[0]);
        drafty.ent = entities.isEmpty() ? null : entities.toArray(new Entity[0]);
        return drafty;
    }

    private static String styleOf(char marker) {
        switch (marker) {
            case '*':
                return "ST";
            case '_':
                return "EM";
            case '~':
                return "DL";
            default:
                return "CO";
        }
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public Style[] getFmt() {
        return fmt == null ? new Style[0] : fmt;
    }

    public void setFmt(Style[] fmt) {
        this.fmt = fmt;
    }

    public Entity[] getEnt() {
        return ent;
    }

    public void setEnt(Entity[] ent) {
        this.ent = ent;
    }

    @JsonIgnore
    public boolean isPlain() {
        return (fmt == null || fmt.length == 0) && (ent == null || ent.length == 0);
    }

    /** The addresses of the uploaded files that the entities refer to, or null when there are none. */
    @JsonIgnore
    public String[] getEntReferences() {
        List<String> refs = new ArrayList<>();
        if (ent != null) {
            for (Entity entity : ent) {
                Object ref = entity.data == null ? null : entity.data.get("ref");
                if (ref instanceof String) {
                    refs.add((String) ref);
                }
            }
        }
        return refs.isEmpty() ? null : refs.toArray(new String[0]);
    }

    /** Entities of type {@code tp} ("EX" file, "AU" audio, "IM" image), or null when there are none. */
    public List<Entity> getFileEntities(String tp) {
        List<Entity> result = new ArrayList<>();
        if (ent != null) {
            for (Entity entity : ent) {
                if (tp.equals(entity.tp)) {
                    result.add(entity);
                }
            }
        }
        return result.isEmpty() ? null : result;
    }

    public Drafty appendLineBreak() {
        txt = (txt == null ? "" : txt) + "\n";
        return this;
    }

    /** Appends the text of {@code that}, moving its styles and entity keys behind ours. */
    public Drafty append(Drafty that) {
        int shift = txt == null ? 0 : txt.length();
        int keys = ent == null ? 0 : ent.length;
        txt = (txt == null ? "" : txt) + (that.txt == null ? "" : that.txt);
        if (that.fmt != null) {
            List<Style> styles = new ArrayList<>(Arrays.asList(getFmt()));
            for (Style style : that.fmt) {
                Style moved = new Style(style.tp, style.at < 0 ? style.at : style.at + shift, style.len);
                moved.key = style.tp == null ? style.key + keys : 0;
                styles.add(moved);
            }
            fmt = styles.toArray(new Style[0]);
        }
        if (that.ent != null) {
            List<Entity> entities = new ArrayList<>(ent == null ? new ArrayList<>() : Arrays.asList(ent));
            entities.addAll(Arrays.asList(that.ent));
            ent = entities.toArray(new Entity[0]);
        }
        return this;
    }

    /** Inserts an image at {@code at}; it takes one character of the text. */
    public Drafty insertImage(int at, String mime, byte[] bits, int width, int height, String fname, URI ref, long size) {
        Map<String, Object> data = fileData(mime, fname, ref == null ? null : ref.toString(), size);
        if (bits != null) {
            data.put("val", Base64.encodeToString(bits, Base64.NO_WRAP));
        }
        data.put("width", width);
        data.put("height", height);
        String text = txt == null ? "" : txt;
        txt = text.substring(0, at) + " " + text.substring(at);
        List<Style> styles = new ArrayList<>();
        for (Style style : getFmt()) {
            if (style.at >= at) {
                style.at++;
            } else if (style.at + style.len > at) {
                style.len++;
            }
            styles.add(style);
        }
        fmt = styles.toArray(new Style[0]);
        return addEntity(at, 1, new Entity("IM", data));
    }

    /** Attaches a file, shown apart from the text. */
    public Drafty attachFile(String mime, String name, String ref, long size) {
        return addEntity(-1, 0, new Entity("EX", fileData(mime, name, ref, size)));
    }

    /** Attaches a voice message of {@code duration} milliseconds with its preview (waveform). */
    public Drafty attachAudio(String mime, String name, String ref, long size, byte[] preview, long duration) {
        Map<String, Object> data = fileData(mime, name, ref, size);
        if (preview != null) {
            data.put("preview", Base64.encodeToString(preview, Base64.NO_WRAP));
        }
        data.put("duration", duration);
        return addEntity(-1, 0, new Entity("AU", data));
    }

    private static Map<String, Object> fileData(String mime, String name, String ref, long size) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("mime", mime);
        if (name != null) {
            data.put("name", name);
        }
        if (ref != null) {
            data.put("ref", ref);
        }
        data.put("size", size);
        return data;
    }

    private Drafty addEntity(int at, int len, Entity entity) {
        List<Entity> entities = new ArrayList<>(ent == null ? new ArrayList<>() : Arrays.asList(ent));
        List<Style> styles = new ArrayList<>(Arrays.asList(getFmt()));
        styles.add(new Style(at, len, entities.size()));
        entities.add(entity);
        ent = entities.toArray(new Entity[0]);
        fmt = styles.toArray(new Style[0]);
        return this;
    }

    /**
     * Renders the text through {@code formatter}: spans nest by range, each span gets its style
     * type (or its entity's type and data) and the rendered parts inside it.
     */
    public <T> T format(Formatter<T> formatter) {
        String text = txt == null ? "" : txt;
        List<Span> spans = new ArrayList<>();
        for (Style style : getFmt()) {
            if (style.at < 0 || style.at + style.len > text.length()) {
                continue;
            }
            Entity entity = style.tp == null && ent != null && style.key >= 0 && style.key < ent.length ? ent[style.key] : null;
            if (style.tp == null && entity == null) {
                continue;
            }
            spans.add(new Span(style.at, style.at + style.len, entity == null ? style.tp : entity.tp, entity == null ? null : entity.data));
        }
        spans.sort((a, b) -> a.start != b.start ? Integer.compare(a.start, b.start) : Integer.compare(b.end, a.end));
        return formatter.apply(null, null, render(formatter, text, 0, text.length(), spans, new int[]{0}));
    }

    private static <T> List<T> render(Formatter<T> formatter, String text, int start, int end, List<Span> spans, int[] next) {
        List<T> parts = new ArrayList<>();
        int at = start;
        while (next[0] < spans.size() && spans.get(next[0]).start < end) {
            Span span = spans.get(next[0]++);
            if (span.start < at || span.end > end) {
                continue;
            }
            if (span.start > at) {
                parts.add(formatter.wrapText(text.substring(at, span.start)));
            }
            parts.add(formatter.apply(span.tp, span.data, render(formatter, text, span.start, span.end, spans, next)));
            at = span.end;
        }
        if (at < end) {
            parts.add(formatter.wrapText(text.substring(at, end)));
        }
        return parts;
    }

    @Override
    public String toString() {
        return txt == null ? "" : txt;
    }

    /** Turns the parts of a Drafty into a result, such as a styled CharSequence. */
    public interface Formatter<T> {
        T wrapText(CharSequence text);

        /** {@code tp} is null for the whole text. */
        T apply(String tp, Map<String, Object> data, List<T> content);
    }

    /** A style over txt[at, at + len): either an inline type {@code tp} or a reference {@code key} into ent. */
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    public static class Style implements Serializable {
        public int at;
        public int len;
        public String tp;
        public int key;

        public Style() {
        }

        public Style(String tp, int at, int len) {
            this.tp = tp;
            this.at = at;
            this.len = len;
        }

        public Style(int at, int len, int key) {
            this.at = at;
            this.len = len;
            this.key = key;
        }
    }

    /** A link ("LN"), mention ("MN"), image ("IM"), audio ("AU") or file ("EX") with its data. */
    public static class Entity implements Serializable {
        public String tp;
        public Map<String, Object> data;

        public Entity() {
        }

        public Entity(String tp, Map<String, Object> data) {
            this.tp = tp;
            this.data = data;
        }
    }

    private static final class Span {
        final int start;
        final int end;
        final String tp;
        final Map<String, Object> data;

        Span(int start, int end, String tp, Map<String, Object> data) {
            this.start = start;
            this.end = end;
            this.tp = tp;
            this.data = data;
        }
    }
}
