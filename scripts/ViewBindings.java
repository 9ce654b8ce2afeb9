/*
 * Turns the layout XML under a resource folder into Java source, one binding class per layout
 * name. main reads the options and sets the static src and allSrc before any parsing, since type()
 * reads them through built(). Each layout file is parsed with namespace awareness and folded into
 * one Layout per name by collect(). write() then renders each Layout, and fieldType() looks up
 * other Layouts to type fields that come from includes.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import javax.xml.parsers.*;
import org.w3c.dom.*;

/**
 * View binding classes from layouts, as the Android Gradle plugin's viewBinding generates them. Run as a
 * single-file program after AndroidRes (R must exist):
 *   java scripts/ViewBindings.java --res src/main/res --package ru.zalvitia.smartstaff --gen target/generated-sources/bindings
 * For every layout (name.xml in the res/layout* folders, all configurations merged) it writes <package>.databinding.NameBinding:
 * a field per view with an android:id (typed by its tag, camelCase name; an <include> with an id gets the included
 * layout's binding), bind(View), inflate(LayoutInflater), inflate(LayoutInflater, ViewGroup, boolean), getRoot().
 * A view that is missing from some configurations is nullable (no check); tools:viewBindingIgnore="true" skips a
 * layout, with --src (the compiled copy) and --all-src (the whole tree) a view class that the build leaves out is typed View,
 * tools:viewBindingType overrides a field's type (on an <include>, a binding class such as
 * app.binding.ChatInputBinding that binds the included view).
 */
public class ViewBindings {
  static final String ANDROID = "http://schemas.android.com/apk/res/android";
  static final String TOOLS = "http://schemas.android.com/tools";
  /**
   * Bare tag names listed here resolve into android.view; WebView goes to android.webkit and every
   * other bare name goes to android.widget.
   */
  static final Set<String> VIEW_PKG = Set.of("View", "ViewGroup", "ViewStub", "TextureView", "SurfaceView");

  /**
   * include is null for a plain view, a layout name for an include, "" when tools:viewBindingType
   * names a binding class, and "#root" for the root's own id.
   */
  record Field(String id, String name, String type, String include) {}

  /**
   * Accumulates every configuration of one layout name. configs counts the files parsed so far,
   * and seen maps an id to the number of configurations that declared it.
   */
  static class Layout {
    String name, rootType;
    boolean merge, ignore;
    String rootId;
    int configs;
    Map<String, Field> fields = new LinkedHashMap<>();
    Map<String, Integer> seen = new HashMap<>();
  }

  public static void main(String[] a) throws Exception {
    Map<String, String> o = new HashMap<>();
    // Options are read as flag/value pairs, and an unpaired trailing argument is dropped.
    for (int i = 0; i + 1 < a.length; i += 2) o.put(a[i], a[i + 1]);
    Path res = Paths.get(o.get("--res")), gen = Paths.get(o.get("--gen"));
    String pkg = o.get("--package");
    // Giving --src also requires --all-src, since built() resolves against both.
    if (o.containsKey("--src")) { src = Paths.get(o.get("--src")); allSrc = Paths.get(o.get("--all-src")); }
    Map<String, Layout> layouts = new TreeMap<>();
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    // Namespace awareness is required for getAttributeNS to find the android: and tools:
    // attributes.
    f.setNamespaceAware(true);
    List<Path> dirs;
    try (Stream<Path> s = Files.list(res)) {
      // Sorting puts plain "layout" before any "layout-…" folder, which keeps the merge order and
      // the output stable.
      dirs = s.filter(d -> d.getFileName().toString().matches("layout(-.*)?")).sorted().collect(Collectors.toList());
    }
    for (Path dir : dirs) {
      List<Path> files;
      try (Stream<Path> s = Files.list(dir)) { files = s.filter(p -> p.toString().endsWith(".xml")).sorted().collect(Collectors.toList()); }
      for (Path file : files) {
        String name = file.getFileName().toString().replaceFirst("\\.xml$", "");
        Element root = f.newDocumentBuilder().parse(file.toFile()).getDocumentElement();
        Layout l = layouts.computeIfAbsent(name, k -> new Layout());
        l.name = name;
        l.configs++;
        // data-binding layouts (<layout> root) get no view binding, as with viewBinding alone
        if ("true".equals(root.getAttributeNS(TOOLS, "viewBindingIgnore")) || root.getTagName().equals("layout")) l.ignore = true;
        l.merge = root.getTagName().equals("merge");
        String rt = l.merge ? "android.view.View" : type(root);
        // Differing roots across configurations fall back to View. For example, a LinearLayout
        // root in layout/ and a FrameLayout root in layout-land/ give android.view.View.
        l.rootType = l.rootType == null || l.rootType.equals(rt) ? rt : "android.view.View";
        String rid = id(root);
        if (rid != null) l.rootId = rid;
        collect(root, l, true);
      }
    }
    Path out = gen.resolve(pkg.replace('.', '/') + "/databinding");
    Files.createDirectories(out);
    // Every existing entry is deleted first, so bindings for removed layouts do not linger.
    try (Stream<Path> s = Files.list(out)) { for (Path p : s.collect(Collectors.toList())) Files.delete(p); }
    int n = 0;
    for (Layout l : layouts.values()) {
      if (l.ignore) continue;
      String cls = className(l.name);
      Files.writeString(out.resolve(cls + ".java"), write(pkg, cls, l, layouts), StandardCharsets.UTF_8);
      n++;
    }
    System.out.println("ViewBindings: " + n + " binding classes in " + out);
  }

