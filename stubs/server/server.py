#!/usr/bin/env python3
# Stand-in for the wedding-car app's own server, which cannot be had.
# It answers the API of net/Api.java (paths under /jh/api/), the two xUtils calls, the update check,
# the help/about pages, file uploads (multipart and the OSS SDK's PUTs) and the APK download.
# Users, codes, listings, orders, money and messages come only from the app's calls and live in
# memory while it runs; reference data comes from data.json beside this file.
# Start: python3 stubs/server/server.py --port 18080 [--data-dir DIR]   (prints "READY <port>")
import argparse
import hashlib
import json
import math
import mimetypes
import os
import random
import re
import struct
import sys
import tempfile
import threading
import time
import traceback
import uuid
import zlib
from datetime import date, datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, quote, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
REF = {}            # data.json
FILES = ""          # upload directory (--data-dir)
LOCK = threading.RLock()

NOT_LOGGED_IN = 100800   # ListRequestHelper shows the message of this code in the list's error view
FAIL = 1
NEED_DEPOSIT = 129       # RequestClient.checkReuslt lets it through; the app then opens the deposit payment

# Order states (OrderBean.state) and the order-list tabs (OrderItemFragment type "0".."3").
UNPAID, WAITING, SERVING, OWNER_DONE, BALANCE_DUE, DONE, CANCELLED = 1, 101, 2, 201, 300, 3, 4
TABS = {"0": (UNPAID, WAITING), "1": (SERVING, OWNER_DONE, BALANCE_DUE), "2": (DONE,), "3": (CANCELLED,)}
USER, OWNER = "0", "1"   # OrderBean.identity: the viewer booked the car / owns the car

class Err(Exception):
    def __init__(self, msg, code=FAIL, **extra):
        super().__init__(msg)
        self.msg, self.code, self.extra = msg, code, extra

class Store:
    def __init__(self):
        self.seq = 1000
        self.users = {}        # id -> user
        self.tokens = {}       # token -> user id
        self.codes = {}        # phone -> {code, time}, removed when used
        self.last_code = {}    # phone -> last code made (for /test/sms)
        self.releases = {}     # id -> listing
        self.garage = {}       # id -> garage car
        self.collections = {}  # (user id, listing id) -> time
        self.cart = {}         # id -> cart item
        self.orders = {}       # id -> order
        self.batches = {}      # id -> order placed from the cart: {code, uid, orders}
        self.accounts = []     # money movements
        self.cards = {}        # id -> bank card
        self.messages = {}     # id -> system message
        self.payments = {}     # no -> payment waiting for the WeChat/Alipay notify
        self.withdrawals = []
        self.feedback = []
        self.appeals = []
        self.last_ms = 0       # the last time now_ms() gave

    def next_id(self):
        self.seq += 1
        return str(self.seq)

S = Store()

# ---------------------------------------------------------------- helpers

def now_ms():
    """The time in ms, one ms later at least than the last one given, so that "newest first" has no ties."""
    S.last_ms = max(S.last_ms + 1, int(time.time() * 1000))
    return S.last_ms

def money(x):
    return "%.2f" % x

def num_text(x):
    x = round(float(x), 2)
    return str(int(x)) if x == int(x) else ("%.2f" % x).rstrip("0")

def ok(data=None, msg="操作成功", **extra):
    r = {"isSuccess": True, "success": True, "error_code": 0, "msg": msg, "data": {} if data is None else data}
    r.update(extra)
    return r

def fail_body(e):
    r = {"isSuccess": False, "success": False, "error_code": e.code, "msg": e.msg, "data": None}
    r.update(e.extra)
    return r

def paged(c, items, **extra):
    no = max(1, c.int("pageNo", c.int("page", 1)))
    size = max(1, c.int("pageSize", c.int("pagesize", 10)))
    info = {"pageNo": no, "pageSize": size, "total": len(items), "pages": math.ceil(len(items) / size)}
    data = {"list": items[(no - 1) * size: no * size]}
    data.update(info)
    data.update(extra)
    return ok(data, pageInfo=info)

def phone_ok(phone):
    return bool(re.fullmatch(r"1[3-9]\d{9}", phone or ""))

def check_password(p):
    if not p:
        raise Err("密码不能为空")
    if not re.fullmatch(r"[0-9a-zA-Z_]{6,20}", p):
        raise Err("请输入6-20位密码(数字、字母或下划线)")

def hash_pw(p):
    return hashlib.sha256(("jinhun:" + p).encode()).hexdigest()

def parse_day(text):
    m = re.fullmatch(r"\s*(\d{4})-(\d{1,2})-(\d{1,2})\s*", text or "")
    if not m:
        raise Err("请选择接亲日期")
    return date(*map(int, m.groups()))

def wedding_day(text):
    day = parse_day(text)
    if day < date.today():
        raise Err("接亲日期不能早于今天")
    return day

def day_ms(d):
    return int(time.mktime(d.timetuple()) * 1000)

def parse_time(text, what):
    # the app sends "yyyy-MM-dd HH-mm-ss" (dashes in the time)
    m = re.fullmatch(r"\s*(\d{4})-(\d{1,2})-(\d{1,2})[ T](\d{1,2})[-:](\d{1,2})(?:[-:](\d{1,2}))?\s*", text or "")
    if not m:
        raise Err("请选择" + what)
    v = [int(x or 0) for x in m.groups()]
    return int(datetime(*v).timestamp() * 1000)

def city_of(code):
    return next((x for x in REF["cities"] if x["citycode"] == code), None)

def county_name(citycode, adcode):
    city = city_of(citycode)
    for d in (city or {}).get("districts", []):
        if d["adcode"] == adcode:
            return d["name"]
    return ""

def model_class(car, cartype):
    for b in REF["brands"]:
        if b["car"] == car:
            for m in b["models"]:
                if m["cartype"] == cartype:
                    return m["carclass"]
    return ""

def account(u, kind, amount):
    u["money"] = round(u["money"] + amount, 2)
    S.accounts.append({"uid": u["id"], "type": kind, "money": ("+" if amount >= 0 else "") + money(amount),
                       "createDate": now_ms()})

def message(uid, title, content, order=None, identity=""):
    mid = S.next_id()
    S.messages[mid] = {"id": mid, "uid": uid, "title": title, "content": content, "createDate": now_ms(),
                       "state": "0", "orderid": order["id"] if order else "", "identity": identity}

class Ctx:
    """One request: merged query/form/multipart fields, uploaded files, the caller."""

    def __init__(self, handler, params, files):
        self.h, self.p, self.files = handler, params, files
        self.base = "http://" + (handler.headers.get("Host") or "127.0.0.1")

    def get(self, key, default=""):
        v = self.p.get(key)
        return default if v is None else v.strip()

    def need(self, key, msg):
        v = self.get(key)
        if not v:
            raise Err(msg)
        return v

    def int(self, key, default=0):
        try:
            return int(float(self.get(key)))
        except ValueError:
            return default

    def float(self, key, msg=None, cents=True):
        """Money is rounded to cents; coordinates (cents=False) are kept as sent."""
        try:
            v = float(self.get(key))
            return round(v, 2) if cents else v
        except ValueError:
            if msg:
                raise Err(msg)
            return 0.0

    def viewer(self):
        # the token arrives in the header and/or as a param; the app also sends it as `userid`
        for t in (self.h.headers.get("token"), self.p.get("token"), self.p.get("userid")):
            if t and t in S.tokens:
                return S.users[S.tokens[t]]
        return None

    def user(self):
        u = self.viewer()
        if not u:
            raise Err("请先登录", NOT_LOGGED_IN)
        return u

    def url(self, path):
        return path if not path or path.startswith("http") else self.base + path

# ---------------------------------------------------------------- users and codes

def find_user(phone):
    return next((u for u in S.users.values() if u["phone"] == phone), None)

