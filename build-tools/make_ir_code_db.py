#!/usr/bin/env python3
"""Writes src/main/assets/ir_code.db, the IR code table read by codedb/IRCodeDBHelper.

One row per (name, key_en): name is the device name CodeCommandDB.getPName() or setHDMISelf passes,
key_en the key name DBIRCommand / ControlTvFragment ask for, code the comma-separated mark/space
pattern in microseconds that CodeCommandDB parses. Brands with an IR command class in the app get
exactly the patterns that class computes (the builders below mirror utils/CodeCommand*.java,
NecPattern and NewThreeCodeCommand); keys the class leaves empty get no row. Other brands use
their published codes. Run from anywhere: python3 build-tools/make_ir_code_db.py
"""
import os
import sqlite3

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "assets", "ir_code.db")


# ---- pattern builders -------------------------------------------------------------------------

def pulse_bits(value, nbits, lsb_first, mark, zero, one):
    order = range(nbits) if lsb_first else range(nbits - 1, -1, -1)
    out = []
    for bit in order:
        out += [mark, one if (value >> bit) & 1 else zero]
    return out


def nec(a, a2, cmd):
    """utils/NecPattern: 9000/4500, a, a2, cmd, ~cmd LSB first, 560 stop mark."""
    body = [b for v in (a, a2, cmd, ~cmd) for b in pulse_bits(v & 0xFF, 8, True, 560, 560, 1690)]
    return [9000, 4500] + body + [560]


def tc9012(data, custom=0x0E):
    """utils/CodeCommandTC9012 (custom 0x0E); with custom 0x07 it is Samsung32 too."""
    body = [b for v in (custom, custom, data, ~data) for b in pulse_bits(v & 0xFF, 8, True, 560, 560, 1690)]
    return [4500, 4500] + body + [560]


def tcl(key):
    """utils/CodeCommandTCL: 4000/4000, 12-bit (0xF << 8 | key) then its inverse, MSB first."""
    word = (0x0F << 8) | (key & 0xFF)
    return [4000, 4000] + pulse_bits(word, 12, False, 500, 1000, 2000) \
        + pulse_bits(~word & 0xFFF, 12, False, 500, 1000, 2000) + [500]


def sony(usercode, key, type_):
    """utils/CodeCommandSONY.buildPattern(usercode, key, type)."""
    out = [2400, 600]
    for value, n in ((usercode, 7), (key, 5 if type_ == 0 else 8)):
        for bit in range(n):
            out += [1200 if (value >> bit) & 1 else 600, 600]
    return out + [100]


def mi(cmd, way):
    """utils/CodeCommandMi.buildPattern(commandCode, way)."""
    dev = 0x86 if way == 0 else 0x3C
    n = [dev >> 4, dev & 15, (cmd >> 4) & 15, cmd & 15]
    check = n[0] ^ n[1] ^ n[2] ^ n[3]
    out = [1009, 588]
    for value, nbits in ((dev, 8), (cmd & 0xFF, 8), (check, 4)):
        for shift in range(nbits - 2, -1, -2):
            out += [588, 588 + 294 * ((value >> shift) & 3)]
    return out + [588]


def konka(key):
    """utils/CodeCommandKonka.buildPattern(key), user code 2."""
    return [3000, 3000] + pulse_bits(2, 8, False, 500, 1500, 2500) \
        + pulse_bits(key & 0xFF, 8, False, 500, 1500, 2500) + [500, 4000, 500]


def newthree(key):
    """utils/NewThreeCodeCommand.buildPattern(key), address 81."""
    body = [b for v in (81, ~81, key, ~key) for b in pulse_bits(v & 0xFF, 8, True, 560, 565, 1690)]
    return [9000, 4500] + body + [560, 8000]


RC6_WHOLE_CODE = [8, 0, 1, 0, 10, 6, 0, 1]
RC6_KEY_HEADER = [2666, 888, 444, 444, 444, 444, 444, 1, 444, 444, 888, 888]


def gh(i6, i7):
    """command/GHIRCommand: WHOLE_CODE[6], [7] set, CodeCommandRC6.build_command, KEY_HEADER first
    (WHOLE_CODE[4] as initialised; MainActivity may flip it at run time)."""
    whole = RC6_WHOLE_CODE[:6] + [i6, i7]
    out, state = [], True
    for v in whole:
        for j in range(3, -1, -1):
            bit = (v >> j) & 1
            out += ([1] if (bit == 1) == state else []) + [444, 444]
            state = not bit
    out += ([1] if not state else []) + [9768]
    return RC6_KEY_HEADER + out


def rc6_mode0(cmd, addr=0x00):
    """Philips RC6 mode 0: 2666/889 leader, start 1, mode 000, toggle 0 (double width), 8-bit
    address and command MSB first; t = 444, 1 = mark then space; adjacent levels merged."""
    half = [(1, 2666), (0, 889), (1, 444), (0, 444)]
    for _ in range(3):
        half += [(0, 444), (1, 444)]
    half += [(0, 889), (1, 889)]
    for bit in range(15, -1, -1):
        half += [(1, 444), (0, 444)] if ((addr << 8 | cmd) >> bit) & 1 else [(0, 444), (1, 444)]
    out = []
    for level, t in half:
        if out and out[-1][0] == level:
            out[-1][1] += t
        else:
            out.append([level, t])
    if out[-1][0] == 0:
        out.pop()
    return [t for _, t in out]