  static void collect(Element e, Layout l, boolean isRoot) {
    String tag = e.getTagName();
    // These elements and their children never yield fields.
    if (tag.equals("requestFocus") || tag.equals("tag")) return;
    String id = id(e);
    if (id != null && !isRoot) {
      // An include's field defaults to View, and fieldType() later swaps in the included layout's
      // binding class when that layout is known.
      String type = tag.equals("include") ? "android.view.View" : type(e);
      String include = tag.equals("include") ? e.getAttribute("layout").replaceFirst("^@layout/", "") : null;
      // an <include> with tools:viewBindingType="pkg.SomeBinding" binds its view through that class's bind(View)
      if (include != null && include.isEmpty()) include = null;
      // The type is taken only when the attribute ends in "Binding". The "" marker then makes
      // write() call that class's bind() on the found view.
      if (include != null && e.getAttributeNS(TOOLS, "viewBindingType").endsWith("Binding")) {
        type = e.getAttributeNS(TOOLS, "viewBindingType");
        include = "";
      }
      Field old = l.fields.get(id);
      // If two configurations disagree on type or include for one id, the field degrades to a
      // plain View.
      if (old != null && !(Objects.equals(old.type, type) && Objects.equals(old.include, include))) {
        type = "android.view.View";
        include = null;
      }
      // Only the first occurrence of an id within a configuration counts. A repeat in the same
      // file finds seen equal to configs and is skipped.
      if (old == null || !l.seen.containsKey(id) || l.seen.get(id) < l.configs) {
        l.fields.put(id, new Field(id, fieldName(id), type, include));
        l.seen.merge(id, 1, Integer::sum);
      }
    }
    // An include's children belong to the included layout, so the walk stops here.
    if (tag.equals("include")) return;
    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
      if (c instanceof Element ce) collect(ce, l, false);
  }

  static String id(Element e) {
    String v = e.getAttributeNS(ANDROID, "id");
    if (v.startsWith("@+id/")) return v.substring(5);
    if (v.startsWith("@id/")) return v.substring(4);
    return null;
  }

  /**
   * Examples: TextView gives android.widget.TextView, SurfaceView gives android.view.SurfaceView,
   * and <view class="a.B"> is handled like the tag a.B.
   */
  static String type(Element e) {
    String t = e.getAttributeNS(TOOLS, "viewBindingType");
    if (t.isEmpty()) t = e.getTagName();
    if (t.equals("view")) t = e.getAttribute("class");
    if (t.equals("fragment") || t.equals("merge") || t.equals("include")) return "android.view.View";
    // A qualified name is kept only if built() accepts it, and otherwise the field falls back to
    // View.
    if (t.contains(".")) return built(t) ? t : "android.view.View";
    if (VIEW_PKG.contains(t)) return "android.view." + t;
    if (t.equals("WebView")) return "android.webkit.WebView";
    return "android.widget." + t;
  }

  static Path src, allSrc;

  /** False for a view class of the project's tree that the build leaves out (the exclusion list): its binding field is a plain View. */
  static boolean built(String cls) {
    // Without --src, every class counts as built.
    if (src == null) return true;
    String p = cls.replace('.', '/');
    for (String ext : new String[] {".kt", ".java"})
      if (Files.exists(allSrc.resolve(p + ext))) return Files.exists(src.resolve(p + ext));
    return true;
  }