def user_json(u):
    return {"id": u["id"], "userid": u["id"], "phone": u["phone"], "name": u["name"], "nickname": u["nickname"],
            "sex": u["sex"], "headimage": u["headimage"], "type": u["type"], "money": money(u["money"]),
            "onedeposit": u["onedeposit"], "packagedeposit": u["packagedeposit"],
            "haspaypwd": 1 if u["paypwd"] else 0, "car": u["car"], "cartype": u["cartype"], "color": u["color"],
            "number": u["number"], "createDate": u["createDate"]}

def login_json(u):
    token = uuid.uuid4().hex
    S.tokens[token] = u["id"]
    d = user_json(u)
    d["token"] = token
    return d

def use_code(phone, code):
    if not code:
        raise Err("请输入短信验证码")
    rec = S.codes.get(phone)
    if not rec or rec["code"] != code:
        raise Err("验证码错误")
    if time.time() - rec["time"] > 600:
        raise Err("验证码已过期,请重新获取")
    del S.codes[phone]

def h_send_code(c):
    phone, kind = c.get("phone"), c.get("type")
    if not phone:
        raise Err("请输入手机号")
    if not phone_ok(phone):
        raise Err("手机号格式不正确")
    if kind == "register" and find_user(phone):
        raise Err("该手机号已注册")
    if kind in ("forget", "login") and not find_user(phone):
        raise Err("该手机号未注册")
    code = "%06d" % random.randint(0, 999999)
    S.codes[phone] = {"code": code, "time": time.time()}
    S.last_code[phone] = code
    print("SMS %s %s" % (phone, code), flush=True)
    return ok(msg="验证码已发送")

def h_register(c):
    phone, password = c.get("phone"), c.get("password")
    if not phone_ok(phone):
        raise Err("手机号格式不正确")
    if find_user(phone):
        raise Err("该手机号已注册")
    check_password(password)
    use_code(phone, c.get("code"))
    uid = S.next_id()
    car = c.get("car")
    u = {"id": uid, "phone": phone, "password": hash_pw(password), "paypwd": "", "name": "",
         "nickname": "用户" + phone[-4:], "sex": 1, "headimage": "", "money": 0.0, "onedeposit": 0.0,
         "packagedeposit": 0.0, "type": OWNER if car else USER, "car": car, "cartype": c.get("cartype"),
         "color": c.get("color"), "number": c.get("number"), "withdrawals": 0, "createDate": now_ms()}
    S.users[uid] = u
    return ok(login_json(u), "注册成功")

def h_login(c):
    phone, password = c.get("loginnum") or c.get("phone"), c.get("password")
    if not phone:
        raise Err("请输入手机号")
    u = find_user(phone)
    if not u:
        raise Err("该手机号未注册")
    if u["password"] != hash_pw(password):
        raise Err("密码错误")
    return ok(login_json(u), "登录成功")

def h_forget(c):
    phone, password = c.get("phone"), c.get("password")
    u = find_user(phone)
    if not u:
        raise Err("该手机号未注册")
    check_password(password)
    if c.get("passwordtwo") and c.get("passwordtwo") != password:
        raise Err("两次密码不一致")
    use_code(phone, c.get("code"))
    u["password"] = hash_pw(password)
    return ok(msg="重置成功")

def set_password(c, field, msg):
    u = c.user()
    check_password(c.get("newpassword"))
    use_code(u["phone"], c.get("smscode"))
    u[field] = hash_pw(c.get("newpassword"))
    return ok(msg=msg)

def h_modpwd(c):
    return set_password(c, "password", "修改成功")

def h_paypwd(c):
    return set_password(c, "paypwd", "设置成功")

def h_check_code(c):
    use_code(c.get("phone"), c.get("code"))
    return ok(msg="验证成功")

def h_update_phone(c):
    u, phone = c.user(), c.get("phone")
    if not phone_ok(phone):
        raise Err("手机号格式不正确")
    other = find_user(phone)
    if other and other is not u:
        raise Err("该手机号已注册")
    use_code(phone, c.get("code"))
    u["phone"] = phone
    return ok(msg="修改成功")

def h_phone_exists(c):
    return ok({"is_exist": 1 if find_user(c.get("mobile")) else 0})

def h_user_info(c):
    return ok(user_json(c.user()))

def h_update_info(c):
    u = c.user()
    if "sex" in c.p:
        u["sex"] = 2 if c.get("sex") == "2" else 1
    if c.get("name"):
        u["name"] = u["nickname"] = c.get("name")
    if c.get("headimage"):
        u["headimage"] = c.get("headimage")
    if "headimage" in c.files:
        u["headimage"] = save_upload(c, *c.files["headimage"])
    return ok({"headimage": u["headimage"]}, "修改成功")

def save_upload(c, filename, data):
    ext = os.path.splitext(filename)[1] or ".jpg"
    rel = "upload/%s%s" % (uuid.uuid4().hex, ext)
    path = os.path.join(FILES, rel)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "wb") as f:
        f.write(data)
    return c.url("/" + rel)

# ---------------------------------------------------------------- reference data

def h_getcity(c):
    code = c.get("citycode")
    if not code:
        return ok([{"name": x["name"], "citycode": x["citycode"], "adcode": x["adcode"]} for x in REF["cities"]])
    city = city_of(code) or {"districts": []}
    return ok([{"name": d["name"], "citycode": code, "adcode": d["adcode"]} for d in city["districts"]])

def h_getcar(c):
    carid = c.get("carid")
    if not carid:
        return ok([{"carid": b["carid"], "car": b["car"], "cartype": "", "ishot": b["ishot"]} for b in REF["brands"]])
    brand = next((b for b in REF["brands"] if b["carid"] == carid), {"models": []})
    # the model list shows `car`; callers read the model from `car` or `cartype`, so both hold it
    return ok([{"carid": carid, "car": m["cartype"], "cartype": m["cartype"], "carclass": m["carclass"]}
               for m in brand["models"]])

def h_getsearch(c):
    return ok({"hotcar": [{"car": b["car"], "carid": b["carid"], "ishot": b["ishot"]} for b in REF["brands"]],
               "carclass": [{"name": n} for n in REF["carclass"]],
               "carcolor": [{"color": x["color"], "code": x["code"]} for x in REF["colors"]]})

def h_content(c):
    return ok({"content": random.choice(REF["contents"])})

def h_help(c):
    return ok([dict(h) for h in REF["help"]])

def h_tickets(c):
    return paged(c, [dict(o, image=c.url(o["image"])) for o in REF["offers"]])

def newer(version_no):
    v = REF["version"]
    if re.fullmatch(r"\d+", version_no or ""):
        return v["versionCode"] > int(version_no)
    mine = [int(x) for x in re.findall(r"\d+", version_no or "")] or [0]
    return [int(x) for x in re.findall(r"\d+", v["versionName"])] > mine

def h_app_version(c):
    v, up = REF["version"], newer(c.get("versionNo"))
    return ok({"updateType": "update" if up else "noUpdate",
               "appInfo": {"appId": v["appId"], "versionCode": v["versionCode"], "versionName": v["versionName"],
                           "downloadUrl": c.url(v["apk"]), "updDesc": v["updDesc"], "state": 1 if up else 0}})

def h_update(c):
    v, up = REF["version"], newer(c.get("version"))
    return ok({"isUpdate": 1 if up else 0, "forceUpdate": v["forceUpdate"], "newVersion": v["versionName"],
               "updateDescription": v["updDesc"], "url": c.url(v["apk"])})

def h_feedback(c):
    u = c.user()
    S.feedback.append({"uid": u["id"], "content": c.need("content", "请输入您的评价内容"), "createDate": now_ms()})
    return ok(msg="提交成功")

# ---------------------------------------------------------------- garage and listings

