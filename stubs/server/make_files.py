#!/usr/bin/env python3
# Stands in for the app's backend: makes the files the stub server serves (stubs/server/files)
# from its data (stubs/server/data). Placeholder PNGs (one solid colour shape each, 64x64),
# a zip per floor holding its floor.map3d in the map engine stand-in's plain format (see
# stubs/native/emygis3d-jni.c), panorama scenes as small JSON in PanoramaGL's loader format,
# the share page and a placeholder update APK.
# Output is deterministic; run it again after changing the data:  python3 stubs/server/make_files.py
import hashlib
import json
import math
import os
import struct
import zipfile
import zlib

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = os.path.join(HERE, "data")
FILES = os.path.join(HERE, "files")
BASE = "http://api.example/files/"
SIZE = 64


def load(name, key=None):
    """A data file; key: the list it holds (each file also says what it is under "about")."""
    with open(os.path.join(DATA, name), encoding="utf-8") as f:
        data = json.load(f)
    return data[key] if key else data


def png(path, name):
    """A SIZE x SIZE RGB image: white ground, one shape in a colour taken from the name."""
    h = hashlib.md5(name.encode()).digest()
    colour = (h[0] // 2 + 64, h[1] // 2 + 64, h[2] // 2 + 64)
    shape = h[3] % 3
    rows = []
    c = SIZE / 2
    for y in range(SIZE):
        row = bytearray([0])
        for x in range(SIZE):
            dx, dy = x + 0.5 - c, y + 0.5 - c
            if shape == 0:
                inside = dx * dx + dy * dy <= (SIZE * 0.4) ** 2
            elif shape == 1:
                inside = abs(dx) <= SIZE * 0.35 and abs(dy) <= SIZE * 0.35
            else:
                inside = abs(dx) + abs(dy) <= SIZE * 0.45
            row += bytes(colour) if inside else b"\xff\xff\xff"
        rows.append(bytes(row))

    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))

    data = b"\x89PNG\r\n\x1a\n"
    data += chunk(b"IHDR", struct.pack(">IIBBBBB", SIZE, SIZE, 8, 2, 0, 0, 0))
    data += chunk(b"IDAT", zlib.compress(b"".join(rows), 9))
    data += chunk(b"IEND", b"")
    write(path, data)


def write(path, data):
    full = os.path.join(FILES, path)
    os.makedirs(os.path.dirname(full), exist_ok=True)
    if isinstance(data, str):
        data = data.encode("utf-8")
    with open(full, "wb") as f:
        f.write(data)


def images():
    names = set(["qrcode.png", "pano/hotspot.png"])
    for city in load("cities.json", "cities"):
        names.update(b["img"] for b in city["banners"])
    for mall in load("malls.json", "malls"):
        names.update([mall["logo"], mall["cover"]])
        names.update(b["img"] for b in mall["banners"])
        names.update(f["img"] for f in mall["features"])
        names.update(a["img"] for a in mall["activities"])
    for shop in load("shops.json", "shops"):
        names.update([shop["logo"], shop["cover"], shop["brand_logo"]] + shop["images"])
        names.update(a["img"] for a in shop["activities"])
    for user in load("users.json", "users"):
        names.add(user["avatar"])
    names.update(g["img"] for g in load("gifts.json", "gifts"))
    names.update(m["img"] for m in load("messages.json", "messages"))
    names.update(p["icon"] for p in load("basic_res.json")["pubs"])
    names.update("pano/pano_%s.png" % p["p_id"] for p in load("panos.json", "panos"))
    names.discard("")
    for name in sorted(names):
        png(name, name)


# STORE category codes (TYPE, matched with LIKE by the app's theme clauses) of the shops by id.
SHOP_TYPES = {101: "160000", 102: "130000", 103: "150100", 104: "170000", 201: "190000", 202: "160000",
              203: "160200", 204: "170000", 301: "130000", 302: "150100", 303: "110400", 304: "160000",
              401: "170000", 402: "140400", 403: "130000", 404: "200000"}


def metres(a, b):
    """Length in metres between two (lon, lat) points, for NEWWAY's length column."""
    k = math.cos(math.radians((a[1] + b[1]) / 2))
    return round(math.hypot((b[0] - a[0]) * 111320 * k, (b[1] - a[1]) * 110540), 2)