  static String className(String layout) {
    StringBuilder b = new StringBuilder();
    // Example: "fragment_holiday_list" gives "FragmentHolidayListBinding". Empty pieces from
    // doubled underscores are skipped.
    for (String p : layout.split("_")) if (!p.isEmpty()) b.append(Character.toUpperCase(p.charAt(0))).append(p.substring(1));
    return b + "Binding";
  }

  static String fieldName(String id) {
    StringBuilder b = new StringBuilder();
    for (String p : id.split("_")) {
      if (p.isEmpty()) continue;
      // Example: "retry_button" gives "retryButton". Only the first letter of the first piece is
      // lowered.
      b.append(b.length() == 0 ? Character.toLowerCase(p.charAt(0)) : Character.toUpperCase(p.charAt(0))).append(p.substring(1));
    }
    String s = b.toString();
    // A reserved word gets a trailing underscore, so an id "new" becomes the field new_.
    return javax.lang.model.SourceVersion.isKeyword(s) ? s + "_" : s;
  }

  static String write(String pkg, String cls, Layout l, Map<String, Layout> layouts) {
    String db = pkg + ".databinding";
    StringBuilder s = new StringBuilder();
    s.append("// Generated by scripts/ViewBindings.java from res/layout*/").append(l.name).append(".xml\n");
    s.append("package ").append(db).append(";\n\n");
    s.append("import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n");
    s.append("import androidx.viewbinding.ViewBinding;\nimport androidx.viewbinding.ViewBindings;\nimport ").append(pkg).append(".R;\n\n");
    s.append("public final class ").append(cls).append(" implements ViewBinding {\n");
    String rootType = l.rootType;
    s.append("  private final ").append(rootType).append(" rootView;\n");
    List<Field> fields = new ArrayList<>(l.fields.values());
    // the root's own id is a field too, placed among the others by name
    if (l.rootId != null && !l.fields.containsKey(l.rootId)) fields.add(new Field(l.rootId, fieldName(l.rootId), rootType, "#root"));
    // Sorting by name fixes the field order, the constructor's parameter order and the order of
    // arguments in bind().
    fields.sort(Comparator.comparing(Field::name)); // constructor parameters by name, as the Android Gradle plugin orders them
    boolean rootField = false;
    for (Field fd : fields) s.append("  public final ").append(fieldType(fd, layouts, db)).append(' ').append(fd.name).append(";\n");
    // constructor
    s.append("\n  public ").append(cls).append('(').append(rootType).append(" rootView");
    // the root's own id field takes its place among the fields by name, as the Android Gradle plugin orders it
    String rootName = rootField ? fieldName(l.rootId) : null;
    int rootAt = 0;
    while (rootField && rootAt < fields.size() && fields.get(rootAt).name.compareTo(rootName) < 0) rootAt++;
    // The loop covers the fields in the same sorted order that the bind() arguments use, so the
    // two agree by position.
    for (int i = 0; i <= fields.size(); i++) {
      if (rootField && i == rootAt) s.append(", ").append(rootType).append(' ').append(rootName);
      if (i < fields.size()) s.append(", ").append(fieldType(fields.get(i), layouts, db)).append(' ').append(fields.get(i).name);
    }
    s.append(") {\n    this.rootView = rootView;\n");
    if (rootField) s.append("    this.").append(fieldName(l.rootId)).append(" = ").append(fieldName(l.rootId)).append(";\n");
    for (Field fd : fields) s.append("    this.").append(fd.name).append(" = ").append(fd.name).append(";\n");
    // getRoot is declared with the root's own type, which narrows the ViewBinding return type.
    s.append("  }\n\n  @Override\n  public ").append(rootType).append(" getRoot() {\n    return rootView;\n  }\n\n");
    // inflate
    if (l.merge) {
      s.append("  public static ").append(cls).append(" inflate(LayoutInflater inflater, ViewGroup parent) {\n");
      // A merge layout has no root of its own, so its views are inflated straight into parent and
      // parent becomes the binding's root.
      s.append("    if (parent == null) throw new NullPointerException(\"parent\");\n");
      s.append("    inflater.inflate(R.layout.").append(l.name).append(", parent);\n    return bind(parent);\n  }\n\n");
    } else {
      s.append("  public static ").append(cls).append(" inflate(LayoutInflater inflater) {\n    return inflate(inflater, null, false);\n  }\n\n");
      s.append("  public static ").append(cls).append(" inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {\n");
      // Inflating with attach set to false returns the layout's own root rather than parent.
      // addView then attaches that root when asked.
      s.append("    View root = inflater.inflate(R.layout.").append(l.name).append(", parent, false);\n");
      s.append("    if (attachToParent) parent.addView(root);\n    return bind(root);\n  }\n\n");
    }
    // bind
    s.append("  public static ").append(cls).append(" bind(View rootView) {\n");
    // The cast is omitted when the root is already typed View.
    String castRoot = rootType.equals("android.view.View") ? "rootView" : "(" + rootType + ") rootView";
    // When no field needs a lookup, bind() only builds the object, passing the root a second time
    // when the root id is a field.
    if (fields.stream().allMatch(fd -> "#root".equals(fd.include))) {
      s.append("    return new ").append(cls).append('(').append(castRoot).append(fields.isEmpty() ? "" : ", " + castRoot).append(");\n  }\n}\n");
      return s.toString();
    }
    // Each failed required lookup breaks out of the labelled block. id still holds that view's
    // resource id for the exception after it.
    s.append("    int id;\n    missingId: {\n");
    List<String> args = new ArrayList<>();
    for (Field fd : fields) {
      if ("#root".equals(fd.include)) { args.add(castRoot); continue; }
      // A view is required only when every configuration declared it. Otherwise bind() tolerates
      // null for it.
      boolean required = l.seen.getOrDefault(fd.id, 0) >= l.configs;
      String ft = fieldType(fd, layouts, db);
      s.append("      id = R.id.").append(fd.id).append(";\n");
      if ("".equals(fd.include)) {
        s.append("      View ").append(fd.name).append("View = ViewBindings.findChildViewById(rootView, id);\n");
        if (required) s.append("      if (").append(fd.name).append("View == null) break missingId;\n");
        s.append("      ").append(ft).append(' ').append(fd.name).append(" = ").append(fd.name).append("View == null ? null : ")
            .append(ft).append(".bind(").append(fd.name).append("View);\n");
      } else if (fd.include != null && layouts.containsKey(fd.include) && layouts.get(fd.include).merge && !layouts.get(fd.include).ignore) {
        // a <merge> layout's views land in this layout's root, the include's id on no view
        s.append("      ").append(ft).append(' ').append(fd.name).append(" = ").append(ft).append(".bind(rootView);\n");
      } else if (fd.include != null && layouts.containsKey(fd.include) && !layouts.get(fd.include).ignore) {
        // The included layout's root carries the include's id, so it is found by that id and
        // handed to the included binding's bind().
        s.append("      View ").append(fd.name).append("View = ViewBindings.findChildViewById(rootView, id);\n");
        if (required) s.append("      if (").append(fd.name).append("View == null) break missingId;\n");
        s.append("      ").append(ft).append(' ').append(fd.name).append(" = ").append(fd.name).append("View == null ? null : ")
            .append(ft).append(".bind(").append(fd.name).append("View);\n");
      } else {
        // findChildViewById is generic, so the result is assigned to the field type without a
        // cast.
        s.append("      ").append(ft).append(' ').append(fd.name).append(" = ViewBindings.findChildViewById(rootView, id);\n");
        if (required) s.append("      if (").append(fd.name).append(" == null) break missingId;\n");
      }
      args.add(fd.name);
    }
    s.append("      return new ").append(cls).append('(').append(castRoot);
    for (int i = 0; i <= args.size(); i++) {
      if (rootField && i == rootAt) s.append(", ").append(castRoot);
      if (i < args.size()) s.append(", ").append(args.get(i));
    }
    s.append(");\n    }\n");
    // Without a single break, the code after the labelled block would be unreachable, which javac
    // rejects, so the trailer is left out.
    if (s.indexOf("break missingId;") < 0) return s.append("  }\n}\n").toString();
    s.append("    String missingId = rootView.getResources().getResourceName(id);\n");
    s.append("    throw new NullPointerException(\"Missing required view with ID: \".concat(missingId));\n  }\n}\n");
    return s.toString();
  }

  static String fieldType(Field fd, Map<String, Layout> layouts, String db) {
    // An include of a known, non-ignored layout is typed as that layout's binding in the generated
    // package. Every other field keeps its recorded type.
    if (fd.include != null && layouts.containsKey(fd.include) && !layouts.get(fd.include).ignore)
      return db + "." + className(fd.include);
    return fd.type;
  }
}