GARAGE_FIELDS = ("car", "cartype", "color", "number", "carnumber")
PRICE_FIELDS = ("baseprice", "outdistanceprice", "outtimeprice")

def garage_json(g):
    d = {k: g[k] for k in ("id",) + GARAGE_FIELDS}
    # CarBean keeps prices as text that EditCarPriceActivity reads with Integer.parseInt: whole numbers as entered
    d.update({k: num_text(g[k]) for k in PRICE_FIELDS})
    d["carclass"] = model_class(g["car"], g["cartype"])
    return d

def h_add_garage(c):
    u = c.user()
    g = {"id": S.next_id(), "uid": u["id"], "car": c.need("car", "请选择品牌型号"), "cartype": c.get("cartype"),
         "color": c.need("color", "请选择颜色"), "number": c.need("number", "请选择车载人数"),
         "carnumber": c.need("carnumber", "请填写车牌号").upper()}
    for k in PRICE_FIELDS:
        g[k] = c.float(k, "请输入价格")
    if g["baseprice"] <= 0:
        raise Err("基础价格必须大于0")
    S.garage[g["id"]] = g
    return ok(garage_json(g), "添加成功")

def own_garage(u, gid):
    g = S.garage.get(gid)
    if not g or g["uid"] != u["id"]:
        raise Err("车型不存在")
    return g

def h_update_garage(c):
    g = own_garage(c.user(), c.get("garageid"))
    for k in PRICE_FIELDS:
        if c.get(k):
            g[k] = c.float(k, "请输入价格")
    if g["baseprice"] <= 0:
        raise Err("基础价格必须大于0")
    return ok(garage_json(g), "修改成功")

def h_get_garage(c):
    u = c.user()
    if c.get("garageid"):
        g = S.garage.get(c.get("garageid"))
        return ok([garage_json(g)] if g else [])
    return ok([garage_json(g) for g in S.garage.values() if g["uid"] == u["id"]])

RELEASE_TEXT = ("car", "cartype", "color", "number", "carnumber", "content", "city", "county", "time",
                "image1", "image2", "image3", "interior", "licensepositive", "licensereverse")
RELEASE_PRICES = ("baseprice", "firstprice", "photoprice", "outdistanceprice", "outtimeprice")

def new_release(u, kind):
    r = {"id": "", "uid": u["id"], "type": kind, "state": 0, "ynshelf": 1, "deleted": False,
         "createDate": now_ms(), "firstid": "", "otherid": "", "maxothernumber": 0}
    for k in RELEASE_TEXT:
        r[k] = ""
    for k in RELEASE_PRICES:
        r[k] = 0.0
    return r

def fill_release(c, u, r):
    """Checks the sent fields, then writes them into the listing (stored if new)."""
    new = {k: c.get(k).upper() if k == "carnumber" else c.get(k) for k in RELEASE_TEXT if k in c.p}
    new.update({k: c.float(k, "请输入价格") for k in RELEASE_PRICES if k in c.p})
    for k, key in (("firstid", "firstcar"), ("otherid", "othercar")):
        if c.get(key):
            new[k] = own_garage(u, c.get(key))["id"]
    if c.get("maxothernumber"):
        new["maxothernumber"] = c.int("maxothernumber")
    city = new.get("city", r["city"])
    if city and not city_of(city):
        raise Err("请选择城市")
    if "county" in new and not county_name(city, new["county"]):
        raise Err("请选择地区")
    r.update(new)
    if not r["id"]:
        r["id"] = S.next_id()
        S.releases[r["id"]] = r

def h_release_one(c):
    u = c.user()
    for k, msg in (("car", "请选择品牌型号"), ("color", "请选择颜色"), ("number", "请选择车载人数"),
                   ("carnumber", "请填写车牌号"), ("content", "请填写爱车描述"), ("city", "请选择城市"),
                   ("county", "请选择地区")):
        c.need(k, msg)
    r = new_release(u, 0)
    fill_release(c, u, r)
    return ok({"id": r["id"]}, "发布成功")

def h_release_package(c):
    u = c.user()
    for k, msg in (("firstcar", "请选择头车车型"), ("othercar", "请选择跟车车型"), ("maxothernumber", "请选择最大跟车数"),
                   ("city", "请选择城市"), ("county", "请选择地区"), ("content", "请填写爱车描述")):
        c.need(k, msg)
    if c.int("maxothernumber") <= 0:
        raise Err("请选择最大跟车数")
    own_garage(u, c.get("firstcar"))
    own_garage(u, c.get("othercar"))
    r = new_release(u, 1)
    fill_release(c, u, r)
    return ok({"id": r["id"]}, "发布成功")

def own_release(u, rid):
    r = S.releases.get(rid)
    if not r or r["deleted"] or r["uid"] != u["id"]:
        raise Err("发布信息不存在")
    return r

def h_perfect(c):
    u = c.user()
    r = own_release(u, c.get("releaseid"))
    for k in list(c.files):   # a photo sent as a file part instead of its URL
        if k in RELEASE_TEXT:
            c.p[k] = save_upload(c, *c.files[k])
    fill_release(c, u, r)
    return ok(msg="保存成功")

def h_submit(c):
    u = c.user()
    r = own_release(u, c.get("releaseid"))
    # the operator's review is a stand-in: a submitted listing is approved at once and put on the shelf
    r["state"], r["ynshelf"] = 2, 1
    message(u["id"], "审核通过", "您发布的「%s」已通过审核并上架。" % title_of(r))
    return ok(msg="已提交,等待审核")

def h_update_release(c):
    u = c.user()
    r = own_release(u, c.get("releaseid"))
    kind = c.get("type")
    if kind == "3":
        r["deleted"] = True
        for k in [k for k in S.cart if S.cart[k]["rid"] == r["id"]]:
            del S.cart[k]
    elif kind in ("1", "2"):
        if r["state"] != 2:
            raise Err("审核通过后才能上下架")
        r["ynshelf"] = int(kind)
    else:
        raise Err("操作类型错误")
    return ok(msg="操作成功")

def parts(r):
    return S.garage.get(r["firstid"], {}), S.garage.get(r["otherid"], {})

def title_of(r):
    if r["type"] == 0:
        return r["car"] + r["cartype"]
    g1, g2 = parts(r)
    return "%s%s+%s%s婚车套餐" % (g1.get("car", ""), g1.get("cartype", ""), g2.get("car", ""), g2.get("cartype", ""))

def follow_default(r):
    return min(r["maxothernumber"], 5)

def list_price(r):
    if r["type"] == 0:
        return r["baseprice"]
    g1, g2 = parts(r)
    return g1.get("baseprice", 0) + follow_default(r) * g2.get("baseprice", 0)

def calc_price(r, usetime, usedistance, usetype=0, othernumber=0):
    """The same sum as the detail screens' setPriceData: base price for 4 h / 50 km, then every 10 km
    (or part of it) and every hour beyond, plus the head/camera car extra; a package counts its
    follow cars. Returns (price, deposit)."""
    over_km = max(0, usedistance - 50)
    steps = over_km // 10 + (1 if over_km % 10 else 0)
    hours = max(0, usetime - 4)
    if r["type"] == 0:
        price = r["baseprice"] + steps * r["outdistanceprice"] + hours * r["outtimeprice"]
        price += r["firstprice"] if usetype == 1 else r["photoprice"] if usetype == 2 else 0
    else:
        g1, g2 = parts(r)
        n = othernumber
        price = g1.get("baseprice", 0) + n * g2.get("baseprice", 0)
        price += steps * (g1.get("outdistanceprice", 0) + n * g2.get("outdistanceprice", 0))
        price += hours * (g1.get("outtimeprice", 0) + n * g2.get("outtimeprice", 0))
    price = round(price, 2)
    return price, round(price * REF["config"]["depositPercent"] / 100.0, 2)

