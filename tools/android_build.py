#!/usr/bin/env python3
"""The Android part of the Maven build, run at generate-sources.

    python3 tools/android_build.py TARGET_DIR "EXCLUDED FILES"

- copies src/main/java, less the excluded files, to TARGET/main-src (the build's source directory) and
  the DAO implementations kept by hand to TARGET/kept-src;
- unpacks each AAR's classes.jar and libs/*.jar into TARGET/classes (test AARs into TARGET/test-classes),
  keeping META-INF/*.kotlin_module;
- runs Debian's aapt v1 once over src/main/res and every AAR's res, after the fix-ups aapt v1 needs
  for resources written for aapt2, and writes R.java for the app and for each library package;
- writes the test_config.properties that Robolectric reads to load the resources.
"""
import glob, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.abspath(sys.argv[1])
EXCLUDED = set(sys.argv[2].split()) if len(sys.argv) > 2 else set()
APP_PACKAGE = "com.calteto.core"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ANDROID_NS = "http://schemas.android.com/apk/res/android"
# DAO implementations the tree keeps by hand. Room's processor makes its own under the same names, so
# these go to TARGET/kept-src, out of kapt's sight, and join the build after Room's twins are dropped.
KEPT = {"app/dao/PodcastDao_Impl.java", "app/dao/extended/RadioExtendedDao_Impl.java"}


def run(cmd, **kw):
    result = subprocess.run(cmd, capture_output=True, text=True, **kw)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit("failed: " + " ".join(cmd[:3]))
    return result.stdout


def copy_sources():
    src = os.path.join(ROOT, "src/main/java")
    for out in ("main-src", "kept-src"):
        shutil.rmtree(os.path.join(TARGET, out), ignore_errors=True)
    for folder, _, files in os.walk(src):
        for name in files:
            rel = os.path.relpath(os.path.join(folder, name), src)
            if rel in EXCLUDED:
                continue
            out = os.path.join(TARGET, "kept-src" if rel in KEPT else "main-src")
            os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(src, rel), os.path.join(out, rel))