# ---- key names (key_en as the app asks for them, key_cn) --------------------------------------

KEYS = [("POWER", "电源"), ("HOMEPAGE", "主页"), ("MENU", "菜单"), ("NAVIGATE_UP", "上"),
        ("NAVIGATE_DOWN", "下"), ("NAVIGATE_LEFT", "左"), ("NAVIGATE_RIGHT", "右"), ("OK", "确定"),
        ("MUTE", "静音"), ("VOL+", "音量+"), ("VOL-", "音量-"), ("BACK", "返回"), ("INPUT", "信号源"),
        ("TV", "电视"), ("CH+", "频道+"), ("CH-", "频道-"), ("Voice", "声道")] \
    + [(str(d), "数字" + str(d)) for d in range(10)] \
    + [("HDMI", "HDMI"), ("LIVETV", "直播"), ("EXIT", "退出"), ("YELLOW", "黄键")]
KEY_ORDER = [k for k, _ in KEYS]
KEY_CN = dict(KEYS)

NAV = ("NAVIGATE_UP", "NAVIGATE_DOWN", "NAVIGATE_LEFT", "NAVIGATE_RIGHT")


def keys(*names):
    return [n for group in names for n in ((group,) if isinstance(group, str) else group)]


def codes(builder, names, args, **aliases):
    """{key_en: pattern} from parallel key names and builder arguments; aliases copy a key."""
    table = {k: builder(*(a if isinstance(a, tuple) else (a,))) for k, a in zip(names, args)}
    for alias, source in aliases.items():
        table[alias] = table[source]
    return table


BASIC = keys("POWER", "HOMEPAGE", "MENU", NAV, "OK", "MUTE", "VOL+", "VOL-", "BACK", "INPUT", "TV")
DIGITS = [str(d) for d in range(10)]

# Patterns the app's own IR classes compute (command/*IRCommand.java), key for key.
DEVICES = {
    "创维": codes(tc9012, BASIC, [0x0C, 0x78, 0x11, 0x42, 0x43, 0x44, 0x45, 0x46, 0x0D, 0x14, 0x15,
                                   0x5B, 0x0F, 0xB3], HDMI="TV"),
    "海信": codes(nec, BASIC, [(0x00, 0xBF, c) for c in (0x0D, 0x94, 0x14, 0x16, 0x17, 0x19, 0x18, 0x15,
                                                          0x0E, 0x44, 0x43, 0x48, 0x12, 0x90)], LIVETV="TV"),
    "康佳": codes(konka, BASIC, [0x0B, 0x38, 0x15, 0x2B, 0x2C, 0x2D, 0x2E, 0x2F, 0x14, 0x13, 0x12, 0x30,
                                  0x1C, 0x0F], HDMI="TV"),
    "SONY": codes(sony, BASIC, [(0x15, 0x01, 0), (0x60, 0x01, 0), (0x4F, 0xC4, 1), (0x74, 0x01, 0),
                                (0x75, 0x01, 0), (0x34, 0x01, 0), (0x33, 0x01, 0), (0x65, 0x01, 0),
                                (0x14, 0x01, 0), (0x12, 0x01, 0), (0x13, 0x01, 0), (0x23, 0x97, 1),
                                (0x25, 0x01, 0), (0x24, 0x01, 0)], HDMI="TV"),
    "TCL": codes(tcl, BASIC, [42, 8, 157, 89, 88, 86, 87, 244, 63, 47, 46, 6, 12, 12], HDMI="TV"),
    "小米": codes(mi, BASIC, [(0xCC, 1)] + [(c, 0) for c in (0x08, 0x04, 0x05, 0x06, 0x0B, 0x0C, 0x0D,
                                                              0x08, 0x0E, 0x0F, 0x07, 0x08, 0x08)], HDMI="TV"),
    "长虹": codes(nec, BASIC, [(0x40, 0xBF, c) for c in (0x12, 0x51, 0x00, 0x19, 0x1D, 0x46, 0x47, 0x0A,
                                                          0x00, 0x1A, 0x1E, 0x40, 0x21, 0x21)]),
    "三模通用": codes(newthree, BASIC + ["CH+", "CH-", "Voice"] + DIGITS,
                      [0xDC, 0x88, 0x82, 0xCA, 0xD2, 0x99, 0xC1, 0xCE, 0x9C, 0x80, 0x81, 0x95, 0x57, 0x3D,
                       0x85, 0x86, 0xE5, 0x87, 0x92, 0x93, 0xCC, 0x8E, 0x8F, 0xC8, 0x8A, 0x8B, 0xC4]),
    # Boxes: CodeCommandDB asks 歌华 for EXIT instead of BACK and 吉林联通iptv-5262 for YELLOW
    # instead of HOMEPAGE, so those keys are stored under the names asked for.
    "歌华": codes(gh, keys("POWER", "HOMEPAGE", "MENU", NAV, "OK", "MUTE", "VOL+", "VOL-", "EXIT", "TV",
                           "CH+", "CH-", "Voice", DIGITS),
                  [(0x00, 0x0C), (0x08, 0x02), (0x05, 0x04), (0x05, 0x08), (0x05, 0x09), (0x05, 0x0A),
                   (0x05, 0x0B), (0x05, 0x0C), (0x00, 0x0D), (0x01, 0x00), (0x01, 0x01), (0x00, 0x0A),
                   (0x06, 0x0D), (0x02, 0x00), (0x02, 0x01), (0x08, 0x02)] + [(0x00, d) for d in range(10)]),
    "吉林联通iptv-5262": codes(nec, keys("POWER", "YELLOW", "MENU", NAV, "OK", "MUTE", "VOL+", "VOL-", "BACK",
                                      "INPUT", "TV", "CH+", "CH-", "Voice", DIGITS),
                             [(0x3B, 0xC4, c) for c in (0x96, 0x83, 0x95, 0x85, 0x87, 0x84, 0x86, 0x81, 0x9B,
                                                        0x99, 0x9A, 0x80, 0xCB, 0x89, 0x97, 0x98, 0x100)]
                             + [(0x3B, 0xC4, 0x88 + d) for d in range(10)]),
}