def sold(r):
    return sum(1 for o in S.orders.values() if o["rid"] == r["id"] and o["state"] not in (UNPAID, CANCELLED))

def collected(viewer, r):
    return 1 if viewer and (viewer["id"], r["id"]) in S.collections else 0

def release_card(r, viewer):
    """HomeCarBean (and TuijianBean.ResultBean) of a listing."""
    owner = S.users[r["uid"]]
    g1, _ = parts(r)
    single = r["type"] == 0
    return {"id": r["id"], "type": r["type"], "image": r["image1"], "title": title_of(r),
            "price": num_text(list_price(r)), "car": r["car"] if single else g1.get("car", ""),
            "cartype": r["cartype"] if single else g1.get("cartype", ""),
            "number": r["number"] if single else str(sold(r)),
            "othercar": r["car"] + r["cartype"] if single else "",
            "collectionstate": collected(viewer, r), "countyname": county_name(r["city"], r["county"]),
            "nickname": owner["nickname"], "username": owner["nickname"], "createDate": r["createDate"],
            "maxothernumber": r["maxothernumber"]}

def release_detail(r, viewer):
    """One object for SignCarDetailBean, CarDetailBean, MultiCarDetailBean and MyMultiCarBean."""
    owner = S.users[r["uid"]]
    g1, g2 = parts(r)
    city = city_of(r["city"]) or {}
    images = [r[k] for k in ("image1", "image2", "image3", "interior") if r[k]]
    d = {k: r[k] for k in RELEASE_TEXT + RELEASE_PRICES}
    d.update(REF["tips"])
    d.update({"id": r["id"], "releaseid": r["id"], "type": r["type"], "state": r["state"], "ynshelf": r["ynshelf"],
              "createDate": r["createDate"], "title": title_of(r), "image": images, "phone": owner["phone"],
              "nickname": owner["nickname"], "citycode": r["city"], "cityname": city.get("name", ""),
              "adcode": r["county"], "countyname": county_name(r["city"], r["county"]),
              "deposit": REF["config"]["depositPercent"], "collectionstate": collected(viewer, r),
              "carprice": num_text(list_price(r)), "maxothernumber": r["maxothernumber"],
              "firstid": r["firstid"], "otherid": r["otherid"]})
    for prefix, g in (("first", g1), ("other", g2)):
        d[prefix + "car"] = g.get("car", "")
        d[prefix + "cartype"] = g.get("cartype", "")
        d[prefix + "carnumber"] = g.get("carnumber", "")
        d[prefix + "color"] = g.get("color", "")
        d[prefix + "number"] = g.get("number", "")
        for k in PRICE_FIELDS:
            d[prefix + k] = g.get(k, 0.0)
    for k in ("car", "cartype", "carnumber"):
        d["photo" + k] = ""
    for k in PRICE_FIELDS:
        d["photo" + k] = 0.0
    return d

def h_release_details(c):
    r = S.releases.get(c.get("releaseid"))
    if not r or r["deleted"]:
        raise Err("车辆不存在或已删除")
    return ok(release_detail(r, c.viewer()))

def h_my_release(c):
    u = c.user()
    kind = c.int("type", 0)
    mine = [r for r in S.releases.values() if r["uid"] == u["id"] and not r["deleted"] and r["type"] == kind]
    mine.sort(key=lambda r: r["createDate"], reverse=True)
    return paged(c, [release_detail(r, u) for r in mine])

def for_sale(r):
    return bool(r) and not r["deleted"] and r["state"] == 2 and r["ynshelf"] == 1

def on_sale(city=""):
    return [r for r in S.releases.values() if for_sale(r) and (not city or r["city"] == city)]

def h_home(c):
    viewer = c.viewer()
    rs = sorted(on_sale(c.get("city")), key=lambda r: (sold(r), r["createDate"]), reverse=True)
    return ok({"one": [release_card(r, viewer) for r in rs if r["type"] == 0][:6],
               "package": [release_card(r, viewer) for r in rs if r["type"] == 1][:6],
               "image": [{"image": c.url(b["image"])} for b in REF["banners"]]})

def h_recommend(c):
    # the xUtils call of HomeFragment: parsed by Gson into TuijianBean {success, result[]}
    viewer = c.viewer()
    rs = on_sale(c.get("city"))
    score = lambda r: (sold(r) + sum(1 for k in S.collections if k[1] == r["id"]), r["createDate"])
    cards = [release_card(r, viewer) for r in sorted(rs, key=score, reverse=True)[:6]]
    return ok(cards, result=cards)

def h_search(c):
    viewer = c.viewer()
    kind = c.int("type", 0)
    rs = [r for r in on_sale(c.get("city")) if r["type"] == kind]
    if c.get("county"):
        rs = [r for r in rs if r["county"] == c.get("county")]
    if kind == 0:
        if c.get("color"):
            rs = [r for r in rs if r["color"] == c.get("color")]
        if c.get("car"):
            rs = [r for r in rs if r["car"] == c.get("car")]
        if c.get("carclass"):
            rs = [r for r in rs if model_class(r["car"], r["cartype"]) == c.get("carclass")]
    if c.get("maxothernumber"):
        rs = [r for r in rs if r["maxothernumber"] >= c.int("maxothernumber")]
    same = S.releases.get(c.get("releaseid"))
    if same:   # find the same car (single) / similar packages (same lead or follow model)
        if kind == 0:
            rs = [r for r in rs if (r["car"], r["cartype"]) == (same["car"], same["cartype"])]
        else:
            same_first, same_other = parts(same)
            key = lambda g: (g.get("car"), g.get("cartype"))
            rs = [r for r in rs if key(parts(r)[0]) == key(same_first) or key(parts(r)[1]) == key(same_other)]
    kw = c.get("keyword").lower()
    if kw:
        def text(r):
            g1, g2 = parts(r)
            return " ".join([title_of(r), r["car"], r["cartype"], r["content"], r["color"],
                             S.users[r["uid"]]["nickname"], county_name(r["city"], r["county"]),
                             g1.get("car", ""), g1.get("cartype", ""), g2.get("car", ""), g2.get("cartype", "")]).lower()
        rs = [r for r in rs if kw in text(r)]
    order = c.get("orderby")   # NativeTwoSortButton.getSort(): 2 = asc, 1 = desc; anything else newest first
    if order == "2":
        rs.sort(key=lambda r: (list_price(r), -r["createDate"]))
    elif order == "1":
        rs.sort(key=lambda r: (-list_price(r), -r["createDate"]))
    else:
        rs.sort(key=lambda r: r["createDate"], reverse=True)
    return paged(c, [release_card(r, viewer) for r in rs])

def h_collection(c):
    u = c.user()
    r = S.releases.get(c.get("releaseid"))
    if not r or r["deleted"]:
        raise Err("车辆不存在或已删除")
    key = (u["id"], r["id"])
    if c.get("type") == "1":   # the app sends the current state: 1 = collected, so remove
        S.collections.pop(key, None)
        return ok({"collectionstate": 0}, "已取消收藏")
    S.collections[key] = now_ms()
    return ok({"collectionstate": 1}, "收藏成功")

def h_my_collections(c):
    u = c.user()
    keys = sorted((k for k in S.collections if k[0] == u["id"]), key=lambda k: S.collections[k], reverse=True)
    cards = []
    for k in keys:
        r = S.releases.get(k[1])
        if r and not r["deleted"]:
            cards.append(dict(release_card(r, u), createDate=S.collections[k]))
    return paged(c, cards)

# ---------------------------------------------------------------- cart

