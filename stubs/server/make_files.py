#!/usr/bin/env python3
# Stands in for the app's backend: makes the files the stub server serves (stubs/server/files)
# from its data (stubs/server/data). Placeholder PNGs (one solid colour shape each, 64x64),
# a small zip per floor holding a placeholder floor.map3d, panorama scenes as small JSON in
# PanoramaGL's loader format, the share page and a placeholder update APK.
# Output is deterministic; run it again after changing the data:  python3 stubs/server/make_files.py
import hashlib
import json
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


def maps():
    shops = load("shops.json", "shops")
    for mall in load("malls.json", "malls"):
        for floor in mall["floors"]:
            lines = ["# placeholder floor map: the map engine's format replaces this file",
                     "mall\t%d\t%s" % (mall["id"], mall["name"]),
                     "floor\t%d\t%s\t%s" % (floor["id"], floor["name"], floor["desc"])]
            for s in shops:
                if s["floor_id"] == floor["id"]:
                    lines.append("store\t%d\t%d\t%s\t%s\t%s" % (s["sid"], s["id"], s["name"], s["lon"], s["lat"]))
            for p in floor["pubs"]:
                lines.append("pub\t%s\t%s\t%s" % (p["pid"], p["lon"], p["lat"]))
            full = os.path.join(FILES, "maps", "map_%d.zip" % floor["id"])
            os.makedirs(os.path.dirname(full), exist_ok=True)
            with zipfile.ZipFile(full, "w", zipfile.ZIP_DEFLATED) as z:
                info = zipfile.ZipInfo("floor.map3d", date_time=(2024, 1, 1, 0, 0, 0))
                info.compress_type = zipfile.ZIP_DEFLATED
                z.writestr(info, "\n".join(lines) + "\n")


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