# Published codes for brands without a class: the keys the TV page asks for (BASIC without TV),
# plus HDMI where setHDMISelf asks for it. A remote without a Home key sends its Menu code there.
# 乐视 has no rows: no published code set was found, so its lookups return an empty pattern.
TV_KEYS = keys("POWER", "HOMEPAGE", "MENU", NAV, "OK", "MUTE", "VOL+", "VOL-", "BACK", "INPUT")
DEVICES.update({
    # LG: NEC address 0x04 (20DF....); HDMI = HDMI1 direct.
    "LG": codes(lambda c: nec(0x04, 0xFB, c), TV_KEYS + ["HDMI"],
                [0x08, 0x7C, 0x43, 0x40, 0x41, 0x07, 0x06, 0x44, 0x09, 0x02, 0x03, 0x28, 0x0B, 0xCE]),
    # Samsung32: 4500/4500, address 0x07 twice (E0E0....); HDMI = E0E0D12E.
    "三星": codes(lambda c: tc9012(c, 0x07), TV_KEYS + ["HDMI"],
                  [0x02, 0x79, 0x1A, 0x60, 0x61, 0x65, 0x62, 0x68, 0x0F, 0x07, 0x0B, 0x58, 0x01, 0x8B]),
    # Philips: RC6 mode 0, address 0x00.
    "飞利浦": codes(rc6_mode0, TV_KEYS,
                    [0x0C, 0x54, 0x40, 0x58, 0x59, 0x5A, 0x5B, 0x5C, 0x0D, 0x10, 0x11, 0x0A, 0x38]),
    # Sharp (Aquos, NEC extended address 0x00 0x7F); Back = Exit, no Home key.
    "夏普": codes(lambda c: nec(0x00, 0x7F, c), TV_KEYS,
                  [0x0A, 0x57, 0x57, 0x5E, 0x56, 0x5B, 0x58, 0x5A, 0x50, 0x1E, 0x5F, 0x4E, 0x53]),
    # Haier (NEC address 0x04, L42C1180 remote); Back = Exit, no Home key.
    "海尔": codes(lambda c: nec(0x04, 0xFB, c), TV_KEYS,
                  [0x08, 0x43, 0x43, 0x00, 0x01, 0x03, 0x02, 0x44, 0x09, 0x02, 0x03, 0x5B, 0x0B]),
})


def main():
    os.makedirs(os.path.dirname(OUT), exist_ok=True)
    if os.path.exists(OUT):
        os.remove(OUT)
    db = sqlite3.connect(OUT)
    db.execute("CREATE TABLE android_metadata (locale TEXT)")
    db.execute("INSERT INTO android_metadata VALUES (?)", ("zh_CN",))
    db.execute("CREATE TABLE `ir_code_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `key_no` VARCHAR , "
               "`key_cn` VARCHAR , `key_en` VARCHAR , `name` VARCHAR , `code` VARCHAR )")
    for name, table in DEVICES.items():
        # Rows go in KEY_ORDER so that a LIKE '%TV%' lookup meets the TV row before LIVETV.
        for key in sorted(table, key=KEY_ORDER.index):
            db.execute("INSERT INTO ir_code_table (key_no, key_cn, key_en, name, code) VALUES (?, ?, ?, ?, ?)",
                       (str(KEY_ORDER.index(key)), KEY_CN[key], key, name, ",".join(map(str, table[key]))))
    db.execute("PRAGMA user_version = 1")
    db.commit()
    db.close()
    print("wrote", os.path.normpath(OUT), sum(len(t) for t in DEVICES.values()), "rows")


if __name__ == "__main__":
    main()