def cart_json(it):
    r = S.releases[it["rid"]]
    g1, _ = parts(r)
    return {"id": it["id"], "cartId": it["id"], "releaseId": r["id"], "type": str(r["type"]),
            "car": r["car"] if r["type"] == 0 else title_of(r), "cartype": r["cartype"] if r["type"] == 0 else "",
            "title": title_of(r), "image1": r["image1"], "nickname": S.users[r["uid"]]["nickname"],
            "countyname": county_name(r["city"], r["county"]), "useTime": str(it["usetime"]),
            "useDistance": str(it["usedistance"]), "purpose": str(it["usetype"]), "otherNumber": str(it["othernumber"]),
            "marriageDate": str(day_ms(it["day"])), "deposit": it["deposit"],
            "shengyu": round(it["price"] - it["deposit"], 2), "price": it["price"]}

def h_add_cart(c):
    # xUtils call of the detail screens; Gson/fastjson read {success, result:{state, msg}}
    def answer(success, state, msg):
        return {"isSuccess": success, "success": success, "error_code": 0 if success else FAIL, "msg": msg,
                "data": {"state": state, "msg": msg}, "result": {"state": state, "msg": msg}}
    try:
        u = c.user()
        r = S.releases.get(c.get("releaseId"))
        if not for_sale(r):
            raise Err("该车辆已下架")
        day = wedding_day(c.get("marriageDate"))
        usetime, usedistance = max(4, c.int("useTime", 4)), max(50, c.int("useDistance", 50))
        usetype = c.int("purpose", 0) if r["type"] == 0 else 0
        othernumber = min(c.int("otherNumber", 0), r["maxothernumber"]) if r["type"] == 1 else 0
        mine = [it for it in S.cart.values() if it["uid"] == u["id"]]
        clash = [it for it in mine if it["rid"] == r["id"] or it["day"] != day]
        if clash and c.get("catType") != "2":
            same = any(it["rid"] == r["id"] for it in clash)
            return answer(True, "0", "该车辆已在购物车中,是否更新用车信息?" if same
                          else "购物车中有其他接亲日期的车辆,是否清除后加入?")
        for it in clash:
            del S.cart[it["id"]]
        price, deposit = calc_price(r, usetime, usedistance, usetype, othernumber)
        it = {"id": S.next_id(), "uid": u["id"], "rid": r["id"], "day": day, "usetime": usetime,
              "usedistance": usedistance, "usetype": usetype, "othernumber": othernumber, "price": price,
              "deposit": deposit, "createDate": now_ms()}
        S.cart[it["id"]] = it
        return answer(True, "1", "添加成功")
    except Err as e:
        return answer(False, "0", e.msg)

def h_cart_list(c):
    u = c.user()
    items = sorted((it for it in S.cart.values() if it["uid"] == u["id"]), key=lambda it: it["createDate"])
    return ok([cart_json(it) for it in items])

def h_clean_cart(c):
    u = c.user()
    if c.get("type") == "1":
        for k in [k for k, it in S.cart.items() if it["uid"] == u["id"]]:
            del S.cart[k]
        return ok(msg="删除成功")
    it = S.cart.get(c.get("cartId"))
    if not it or it["uid"] != u["id"]:
        raise Err("购物车中没有该车辆")
    del S.cart[it["id"]]
    return ok(msg="删除成功")

# ---------------------------------------------------------------- orders

ROUTE = ("gather", "start", "end")
ROUTE_NAMES = {"gather": "集合点", "start": "接亲点", "end": "目的地"}

def full_pay(day):
    # more than `fullPayDays` days away: deposit first; otherwise the whole price at once
    return (day - date.today()).days <= REF["config"]["fullPayDays"]

def new_order(c, u, r, day, usetime, usedistance, usetype, othernumber, route):
    price, deposit = calc_price(r, usetime, usedistance, usetype, othernumber)
    if price <= 0:
        raise Err("该车辆尚未设置价格")
    oid = S.next_id()
    o = {"id": oid, "code": "JH%s%s" % (datetime.now().strftime("%Y%m%d%H%M%S"), oid), "uid": u["id"],
         "owner": r["uid"], "rid": r["id"], "type": str(r["type"]), "usetype": usetype, "othernumber": othernumber,
         "usetime": usetime, "usedistance": usedistance, "day": day, "price": price, "deposit": deposit,
         "paid": 0.0, "fullpaid": False, "state": UNPAID, "arrivetype": 0, "ordertime": now_ms(),
         "username": c.get("username") or u["nickname"], "userphone": c.get("phone") or u["phone"],
         "userremark": c.get("userremark")}
    o.update(route)
    for p in ROUTE:
        o["arrive" + p] = 0
        o[p + "image"] = ""
    S.orders[oid] = o
    return o

def read_route(c):
    route = {}
    for p in ROUTE:
        route[p + "time"] = parse_time(c.get(p + "time"), ROUTE_NAMES[p])
        route[p + "address"] = c.need(p + "address", "请选择" + ROUTE_NAMES[p])
        route[p + "longitude"] = c.float(p + "longitude", cents=False)
        route[p + "latitude"] = c.float(p + "latitude", cents=False)
    if not route["gathertime"] < route["starttime"] < route["endtime"]:
        raise Err("行程时间顺序不正确")
    return route

def h_place_order(c):
    u = c.user()
    route = read_route(c)
    if c.get("releaseid"):
        r = S.releases.get(c.get("releaseid"))
        if not for_sale(r):
            raise Err("该车辆已下架")
        day = wedding_day(c.get("time"))
        othernumber = c.int("othernumber", 0) if r["type"] == 1 else 0
        if othernumber > r["maxothernumber"]:
            raise Err("跟车数量超过上限")
        o = new_order(c, u, r, day, max(4, c.int("usetime", 4)), max(50, c.int("usedistance", 50)),
                      c.int("usetype", 0) if r["type"] == 0 else 0, othernumber, route)
        orders, oid, code = [o], o["id"], o["code"]
    else:   # the whole cart (CheckOrder2Activity sends no ids)
        items = [it for it in S.cart.values() if it["uid"] == u["id"]]
        if not items:
            raise Err("购物车为空")
        orders = []
        for it in items:
            r = S.releases.get(it["rid"])
            if not for_sale(r):
                raise Err("购物车中有已下架的车辆,请删除后重试")
        for it in items:
            orders.append(new_order(c, u, S.releases[it["rid"]], it["day"], it["usetime"], it["usedistance"],
                                    it["usetype"], it["othernumber"], route))
            del S.cart[it["id"]]
        oid = "B" + S.next_id()
        code = "JH%sB%s" % (datetime.now().strftime("%Y%m%d%H%M%S"), oid[1:])
        S.batches[oid] = {"id": oid, "code": code, "uid": u["id"], "orders": [o["id"] for o in orders]}
    price = round(sum(o["price"] for o in orders), 2)
    deposit = round(sum(o["deposit"] for o in orders), 2)
    return ok({"orderid": oid, "ordercode": code, "price": money(price), "deposit": money(deposit)}, "下单成功")

def order_json(o, identity):
    r, user, owner = S.releases[o["rid"]], S.users[o["uid"]], S.users[o["owner"]]
    g1, g2 = parts(r)
    d = {"id": o["id"], "ordercode": o["code"], "identity": identity, "state": o["state"], "oldstate": "0",
         "type": o["type"], "usetype": o["usetype"], "othernumber": str(o["othernumber"]),
         "othercar": (g2.get("car", "") + g2.get("cartype", "")) if r["type"] == 1 else "",
         "title": title_of(r), "image1": r["image1"], "carnumber": r["carnumber"] or g1.get("carnumber", ""),
         "countyname": county_name(r["city"], r["county"]), "adcode": r["county"], "releaseid": r["id"],
         "time": day_ms(o["day"]), "price": num_text(o["price"]), "deposit": num_text(o["deposit"]),
         "paid": num_text(o["paid"]), "usetime": str(o["usetime"]), "usedistance": str(o["usedistance"]),
         "username": o["username"], "userphone": o["userphone"], "userremark": o["userremark"],
         "drivername": owner["name"] or owner["nickname"], "driverphone": owner["phone"],
         "arrivetype": o["arrivetype"], "ordertime": o["ordertime"]}
    for p in ROUTE:
        for k in ("time", "address", "longitude", "latitude", "image"):
            d[p + k] = o[p + k]
        d["arrive" + p] = o["arrive" + p]
    return d

