#!/usr/bin/env python3
"""Links the app's resources and the AARs' into target/app.ap_ with Debian's aapt (Maven's
generate-sources phase runs it after copy-dependencies has put the AARs in target/aars).

It also writes the androidx R classes, puts the AARs' classes on the class path and tells
Robolectric where the linked resources are. The checked-in R.java stays the app's R.

aapt 10 always gives attr the type id 0x01, where R.java has anim. So aapt links with anim at 0x02
and everything it writes then has the two types swapped back.
"""
import glob
import os
import re
import shutil
import struct
import subprocess
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.abspath("src/main/AndroidManifest.xml")
APK = os.path.abspath("target/app.ap_")
R_OUT = "target/generated-sources/aapt"


def swap_id(value):
    return value ^ 0x30000 if value >> 16 in (0x7f01, 0x7f02) else value


def swap_u32(buf, off):
    struct.pack_into("<I", buf, off, swap_id(struct.unpack_from("<I", buf, off)[0]))


def swap_value(buf, off):
    """A Res_value of type reference, attribute or dynamic reference/attribute."""
    if buf[off + 3] in (0x01, 0x02, 0x07, 0x08):
        swap_u32(buf, off + 4)


def chunks(buf, pos):
    while pos < len(buf):
        kind, header, size = struct.unpack_from("<HHI", buf, pos)
        yield pos, kind, header, size
        pos += size


def swap_type_chunk(buf, pos, header):
    count, start = struct.unpack_from("<II", buf, pos + 12)
    for i in range(count):
        (off,) = struct.unpack_from("<I", buf, pos + header + 4 * i)
        if off == 0xFFFFFFFF:
            continue
        entry = pos + start + off
        size, flags = struct.unpack_from("<HH", buf, entry)
        if flags & 0x0001:  # a bag: parent, then count maps of a key and a value
            swap_u32(buf, entry + 8)
            for m in range(struct.unpack_from("<I", buf, entry + 12)[0]):
                swap_u32(buf, entry + size + 12 * m)
                swap_value(buf, entry + size + 12 * m + 4)
        else:
            swap_value(buf, entry + size)


def swap_package(buf):
    header = struct.unpack_from("<H", buf, 2)[0]
    type_strings = struct.unpack_from("<I", buf, 268)[0]
    offsets = type_strings + struct.unpack_from("<H", buf, type_strings + 2)[0]
    first, second = struct.unpack_from("<II", buf, offsets)
    struct.pack_into("<II", buf, offsets, second, first)
    kept, typed = [], []
    for pos, kind, chunk_header, size in chunks(buf, header):
        if kind in (0x0201, 0x0202):
            if buf[pos + 8] in (1, 2):
                buf[pos + 8] ^= 3
            if kind == 0x0201:
                swap_type_chunk(buf, pos, chunk_header)
            typed.append((buf[pos + 8], bytes(buf[pos:pos + size])))
        else:
            kept.append(bytes(buf[pos:pos + size]))
    typed.sort(key=lambda t: t[0])  # stable: each typeSpec stays before its types
    return buf[:header] + b"".join(kept) + b"".join(chunk for _, chunk in typed)


def swap_arsc(data):
    buf = bytearray(data)
    header = struct.unpack_from("<H", buf, 2)[0]
    out = buf[:header]
    for pos, kind, _, size in chunks(buf, header):
        chunk = buf[pos:pos + size]
        out += swap_package(chunk) if kind == 0x0200 else chunk
    return bytes(out)


def swap_xml(data):
    buf = bytearray(data)
    for pos, kind, header, size in chunks(buf, struct.unpack_from("<H", buf, 2)[0]):
        if kind == 0x0180:  # resource map
            for off in range(pos + header, pos + size, 4):
                swap_u32(buf, off)
        elif kind == 0x0102:  # start element
            ext = pos + header
            start, attr_size, count = struct.unpack_from("<HHH", buf, ext + 8)
            for i in range(count):
                swap_value(buf, ext + start + i * attr_size + 12)
        elif kind == 0x0104:  # CDATA
            swap_value(buf, pos + header + 4)
    return bytes(buf)


def swap_apk():
    with zipfile.ZipFile(APK) as apk:
        entries = [(info, apk.read(info)) for info in apk.infolist()]
    with zipfile.ZipFile(APK, "w") as apk:
        for info, data in entries:
            if info.filename == "resources.arsc":
                data = swap_arsc(data)
            elif info.filename.endswith(".xml") and data[:4] == b"\x03\x00\x08\x00":
                data = swap_xml(data)
            apk.writestr(info, data)


def unpack_aars():
    shutil.rmtree("target/aar", ignore_errors=True)
    res_dirs, packages = [], []
    for aar in sorted(glob.glob("target/aars/*.aar")):
        out = os.path.join("target/aar", os.path.basename(aar)[:-4])
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        classes = "target/test-classes" if os.path.basename(aar).startswith("androidx.test") else "target/classes"
        for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs/*.jar")):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes)
        for values in glob.glob(os.path.join(out, "res/values*/*.xml")):
            with open(values, encoding="utf-8") as f:
                text = f.read()
            with open(values, "w", encoding="utf-8") as f:
                f.write(re.sub(r"<id name=", '<item type="id" name=', text))
        if glob.glob(os.path.join(out, "res/*")):
            res_dirs.append(os.path.join(out, "res"))
            with open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8") as f:
                packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
    return res_dirs, packages


def main():
    res_dirs, packages = unpack_aars()
    shutil.rmtree("target/res-app", ignore_errors=True)
    shutil.copytree("src/main/res", "target/res-app")
    public = "target/res-app/values/public.xml"
    with open(public, encoding="utf-8") as f:
        text = f.read()
    with open(public, "w", encoding="utf-8") as f:
        f.write(text.replace('"0x7f01', '"0x7f02'))
    shutil.rmtree(R_OUT, ignore_errors=True)
    os.makedirs(R_OUT)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id", "-M", MANIFEST,
               "-I", FRAMEWORK, "-S", "target/res-app"]
    for res in res_dirs:
        command += ["-S", res]
    command += ["--extra-packages", ":".join(packages), "-J", R_OUT, "-F", APK]
    subprocess.run(command, check=True)
    swap_apk()
    os.remove(os.path.join(R_OUT, "com/pelvavex/R.java"))
    for path in glob.glob(R_OUT + "/**/R.java", recursive=True):
        with open(path, encoding="utf-8") as f:
            text = f.read()
        with open(path, "w", encoding="utf-8") as f:
            f.write(re.sub(r"0x7f0([12])", lambda m: "0x7f0" + ("2" if m.group(1) == "1" else "1"), text))
    config = "target/test-classes/com/android/tools/test_config.properties"
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w", encoding="utf-8") as f:
        f.write(f"android_merged_manifest={MANIFEST}\nandroid_resource_apk={APK}\n"
                "android_custom_package=com.pelvavex\n")


if __name__ == "__main__":
    main()