def floor_map(mall, floor, shops):
    """One floor in the map engine stand-in's plain format (see stubs/native/emygis3d-jni.c):
    EXTENT the floor outline; STORE a rectangle per shop (id, SID and column 10 its sid = bird id,
    column 11 its label); NEWWAY a corridor across the floor with a spur from each shop's centre,
    and the entrance's outdoor walkway, which no corridor reaches; ESCALATOR where the escalator
    or lift is, column 12 the mall's floors."""
    pts = [(s["lon"], s["lat"]) for s in shops] + [(p["lon"], p["lat"]) for p in floor["pubs"]]
    pts += [(m["lon"], m["lat"]) for m in floor["msg_points"]]
    pts += [(p["lon"], p["lat"]) for p in load("panos.json", "panos") if p["floor_id"] == floor["id"]]
    x0, x1 = min(p[0] for p in pts) - 0.0001, max(p[0] for p in pts) + 0.0001
    y0, y1 = min(p[1] for p in pts) - 0.00006, max(p[1] for p in pts) + 0.00006

    def ring(cx, cy, hx, hy):
        return ",".join("%.6f %.6f" % p for p in [(cx - hx, cy - hy), (cx + hx, cy - hy), (cx + hx, cy + hy),
                                                   (cx - hx, cy + hy)])

    def line(a, b):
        return "%.6f %.6f,%.6f %.6f" % (a + b)

    out = ["EMYMAP 1", "# %s %s (%s): floor %d" % (mall["name"], floor["name"], floor["desc"], floor["id"]),
           "LAYER\tEXTENT\t0.5\t0",
           "F\t1\tpolygon\t%s\t\t%s\t" % (ring((x0 + x1) / 2, (y0 + y1) / 2, (x1 - x0) / 2, (y1 - y0) / 2),
                                          floor["name"]),
           "LAYER\tSTORE\t3\t1"]
    for s in shops:
        out.append("F\t%d\tpolygon\t%s\t%s\t%s\t%d\t%d\t%s" % (
            s["sid"], ring(s["lon"], s["lat"], 0.00006, 0.00003), SHOP_TYPES.get(s["id"], "200000"), s["name"],
            s["sid"], s["sid"], s["name"]))
    out.append("LAYER\tNEWWAY\t0\t0")
    cy = sum(s["lat"] for s in shops) / len(shops) if shops else (y0 + y1) / 2
    xs = sorted(set([x0 + 0.00003, x1 - 0.00003] + [s["lon"] for s in shops]))
    edges = [((xs[i], cy), i + 1, (xs[i + 1], cy), i + 2) for i in range(len(xs) - 1)]
    edges += [((s["lon"], s["lat"]), 100 + n, (s["lon"], cy), xs.index(s["lon"]) + 1) for n, s in enumerate(shops)]
    edges += [((p["lon"], p["lat"]), 200, (p["lon"] + 0.00004, p["lat"]), 201) for p in floor["pubs"] if p["pid"] == "7"]
    for n, (a, na, b, nb) in enumerate(edges):
        out.append("F\t%d\tline\t%s\t\t\t\t%s\t%d\t%d" % (n + 1, line(a, b), metres(a, b), na, nb))
    out.append("LAYER\tESCALATOR\t0\t0")
    lifts = [p for p in floor["pubs"] if p["pid"] in ("3", "2")] or [{"lon": xs[0], "lat": cy}]
    out.append("F\t1\tpoint\t%.6f %.6f\t\t\t\t1\t扶梯\t%s" % (
        lifts[0]["lon"], lifts[0]["lat"], ",".join(str(f["id"]) for f in mall["floors"])))
    return "\n".join(out) + "\n"


def maps():
    shops = load("shops.json", "shops")
    for mall in load("malls.json", "malls"):
        for floor in mall["floors"]:
            text = floor_map(mall, floor, [s for s in shops if s["floor_id"] == floor["id"]])
            full = os.path.join(FILES, "maps", "map_%d.zip" % floor["id"])
            os.makedirs(os.path.dirname(full), exist_ok=True)
            with zipfile.ZipFile(full, "w", zipfile.ZIP_DEFLATED) as z:
                info = zipfile.ZipInfo("floor.map3d", date_time=(2024, 1, 1, 0, 0, 0))
                info.compress_type = zipfile.ZIP_DEFLATED
                z.writestr(info, text)


def panoramas():
    panos = load("panos.json", "panos")
    for p in panos:
        others = [o for o in panos if o["floor_id"] == p["floor_id"] and o["p_id"] != p["p_id"]]
        scene = {
            "urlBase": BASE + "pano/",
            "type": "spherical",
            "sensorialRotation": False,
            "title": p["title"],
            "images": {"preview": "pano_%s.png" % p["p_id"], "image": "pano_%s.png" % p["p_id"]},
            "camera": {"vlookatmin": -90, "vlookatmax": 90, "hlookatmin": -180, "hlookatmax": 180,
                       "athmin": -180, "athmax": 180, "atvmin": -90, "atvmax": 90,
                       "hlookat": 0, "vlookat": 0, "reverseRotation": False},
            "hotspots": [{"id": i + 1, "atv": 0, "ath": 90 * (i + 1), "width": 0.08, "height": 0.08,
                          "image": "hotspot.png", "data": BASE + "pano/scene_%s.json" % o["p_id"]}
                         for i, o in enumerate(others)],
        }
        write("pano/scene_%s.json" % p["p_id"], json.dumps(scene, ensure_ascii=False, indent=1) + "\n")


def others():
    write("mobile.html", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>商场导购助手</title></head>"
          "<body><h1>商场导购助手</h1><p>逛商场、找店铺、领优惠。</p></body></html>\n")
    app = load("app.json")
    write(app["apk"], "placeholder update package %s (%d)\n" % (app["version_name"], app["version_code"]))


if __name__ == "__main__":
    images()
    maps()
    panoramas()
    others()