def visible(u):
    """(order, identity) pairs the user sees: what they booked, and what was booked from them once paid."""
    out = [(o, USER) for o in S.orders.values() if o["uid"] == u["id"]]
    out += [(o, OWNER) for o in S.orders.values() if o["owner"] == u["id"] and o["state"] != UNPAID]
    return out

def h_order_list(c):
    u = c.user()
    states = TABS.get(c.get("type"), ())
    rows = sorted((x for x in visible(u) if x[0]["state"] in states), key=lambda x: x[0]["ordertime"], reverse=True)
    return paged(c, [order_json(o, i) for o, i in rows])

def my_order(c, u, identity=None):
    """The order and the side the caller takes in it; `identity` (sent by the app, or forced) picks
    the side when the caller booked their own listing."""
    o = S.orders.get(c.get("orderid"))
    roles = []
    if o and o["uid"] == u["id"]:
        roles.append(USER)
    if o and o["owner"] == u["id"] and o["state"] != UNPAID:
        roles.append(OWNER)
    if not roles:
        raise Err("订单不存在")
    want = c.get("identity") if identity is None else identity
    return o, want if want in roles else roles[0]

def h_order(c):
    u = c.user()
    o, identity = my_order(c, u)
    return ok(order_json(o, identity))

def pay_owner(owner, amount):
    """The owner's income: the amount less the platform's fee."""
    account(owner, "订单收入", round(amount * (1 - REF["config"]["platformFee"]), 2))

def settle(o):
    """The order is finished: the owner gets the price less the platform's fee."""
    o["state"] = DONE
    owner = S.users[o["owner"]]
    pay_owner(owner, o["price"])
    message(owner["id"], "订单已完成", "订单%s已完成,收入已存入您的账户余额。" % o["code"], o, OWNER)

def h_cancel(c):
    u = c.user()
    o, identity = my_order(c, u)
    st = o["state"]
    if identity == USER:
        allowed = st in (UNPAID, WAITING, BALANCE_DUE) or (st == SERVING and o["arrivetype"] == 0)
    else:
        allowed = st in (SERVING, BALANCE_DUE)
    if not allowed:
        raise Err("当前订单状态不能取消")
    user, owner = S.users[o["uid"]], S.users[o["owner"]]
    if o["paid"] > 0:
        if st == BALANCE_DUE:   # the service was given: the owner keeps what was paid
            pay_owner(owner, o["paid"])
        else:
            account(user, "订单退款", o["paid"])
    o["state"] = CANCELLED
    other, other_id = (owner, OWNER) if identity == USER else (user, USER)
    if st != UNPAID:
        message(other["id"], "订单已取消", "订单%s已被%s取消。" % (o["code"], "用户" if identity == USER else "车主"),
                o, other_id)
    return ok(msg="取消成功")

def h_operation(c):
    u = c.user()
    o, identity = my_order(c, u, OWNER)
    if identity != OWNER:
        raise Err("只有车主可以处理该订单")
    if o["state"] != WAITING:
        raise Err("当前订单状态不能接单或拒绝")
    user = S.users[o["uid"]]
    if c.get("type") == "1":
        if o["paid"] > 0:
            account(user, "订单退款", o["paid"])
        o["state"] = CANCELLED
        message(user["id"], "车主拒绝接单", "订单%s车主已拒绝,已付款项已退回您的账户余额。" % o["code"], o, USER)
        return ok(msg="已拒绝")
    need = REF["config"]["securityDeposit"][o["type"]]
    have = u["onedeposit"] if o["type"] == "0" else u["packagedeposit"]
    if have < need:
        raise Err("接单前请先缴纳押金", NEED_DEPOSIT, money=num_text(need - have))
    o["state"], o["arrivetype"] = SERVING, 0
    message(user["id"], "车主已接单", "订单%s车主已接单,请保持电话畅通。" % o["code"], o, USER)
    return ok(msg="接单成功")

def h_arrive(c):
    u = c.user()
    o, identity = my_order(c, u, OWNER)
    if identity != OWNER or o["state"] != SERVING:
        raise Err("当前订单状态不能上报到达")
    if c.get("type") and c.int("type", -1) != min(o["arrivetype"], 2):
        raise Err("订单状态已变化,请刷新后重试")
    p = ROUTE[min(o["arrivetype"], 2)]
    image = c.get("file")
    if "file" in c.files:
        image = save_upload(c, *c.files["file"])
    o["arrive" + p], o[p + "image"] = now_ms(), image
    o[p + "arrivelongitude"], o[p + "arrivelatitude"] = c.float("longitude", cents=False), c.float("latitude", cents=False)
    o["arrivetype"] += 1
    user = S.users[o["uid"]]
    if p == "end":
        o["state"] = OWNER_DONE
        message(user["id"], "车主已到达目的地", "订单%s车主已完成服务,请确认完成。" % o["code"], o, USER)
    else:
        message(user["id"], "车主已到达" + ROUTE_NAMES[p], "订单%s车主已到达%s。" % (o["code"], ROUTE_NAMES[p]), o, USER)
    return ok(msg="上报成功")

def h_complete(c):
    u = c.user()
    o, identity = my_order(c, u, USER)
    if identity != USER or o["state"] != OWNER_DONE:
        raise Err("当前订单状态不能确认完成")
    if o["fullpaid"]:
        settle(o)
    else:
        o["state"] = BALANCE_DUE
        message(o["owner"], "用户已确认完成", "订单%s用户已确认完成,等待用户支付尾款。" % o["code"], o, OWNER)
    return ok(msg="确认成功")

def h_appeal(c):
    u = c.user()
    o, identity = my_order(c, u)
    S.appeals.append({"uid": u["id"], "orderid": o["id"], "content": c.need("appealcontent", "请输入您的反馈内容"),
                      "phone": c.need("appealphone", "请输入手机号"), "createDate": now_ms()})
    message(u["id"], "申诉已受理", "您对订单%s的申诉已提交,客服将尽快与您联系。" % o["code"], o, identity)
    return ok(msg="申诉提交成功")

# ---------------------------------------------------------------- payments

def pay(c, kind, targets, amount, subject):
    """paytype 2 = balance: taken now and applied; 0 WeChat / 1 Alipay: the order string for the SDK,
    applied when the gateway's notify arrives (/test/paynotify?no=...)."""
    u = c.user()
    if amount <= 0:
        raise Err("支付金额错误")
    paytype = c.get("paytype")
    if paytype == "2":
        if u["money"] < amount:
            raise Err("余额不足,请选择其他支付方式")
        account(u, subject, -amount)
        apply_payment(kind, u["id"], targets, amount)
        return ok({"result": "", "params": None}, "支付成功")
    if paytype not in ("0", "1"):
        raise Err("请选择支付方式")
    no = "P" + S.next_id()
    S.payments[no] = {"no": no, "kind": kind, "uid": u["id"], "targets": targets, "amount": amount,
                      "subject": "%s(%s)" % (subject, "支付宝" if paytype == "1" else "微信支付"), "paid": False}
    sign = hashlib.md5(no.encode()).hexdigest()
    alipay = ("app_id=stand-in&method=alipay.trade.app.pay&charset=utf-8&biz_content=%s&sign_type=RSA2&sign=%s"
              % (quote(json.dumps({"out_trade_no": no, "total_amount": money(amount), "subject": subject},
                                  ensure_ascii=False)), sign))
    wx = {"appId": "wx-stand-in", "partnerid": "stand-in", "prepay_id": no, "nonceStr": uuid.uuid4().hex[:16],
          "timeStamp": str(int(time.time())), "sign": sign, "baoguo": "Sign=WXPay", "package": "Sign=WXPay"}
    return ok({"result": alipay, "params": wx, "no": no})