def pom_order():
    """AAR files in the order the pom lists them: consumers before their dependencies."""
    pom = ET.parse(os.path.join(ROOT, "pom.xml")).getroot()
    ns = {"m": "http://maven.apache.org/POM/4.0.0"}
    order = []
    for dep in pom.findall("m:dependencies/m:dependency", ns):
        g, a, v = (dep.find("m:" + k, ns).text for k in ("groupId", "artifactId", "version"))
        order.append(f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.aar")
    return order


def unpack_classes(aar, out):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                jar = os.path.join(TARGET, "aar-jars", os.path.basename(aar) + "-" + name.replace("/", "_"))
                os.makedirs(os.path.dirname(jar), exist_ok=True)
                with open(jar, "wb") as f:
                    f.write(z.read(name))
                with zipfile.ZipFile(jar) as j:
                    for entry in j.namelist():
                        if entry.endswith("/") or (entry.startswith("META-INF/") and not entry.endswith(".kotlin_module")):
                            continue
                        j.extract(entry, out)


# aapt v1 fix-ups for resources written for aapt2 ----------------------------------------------------

def fix_values(text):
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*>\s*</id>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<dimen\s+name=\"([^\"]+)\">([^<]*%)</dimen>",
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    # format on android: attributes inside declare-styleable
    text = re.sub(r"(<attr\s+name=\"android:[^\"]+\")\s+format=\"[^\"]*\"", r"\1", text)
    text = re.sub(r"<attr\s+format=\"[^\"]*\"\s+(name=\"android:[^\"]+\")", r"<attr \1", text)
    return text


def collect_macros(res_dirs):
    macros = {}
    for res in res_dirs:
        for path in glob.glob(os.path.join(res, "values*/*.xml")):
            for m in re.finditer(r"<macro\s+name=\"([^\"]+)\">([^<]*)</macro>", open(path, encoding="utf-8").read()):
                macros[m.group(1)] = m.group(2).strip()
    return macros


def fix_library_res(res, macros):
    for path in glob.glob(os.path.join(res, "*/*.xml")):
        text = open(path, encoding="utf-8").read()
        orig = text
        for _ in range(3):
            text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
        folder = os.path.basename(os.path.dirname(path))
        if folder.startswith("values"):
            text = re.sub(r"\s*<macro\s+name=\"[^\"]+\">[^<]*</macro>", "", text)
            text = fix_values(text)
        else:
            text = text.replace('"@id/', '"@+id/')
            text = extract_inline_attrs(path, text)
        if text != orig:
            open(path, "w", encoding="utf-8").write(text)


def extract_inline_attrs(path, text):
    """<aapt:attr name="android:drawable"><vector .../></aapt:attr> -> its own file, referenced."""
    if "<aapt:attr" not in text:
        return text
    folder, base = os.path.dirname(path), os.path.splitext(os.path.basename(path))[0]
    count = [0]

    def extract(m):
        attr, body = m.group(1), m.group(2).strip()
        count[0] += 1
        name = f"{base}__inline{count[0]}"
        root_tag = re.match(r"<([A-Za-z-]+)", body).group(1)
        kind = "animator" if root_tag in ("objectAnimator", "set", "animator") else "drawable"
        if "xmlns:android" not in body:
            body = re.sub(r"^<([A-Za-z-]+)", r'<\1 xmlns:android="http://schemas.android.com/apk/res/android"', body, count=1)
        out_dir = os.path.join(os.path.dirname(folder), kind)
        os.makedirs(out_dir, exist_ok=True)
        open(os.path.join(out_dir, name + ".xml"), "w", encoding="utf-8").write(body)
        holder[0].append((attr, f"@{kind}/{name}"))
        return ""

    holder = [[]]
    while True:
        new = re.sub(r"<aapt:attr\s+name=\"([^\"]+)\"\s*>((?:(?!<aapt:attr).)*?)</aapt:attr>", extract, text,
                     count=1, flags=re.S)
        if new == text:
            break
        # the attribute goes on the element that held the inline value
        attr, ref = holder[0].pop()
        idx = text.find("<aapt:attr")
        start = text.rfind("<", 0, idx - 1)
        while text[start + 1] in "/!":
            start = text.rfind("<", 0, start)
        tag_end = new.find(">", start)
        close = "/>" if new[tag_end - 1] == "/" else ">"
        insert_at = tag_end - (1 if close == "/>" else 0)
        new = new[:insert_at] + f' {attr}="{ref}"' + new[insert_at:]
        text = new
    return text


# the symbols that API 29's framework-res lacks ------------------------------------------------------

def framework_symbols():
    out = run(["aapt", "dump", "resources", FRAMEWORK])
    return {(m.group(1), m.group(2)) for m in re.finditer(r"android:(\w+)/([\w.]+):", out)}


def android_all_symbols():
    jar = glob.glob(os.path.expanduser("~/.m2/repository/org/robolectric/android-all/*/android-all-*.jar"))
    jar = [j for j in jar if "15-robolectric" in j][0]
    symbols = {}
    for kind in ("attr", "color", "dimen", "drawable", "style", "string", "id", "integer", "bool", "layout"):
        out = subprocess.run(["javap", "-constants", "-cp", jar, f"android.R${kind}"], capture_output=True, text=True).stdout
        for m in re.finditer(r"public static final int (\w+) = (-?\d+);", out):
            symbols[(kind, m.group(1))] = int(m.group(2)) & 0xFFFFFFFF
    return symbols


# A plain value for each kind of framework symbol the add-on declares.
ADDON_VALUES = {
    "attr": '<attr name="{name}" format="reference|color|dimension|float|integer|string|boolean|enum|flags|fraction"/>',
    "color": '<color name="{name}">#ff000000</color>',
    "dimen": '<dimen name="{name}">0dp</dimen>',
    "style": '<style name="{name}"/>',
    "string": '<string name="{name}"></string>',
    "integer": '<integer name="{name}">0</integer>',
    "bool": '<bool name="{name}">false</bool>',
    "id": '<item type="id" name="{name}"/>',
}


def addon_apk(res_dirs):
    """An "android" package holding the API 30+ public symbols the resources use, with their real ids."""
    used = set()
    for res in res_dirs:
        for path in glob.glob(os.path.join(res, "*/*.xml")):
            text = open(path, encoding="utf-8").read()
            used |= {("attr", n) for n in re.findall(r"\bandroid:(\w+)\s*=", text)}
            used |= {("attr", n) for n in re.findall(r"name=\"android:(\w+)\"", text)}
            used |= {("attr", n) for n in re.findall(r"\?android:(?:attr/)?(\w+)", text)}
            used |= set(re.findall(r"@android:(\w+)/([\w.]+)", text))
    have, real = framework_symbols(), android_all_symbols()
    missing = sorted(s for s in used if s not in have and s in real)
    out = os.path.join(TARGET, "android-addon")
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(os.path.join(out, "res/values"))
    values, public = [], []
    for kind, name in missing:
        if kind not in ADDON_VALUES:
            continue
        values.append(ADDON_VALUES[kind].format(name=name))
        public.append(f'<public type="{kind}" name="{name}" id="0x{real[(kind, name)]:08x}"/>')
    open(os.path.join(out, "res/values/values.xml"), "w").write("<resources>\n" + "\n".join(values) + "\n</resources>\n")
    open(os.path.join(out, "res/values/public.xml"), "w").write("<resources>\n" + "\n".join(public) + "\n</resources>\n")
    open(os.path.join(out, "AndroidManifest.xml"), "w").write(
        '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    apk = os.path.join(out, "addon.apk")
    run(["aapt", "package", "-f", "-x", "-M", os.path.join(out, "AndroidManifest.xml"), "-S", os.path.join(out, "res"),
         "-I", FRAMEWORK, "-F", apk])
    return apk


# R classes --------------------------------------------------------------------------------------------

def read_r_txt(path):
    symbols = []
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) == 4:
            symbols.append((parts[0], parts[1], parts[2]))
    return symbols


def write_library_r(package, symbols, final, out_dir):
    by_kind = {}
    for java_type, kind, name in symbols:
        if (kind, name) in final:
            by_kind.setdefault(kind, []).append((java_type, name, final[(kind, name)][1]))
    lines = [f"package {package};", "", "public final class R {"]
    for kind, entries in sorted(by_kind.items()):
        lines.append(f"  public static final class {kind} {{")
        for java_type, name, value in entries:
            if java_type == "int[]":
                lines.append(f"    public static final int[] {name} = {value};")
            else:
                lines.append(f"    public static final int {name} = {value};")
        lines.append("  }")
    lines.append("}")
    path = os.path.join(out_dir, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w").write("\n".join(lines) + "\n")


def main():
    copy_sources()
    classes, test_classes = os.path.join(TARGET, "classes"), os.path.join(TARGET, "test-classes")
    os.makedirs(classes, exist_ok=True)
    order = pom_order()
    aar_root = os.path.join(TARGET, "aars")
    aars = [os.path.join(aar_root, p) for p in order if os.path.exists(os.path.join(aar_root, p))]
    for aar in aars:
        unpack_classes(aar, classes)
    main_names = {os.path.basename(a) for a in aars}
    for aar in glob.glob(os.path.join(TARGET, "test-aars/**/*.aar"), recursive=True):
        if os.path.basename(aar) not in main_names:
            unpack_classes(aar, test_classes)

    # library resources, fixed up for aapt v1
    lib_root = os.path.join(TARGET, "aar-res")
    shutil.rmtree(lib_root, ignore_errors=True)
    libraries = []
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            manifest = z.read("AndroidManifest.xml").decode("utf-8")
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            r_txt = z.read("R.txt").decode("utf-8") if "R.txt" in z.namelist() else ""
            has_res = any(n.startswith("res/") and not n.endswith("/") for n in z.namelist())
            if has_res:
                for entry in z.namelist():
                    if entry.startswith("res/") and not entry.endswith("/"):
                        z.extract(entry, os.path.join(lib_root, name))
        os.makedirs(os.path.join(lib_root, name), exist_ok=True)
        open(os.path.join(lib_root, name, "R.txt"), "w").write(r_txt)
        libraries.append((name, package, os.path.join(lib_root, name, "res") if has_res else None))
    lib_res = [res for _, _, res in libraries if res]
    macros = collect_macros(lib_res)
    for res in lib_res:
        fix_library_res(res, macros)

    app_res = os.path.join(ROOT, "src/main/res")
    all_res = ([app_res] if os.path.isdir(app_res) else []) + lib_res
    addon = addon_apk(all_res)

    gen = os.path.join(TARGET, "generated-sources/r")
    symbols_dir = os.path.join(TARGET, "r-symbols")
    shutil.rmtree(gen, ignore_errors=True)
    shutil.rmtree(symbols_dir, ignore_errors=True)
    os.makedirs(gen)
    os.makedirs(symbols_dir)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"),
           "-I", FRAMEWORK, "-I", addon, "-F", os.path.join(TARGET, "resources.ap_"),
           "-J", gen, "--output-text-symbols", symbols_dir, "--custom-package", APP_PACKAGE]
    for res in all_res:
        cmd += ["-S", res]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    run(cmd)

    final = {}
    for java_type, kind, name, value in (l.rstrip("\n").split(" ", 3) for l in open(os.path.join(symbols_dir, "R.txt"))):
        final[(kind, name)] = (java_type, value)
    for name, package, _ in libraries:
        if package == APP_PACKAGE:
            continue
        symbols = read_r_txt(os.path.join(lib_root, name, "R.txt"))
        if symbols:
            write_library_r(package, symbols, final, gen)

    config = os.path.join(test_classes, "com/android/tools/test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    lines = [f"android_merged_manifest={os.path.join(ROOT, 'src/main/AndroidManifest.xml')}",
             f"android_resource_apk={os.path.join(TARGET, 'resources.ap_')}",
             f"android_custom_package={APP_PACKAGE}"]
    if os.path.isdir(assets):
        lines.append(f"android_merged_assets={assets}")
    open(config, "w").write("\n".join(lines) + "\n")


if __name__ == "__main__":
    main()