def apply_payment(kind, uid, targets, amount):
    u = S.users[uid]
    if kind == "security":
        key = "onedeposit" if targets[0] == "0" else "packagedeposit"
        u[key] = round(u[key] + amount, 2)
        return
    for oid in targets:
        o = S.orders[oid]
        if kind == "first" and o["state"] == UNPAID:
            o["fullpaid"] = full_pay(o["day"])
            o["paid"] = o["price"] if o["fullpaid"] else o["deposit"]
            o["state"] = WAITING
            message(o["owner"], "您有新的订单", "订单%s已付款,请尽快接单。" % o["code"], o, OWNER)
        elif kind == "balance" and o["state"] == BALANCE_DUE:
            o["paid"], o["fullpaid"] = o["price"], True
            settle(o)

def order_targets(c, u):
    oid = c.get("orderid")
    if oid in S.batches and S.batches[oid]["uid"] == u["id"]:
        return [S.orders[x] for x in S.batches[oid]["orders"]]
    o = S.orders.get(oid)
    if not o or o["uid"] != u["id"]:
        raise Err("订单不存在")
    return [o]

def h_pay_first(c):
    u = c.user()
    orders = [o for o in order_targets(c, u) if o["state"] == UNPAID]
    if not orders:
        raise Err("订单已支付或已取消")
    amount = round(sum(o["price"] if full_pay(o["day"]) else o["deposit"] for o in orders), 2)
    return pay(c, "first", [o["id"] for o in orders], amount, "订单支付")

def h_pay_balance(c):
    u = c.user()
    orders = [o for o in order_targets(c, u) if o["state"] == BALANCE_DUE]
    if not orders:
        raise Err("订单无需支付尾款")
    return pay(c, "balance", [o["id"] for o in orders], round(sum(o["price"] - o["paid"] for o in orders), 2),
               "支付尾款")

def h_pay_security(c):
    u = c.user()
    kind = "1" if c.get("type") == "1" else "0"
    need = REF["config"]["securityDeposit"][kind]
    have = u["onedeposit"] if kind == "0" else u["packagedeposit"]
    if have >= need:
        raise Err("您已缴纳押金")
    return pay(c, "security", [kind], round(need - have, 2), "缴纳押金")

# ---------------------------------------------------------------- account, cards, messages

def h_account(c):
    u = c.user()
    rows = [dict(a) for a in reversed(S.accounts) if a["uid"] == u["id"]]
    for a in rows:
        del a["uid"]
    return paged(c, rows, money=money(u["money"]))

def h_withdraw(c):
    u = c.user()
    alipay, name = c.need("alipay", "请输入支付宝账号"), c.need("alipayname", "请输入真实姓名")
    amount = c.float("money", "请输入提现金额")
    if u["money"] <= 0:
        raise Err("您没有可提现余额")
    if amount < 1:
        raise Err("最小提现金额：1元")
    if amount > u["money"]:
        raise Err("提现金额不能大于账户余额")
    fee = 0.0 if u["withdrawals"] == 0 else round(amount * REF["config"]["withdrawFeeRate"], 2)
    u["withdrawals"] += 1
    account(u, "提现", -amount)
    S.withdrawals.append({"uid": u["id"], "kind": "balance", "alipay": alipay, "alipayname": name, "money": amount,
                          "fee": fee, "state": "审核中", "createDate": now_ms()})
    return ok({"money": money(amount), "fee": money(fee)}, "申请成功,等待后台管理员审核")

def h_deposit_withdraw(c):
    u = c.user()
    alipay, name = c.need("alipay", "请输入支付宝账号"), c.need("alipayname", "请输入真实姓名")
    amount = round(u["onedeposit"] + u["packagedeposit"], 2)
    if amount <= 0:
        raise Err("您没有可提现的押金")
    busy = [o for o in S.orders.values() if o["owner"] == u["id"] and o["state"] in (SERVING, OWNER_DONE)]
    if busy:
        raise Err("您有进行中的订单,暂不能提现押金")
    u["onedeposit"] = u["packagedeposit"] = 0.0
    S.accounts.append({"uid": u["id"], "type": "押金提现", "money": "-" + money(amount), "createDate": now_ms()})
    S.withdrawals.append({"uid": u["id"], "kind": "deposit", "alipay": alipay, "alipayname": name, "money": amount,
                          "fee": 0.0, "state": "审核中", "createDate": now_ms()})
    return ok({"money": money(amount)}, "申请成功,等待后台管理员审核")

def h_add_card(c):
    u = c.user()
    phone = c.need("mobile", "请输入手机号")
    if not phone_ok(phone):
        raise Err("手机号格式不正确")
    number = re.sub(r"\s", "", c.need("account_number", "请输入银行卡号"))
    if not re.fullmatch(r"\d{12,19}", number):
        raise Err("银行卡号不合法!")
    cid = S.next_id()
    S.cards[cid] = {"id": cid, "uid": u["id"], "realname": c.need("realname", "请输入持卡人姓名"), "mobile": phone,
                    "account_number": number, "branch_bank_name": c.need("branch_bank_name", "请输入开户行"),
                    "createDate": now_ms()}
    return ok({"id": cid}, "添加成功")

def h_cards(c):
    u = c.user()
    rows = [{k: v for k, v in x.items() if k != "uid"} for x in S.cards.values() if x["uid"] == u["id"]]
    return paged(c, rows)

def h_del_card(c):
    u = c.user()
    x = S.cards.get(c.get("id"))
    if not x or x["uid"] != u["id"]:
        raise Err("银行卡不存在")
    del S.cards[x["id"]]
    return ok(msg="解绑成功")

def h_messages(c):
    u = c.user()
    rows = sorted((m for m in S.messages.values() if m["uid"] == u["id"]), key=lambda m: m["createDate"],
                  reverse=True)
    return paged(c, [{k: v for k, v in m.items() if k != "uid"} for m in rows])

def h_read_message(c):
    u = c.user()
    m = S.messages.get(c.get("messageid"))
    if not m or m["uid"] != u["id"]:
        raise Err("消息不存在")
    m["state"] = "1"
    return ok(msg="已读")

# ---------------------------------------------------------------- test hooks (not part of the app's API)

def t_sms(c):
    code = S.last_code.get(c.get("phone"))
    return ok({"phone": c.get("phone"), "code": code}) if code else fail_body(Err("no code for this phone", 404))

def t_recharge(c):
    u = find_user(c.get("phone"))
    if not u:
        raise Err("no such user", 404)
    account(u, "充值", c.float("money", "money?"))
    return ok(user_json(u))

def t_paynotify(c):
    p = S.payments.get(c.get("no"))
    if not p:
        raise Err("no such payment", 404)
    if not p["paid"]:
        p["paid"] = True
        S.accounts.append({"uid": p["uid"], "type": p["subject"], "money": "-" + money(p["amount"]),
                           "createDate": now_ms()})
        apply_payment(p["kind"], p["uid"], p["targets"], p["amount"])
    return ok({"no": p["no"], "paid": True})

ROUTES = {   # path under /jh/api/ -> handler
    "user/getVerificationCode": h_send_code,
    "user/memberPhoneRegister": h_register,
    "user/login": h_login,
    "user/customerPhoneForget": h_forget,
    "user/modpwd": h_modpwd,
    "user/resetpaypwd": h_paypwd,
    "user/memberCheckCode": h_check_code,
    "user/updatePhone": h_update_phone,
    "validate/check_mobile_exist": h_phone_exists,
    "user/getPersonalInformation": h_user_info,
    "user/updatePersonalInformation": h_update_info,
    "user/feedBack": h_feedback,
    "user/getCommonProblems": h_help,
    "user/getMessage": h_messages,
    "user/readMessage": h_read_message,
    "user/getAccount": h_account,
    "user/withdrawal": h_withdraw,
    "user/yajintixian": h_deposit_withdraw,
    "user/getAllReleaseList": h_recommend,
    "members/addAccount": h_add_card,
    "members/accountlist": h_cards,
    "members/delAccount": h_del_card,
    "common/update": h_update,
    "release/getCityCounty": h_getcity,
    "release/getCar": h_getcar,
    "release/getContent": h_content,
    "release/addGarage": h_add_garage,
    "release/updateGarage": h_update_garage,
    "release/getGarage": h_get_garage,
    "release/releaseOne": h_release_one,
    "release/releasePackage": h_release_package,
    "release/perfectInformation": h_perfect,
    "release/submitAudit": h_submit,
    "release/getMyRelease": h_my_release,
    "release/payDeposit": h_pay_security,
    "index/getSearch": h_getsearch,
    "index/getAllReleaseList": h_home,
    "index/search": h_search,
    "index/getReleaseDetails": h_release_details,
    "index/updaterelease": h_update_release,
    "index/collection": h_collection,
    "index/getMyCollections": h_my_collections,
    "index/placeOrder": h_place_order,
    "index/orderList": h_order_list,
    "index/order": h_order,
    "index/cancelOrder": h_cancel,
    "index/operationOrder": h_operation,
    "index/arrive": h_arrive,
    "index/completeOrder": h_complete,
    "index/appealorder": h_appeal,
    "index/payDeposit": h_pay_first,
    "index/payBalance": h_pay_balance,
    "catOrder/addToCart": h_add_cart,
    "catOrder/cartLsit": h_cart_list,
    "catOrder/cleanCart": h_clean_cart,
    "ticketlist": h_tickets,
}

OTHER = {   # absolute paths
    "/APP/api/app/getAppVersion": h_app_version,
    "/test/sms": t_sms,
    "/test/recharge": t_recharge,
    "/test/paynotify": t_paynotify,
}

# ---------------------------------------------------------------- HTTP

def png(rgb, w=120, h=60):
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)
    raw = b"".join(b"\x00" + bytes(rgb) * w for _ in range(h))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))

def parse_multipart(body, ctype):
    m = re.search(r'boundary="?([^";]+)"?', ctype)
    fields, files = {}, {}
    if not m:
        return fields, files
    for part in body.split(b"--" + m.group(1).encode())[1:]:
        if part.startswith(b"--"):
            break
        head, _, data = part.lstrip(b"\r\n").partition(b"\r\n\r\n")
        if data.endswith(b"\r\n"):
            data = data[:-2]
        head = head.decode("utf-8", "replace")
        name = re.search(r'(?<![a-z])name="([^"]*)"', head)
        filename = re.search(r'filename="([^"]*)"', head)
        if not name:
            continue
        if filename:
            files[name.group(1)] = (filename.group(1), data)
        else:
            fields[name.group(1)] = data.decode("utf-8", "replace")
    return fields, files

class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    server_version = "JinhunStandIn/1.0"

    def log_message(self, fmt, *args):
        sys.stderr.write("%s %s\n" % (self.log_date_time_string(), fmt % args))

    def body(self):
        if "chunked" in (self.headers.get("Transfer-Encoding") or "").lower():
            out = b""
            while True:
                size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                if size == 0:
                    while self.rfile.readline() not in (b"\r\n", b"\n", b""):
                        pass
                    return out
                out += self.rfile.read(size)
                self.rfile.readline()
        n = int(self.headers.get("Content-Length") or 0)
        return self.rfile.read(n) if n else b""

    def send(self, status, data, ctype, extra=None):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        for k, v in (extra or {}).items():
            self.send_header(k, v)
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(data)

    def send_json(self, obj):
        self.send(200, json.dumps(obj, ensure_ascii=False).encode("utf-8"), "application/json;charset=UTF-8")

    def local_file(self, path):
        full = os.path.realpath(os.path.join(FILES, path.lstrip("/")))
        return full if full.startswith(os.path.realpath(FILES) + os.sep) else None

    def do_PUT(self):   # the OSS SDK: PUT /<bucket>/<object key>, any authorisation accepted
        data = self.body()
        full = self.local_file(unquote(urlsplit(self.path).path))
        if not full:
            return self.send(400, b"bad path", "text/plain")
        os.makedirs(os.path.dirname(full), exist_ok=True)
        with open(full, "wb") as f:
            f.write(data)
        etag = '"%s"' % hashlib.md5(data).hexdigest().upper()
        self.send(200, b"", "text/plain", {"ETag": etag, "x-oss-request-id": uuid.uuid4().hex})

    def do_GET(self):
        self.dispatch()

    do_POST = do_HEAD = do_DELETE = do_GET

    def dispatch(self):
        url = urlsplit(self.path)
        path = unquote(url.path)
        params = dict(parse_qsl(url.query, keep_blank_values=True))
        files = {}
        data = self.body()
        ctype = self.headers.get("Content-Type") or ""
        if "multipart/form-data" in ctype:
            fields, files = parse_multipart(data, ctype)
            params.update(fields)
        elif data and ("x-www-form-urlencoded" in ctype or not ctype):
            params.update(parse_qsl(data.decode("utf-8", "replace"), keep_blank_values=True))
        handler = ROUTES.get(path[len("/jh/api/"):]) if path.startswith("/jh/api/") else OTHER.get(path)
        if handler:
            c = Ctx(self, params, files)
            with LOCK:
                try:
                    result = handler(c)
                except Err as e:
                    result = fail_body(e)
                except Exception as e:   # a slip in this stand-in: answer, and leave a trace
                    traceback.print_exc()
                    result = fail_body(Err("服务器错误: %r" % e, 500))
            return self.send_json(result)
        if path.startswith("/jh/api/"):
            return self.send_json(fail_body(Err("接口不存在: " + path, 404)))
        if path.startswith("/jh/html/"):
            page = REF["html"].get(params.get("id", ""), {"title": "页面不存在", "body": ""})
            html = ('<!DOCTYPE html><html><head><meta charset="utf-8"><title>%s</title></head>'
                    '<body><h3>%s</h3><p>%s</p></body></html>') % (page["title"], page["title"],
                                                                   page["body"].replace("\n", "<br/>"))
            return self.send(200, html.encode("utf-8"), "text/html;charset=UTF-8")
        m = re.fullmatch(r"/img/([0-9A-Fa-f]{6})\.png", path)
        if m:
            return self.send(200, png(bytes.fromhex(m.group(1))), "image/png")
        if path.startswith("/APP/download/") and path.endswith(".apk"):
            return self.send(200, b"PK\x03\x04 stand-in apk of " + path.encode(), "application/vnd.android.package-archive")
        full = self.local_file(path)
        if full and os.path.isfile(full):
            with open(full, "rb") as f:
                blob = f.read()
            return self.send(200, blob, mimetypes.guess_type(full)[0] or "application/octet-stream")
        self.send(404, b"not found", "text/plain")

def main():
    global REF, FILES
    ap = argparse.ArgumentParser(description="Stand-in for the wedding-car app's server")
    ap.add_argument("--port", type=int, default=18080, help="0 picks a free port")
    ap.add_argument("--host", default="127.0.0.1")
    ap.add_argument("--data-dir", help="where uploaded files are kept (default: a new temporary directory)")
    args = ap.parse_args()
    with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
        REF = json.load(f)
    FILES = os.path.abspath(args.data_dir or tempfile.mkdtemp(prefix="jinhun-server-"))
    os.makedirs(FILES, exist_ok=True)
    httpd = ThreadingHTTPServer((args.host, args.port), Handler)
    httpd.daemon_threads = True
    print("READY %d" % httpd.server_address[1], flush=True)
    try:
        httpd.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
